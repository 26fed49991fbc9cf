/*
 * Supplies the Simplified Chinese text for the accessors that LocalizedStrings declares, and this
 * class overrides them one by one. Each override returns a fixed literal: it takes no arguments,
 * reads no state and has no side effects. A caller picks this language by holding an instance
 * where a LocalizedStrings is expected and asking it for the text a screen needs. The class and
 * every method are final, so no subclass can change any of these values. Some values carry
 * formatting that the caller's layout depends on, such as padding spaces, a trailing ": ",
 * embedded line breaks and HTML tags.
 */
package com.zalleria.messages;

public final class ChineseStrings extends LocalizedStrings {
	
	@Override
	public final String invalidGoogleCredentialsMessage() {
		return "请输入一个有效的Google用户名和密码。";
	}
	
	@Override
	public final String okButtonText() {
		// The spaces around the word belong to the returned value and widen the button label;
		// other button texts here follow the same padding, so trimming them changes the layout.
		return " 确定 ";
	}
	
	@Override
	public final String purchaseSuccessMessage() {
		return "购买成功。";
	}
	
	@Override
	public final String subscriptionDurationLabel() {
		// Ends with a colon and a space so any text placed straight after it is separated from the
		// label; the other labels ending in ": " follow the same rule.
		return "订阅期: ";
	}
	
	@Override
	public final String productTypeLabel() {
		return "产品类型: ";
	}
	
	@Override
	public final String accountCreationBenefitsMessage() {
		// Each "\n\n" pair leaves a blank line, so the intro, the lead-in line and the three " - "
		// items appear as separate blocks when shown in a plain text view. Keep those pairs if the
		// wording is edited, or the list collapses into one paragraph.
		return "您的产品未激活。\n\n与此同时,您可以考虑通过您的Google账号来设立一个PayNimbus账户，以便只需一次成功登陆。\n\n通过设立此账户, 您将可以:\n\n - 自动将前期购买的产品和应用转移至您的其他设备上，\n\n - 以及在paynimbus.example使用一些高级账户选项，包括申请退款，\n\n -获得关于所购买产品和一些特殊需求的通知等。";
	}
	
	@Override
	public final String tooManyUsersMessage() {
		return "现在使用PayNimbus进行支付的用户数量过多。请稍后再试。";
	}
	
	@Override
	public final String apiVersionNotSupportedMessage() {
		return "不支持此API版本。请查看应用软件更新情况。";
	}
	@Override
	public final String missingParametersMessage() {
		return "参数丢失。";
	}
	@Override
	public final String applicationNotApprovedMessage() {
		return "您的应用产品未被审批。";
	}
	@Override
	public final String invalidApplicationMessage() {
		return "无效应用产品。";
	}
	@Override
	public final String serverDatabaseErrorMessage() {
		return "服务器数据库发生错误。";
	}
	@Override
	public final String deviceTemporarilyBlockedMessage() {
		return "您的设备暂时被封闭，不可进行购买交易。移动运营商可能仍在审查前期交易记录。";
	}
	@Override
	public final String invalidImeiMessage() {
		return "您的手机IMEI号码无效。";
	}
	@Override
	public final String accountTemporarilyBlockedMessage() {
		return "您的账号已被暂时封闭，不可进行任何购买交易。 移动运营商可能仍在审查前期交易记录。";
	}
	@Override
	public final String invalidPinOrIdMessage() {
		return "您的密码或用户ID无效";
	}
	@Override
	public final String deviceLimitExceededMessage() {
		// The device count is written into the sentence as the digit 3. If the number of devices
		// allowed changes, this text has to be edited by hand.
		return "您目前已将超过3个Android设备连接至您的PayNimbus账号。 如需继续操作，您必须登陆www.paynimbus.example解除另一个设备授权。";
	}
	@Override
	public final String invalidProductMessage() {
		return "您的产品无效。";
	}
	@Override
	public final String applicationVersionOutdatedMessage() {
		return "您的应用版本未经更新。";
	}
	@Override
	public final String invalidPayPalTransactionMessage() {
		return "无效的PayPal交易。";
	}
	@Override
	public final String insufficientCreditsMessage() {
		return "您的虚拟货币不足。";
	}
	@Override
	public final String deviceBannedMessage() {
		return "由于不当使用，此设备已被永久禁用。请联系support@paynimbus.example寻求帮助。";
	}
	@Override
	public final String accountBannedMessage() {
		return "由于不当使用，此用户账号已被永久禁用。请联系support@paynimbus.example寻求帮助。";
	}
	@Override
	public final String alreadyPurchasedMessage() {
		return "您已经购买了此产品。";
	}
	@Override
	public final String pinRegisteredMessage() {
		return "您已成功注册密码。";
	}
	@Override
	public final String activationErrorMessage() {
		return "对不起，发生错误。 请重新尝试激活您的产品。";
	}
	@Override
	public final String securityPinLabel() {
		return "安全密码: ";
	}
	@Override
	public final String payByVirtualCreditLabel() {
		return "使用虚拟币付款";
	}
	
	@Override
	public final String newPinSentMessage() {
		// The br and h4 tags only render as line breaks and a heading in a view that interprets
		// HTML; a plain view would print them literally. The uppercase word EMAIL inside the
		// heading is part of the returned value, so any code that replaces it relies on that exact
		// token.
		return "新的密码已发送至您的邮箱: <br><br><h4>EMAIL</h4><br>";
	}
	
	@Override
	public final String availableProductLabel() {
		return "产品可用";
	}
	
	@Override
	public final String buyNowButtonText() {
		// Padded with a space on each side like the other button texts; the inner text here is
		// four characters long.
		return " 立即购买 ";
	}
	
	@Override
	public final String deleteSandboxOnlyMessage() {
		return "删除功能只在sandbox(developer)环境中有效。";
	}
	@Override
	public final String choosePinPromptMessage() {
		// The four-digit length is written into this and the other PIN prompts and messages, so a
		// different PIN length needs all of them changed.
		return "输入一个四位数密码。请记住密码以便下次登录系统。";
	}
	
	@Override
	public final String reenterPinPromptMessage() {
		return "请确认并重新输入四位数密码";
	}
	
	@Override
	public final String accountBalanceAfterPurchaseLabel() {
		return "此次购买后账户余额";
	}
	
	@Override
	public final String accountBlockedMessage() {
		return "您的账户已被查封。 请联系support@paynimbus.example寻求协助。";
	}
	
	@Override
	public final String createAccountButtonText() {
		return "建立账户";
	}
	
	@Override
	public final String noButtonText() {
		return "否";
	}
	
	@Override
	public final String sandboxWarningMessage() {
		// One long sentence run with no "\n", so any line wrapping is left to the view that shows
		// it.
		return "您现在正接入PayNimbus的sandbox版本。 这个版本只适用于测试和演示目的。请参考http://developer.paynimbus.example了解如何使用此sandbox。如果您不是开发者，请立即退出。";
	}
	
	@Override
	public final String dontShowAgainLabel() {
		return "不再显示此信息。";
	}
	
	@Override
	public final String settingLabel() {
		return "设置";
	}
	
	@Override
	public final String settingUpUserAccountControlMessage() {
		return "设置用户控制";
	}
	
	@Override
	public final String cancelButtonText() {
		return " 取消 ";
	}
	
	@Override
	public final String changePinButtonText() {
		return "修改密码";
	}
	
	@Override
	public final String forgotChangePinButtonText() {
		return "忘记/修改 密码";
	}
	
	@Override
	public final String phoneBillMonthlyNotice() {
		// A complete sentence about monthly billing, unlike the phone bill notice below, which has
		// no subject.
		return "此项购买将在本月底通过您所使用的移动运营商计入您的电话账单。";
	}
	
	@Override
	public final String phoneBillChargeNotice() {
		// Starts with no subject, so it reads only as the end of a sentence; the PayPal notice
		// below has the same shape.
		return "会通过您的电话账单支付。";
	}
	
	@Override
	public final String invalidGoogleEmailMessage() {
		return "错误的Google邮件地址。";
	}
	
	@Override
	public final String backButtonText() {
		return " 返回 ";
	}
	
	@Override
	public final String moreAppsLabel() {
		return "应用商店";
	}
	
	@Override
	public final String changeRecoveryEmailLabel() {
		return "修改密码取回邮箱";
	}
	
	@Override
	public final String deleteSelectProductsPrompt() {
		return "开发者: 请选择要删除的产品。";
	}
	
	@Override
	public final String deleteSuccessMessage() {
		return "开发者: 删除成功。";
	}
	@Override
	public final String paypalChargeNotice() {
		return "会通过您的PayPal账户支付。";
	}
	@Override
	public final String deleteFailMessage() {
		return "开发者: 删除失败。";
	}
	@Override
	public final String preventExcessiveSpendingText() {
		return "防止使用PayNimbus过度消费";
	}
	@Override
	public final String enterRecoveryEmailPrompt() {
		return "请输入取回密码邮箱";
	}
	
	@Override
	public final String offLabel() {
		return "关";
	}
	@Override
	public final String onLabel() {
		return "开";
	}
	@Override
	public final String maybeNextTimeButtonText() {
		return "下次再说";
	}
	
	@Override
	public final String yesButtonText() {
		return "是";
	}
	
	@Override
	public final String inPreposition()  {
		// The returned word means "purchase", not a preposition, so whatever text a caller joins
		// with it reads as a verb phrase in this language.
		return "购买";
	}
	
	@Override
	public final String myAccountLabel() {
		return "我的账户";
	}
	
	@Override
	public final String forgetPinQuestion() {
		return "忘记密码?";
	}
	
	@Override
	public final String validatingEmailMessage() {
		return "请查看您的邮箱有效性";
	}
	
	@Override
	public final String purchaseHistoryLabel() {
		return "购买历史记录";
	}
	
	@Override
	public final String deletePurchaseButtonText() {
		return "删除购买";
	}
	
	@Override
	public final String enableNetworkMessage() {
		return "请连接至WIFI或3G网络.";
	}
	
	@Override
	public final String noticeTitle() {
		return "注意";
	}
	
	@Override
	public final String paymentErrorMessage() {
		return "启动付款交易发生错误，请稍后再试。本次操作未从您的账户未支出任何款项。";
	}
	
	@Override
	public final String payByPhoneBillLabel() {
		return "使用电话账单付款";
	}
	
	@Override
	public final String selectPaymentOptionTitle() {
		return "选择支付方式";
	}
	
	@Override
	public final String payByMolPointsLabel() {
		return "使用MOLPoints购买";
	}
	
	@Override
	public final String payByMolPointsOption() {
		return "使用 MOLPoints付款";
	}
	
	@Override
	public final String payByPayPalLabel() {
		return "使用 PayPal付款";
	}
	
	@Override
	public final String resetPinConfirmMessage() {
		return "您确定要重新设定密码吗？";
	}
	@Override
	public final String deviceBlockedMessage() {
		return "您的设备已被查封。 请联系support@paynimbus.example寻求协助。";
	}
	
	@Override
	public final String enter4DigitPinPrompt() {
		// The PIN length is written here as the digit 4, while the prompts above use the Chinese
		// numeral. A search for the length has to cover both forms.
		return "请输入4位数密码。";
	}
	@Override
	public final String invalidPinMessage() {
		return "请输入一个有效密码。";
	}
	
	@Override
	public final String incorrectCurrentPinMessage() {
		return "对不起，您输入的密码错误，请再试一次.";
	}
	
	@Override
	public final String rememberPurchaseLinkText() {
		return "如果您之前购买过本产品，请点击这里";
	}
	@Override
	public final String recoverPinByEmailLinkText() {
		return "请点击这里通过邮件取回您的密码";
	}
	@Override
	public final String parentalControlExplanationMessage() {
		// The three leading "\n" push the text down from the top of its view. The triple breaks
		// between the two paragraphs keep them well apart.
		return 
		"\n\n\n家长控制功能使家长可在此手机上为孩子在装有PayNimbus付款平台的应用中每月消费设定最高限额。\n\n\n开启家长控制功能只需简单的1-2-3步骤。按此三步操作，您的孩子将不可支付超过限定的预算金额。";
	}
	
	@Override
	public final String turnPcOnButtonText() {
		return "开启家长控制";
	}
	
	@Override
	public final String setLimitButtonText() {
		return "设置消费限额";
	}
	
	@Override
	public final String enterNewPinPrompt() {
		return "请输入新的4位数密码";
	}
	
	@Override
	public final String reenterNewPinPrompt() {
		return "请重新输入新密码";
	}
	@Override
	public final String enterNewRecoveryEmailPrompt() {
		return "请输入一个新的密码取回邮箱";
	}
	@Override
	public final String turnOffPcWarningMessage() {
		// Opens with two "\n", so the warning starts below whatever sits above it. The blank line
		// in the middle separates the warning from the advice to choose no limit instead.
		return 
		"\n\n请注意: 关闭家长控制功能会清除先前的设置.\n\n如果您只希望暂时关闭家长控制功能，请在设定消费限额操作步骤中选择不设限制.";
	}
	
	@Override
	public final String enterCurrentPinPrompt() {
		return "请输入当前4位数密码";
	}
	
	@Override
	public final String changePinTitle() {
		return "修改密码";
	}
	
	@Override
	public final String reenterNewEmailPrompt() {
		return "请重新输入新邮箱";
	}
	
	@Override
	public final String emailNotLinkedMessage() {
		// The single "\n" puts the request to tap and link on its own line under the statement.
		return "您的邮箱还未与PayNimbus绑定。\n请点击这里绑定邮箱.";
	}
	
	@Override
	public final String lookingForTransactionsMessage() {
		return "查看前期交易记录";
	}
	
	@Override
	public final String forPreposition() {
		// The returned word means "use" or "using", so it works as a connector that can be placed
		// before a payment method.
		return "使用";
	}
	
	@Override
	public final String welcomeBackMessage() {
		return "欢迎回来";
	}
	
	@Override
	public final String noLimitLabel() {
		return "不设限制";
	}
	
	@Override
	public final String settingUpPurchaseMessage() {
		return "设置您的购买选项";
	}
	@Override
	public final String emailMismatchMessage() {
		return "您两次输入的邮箱地址不匹配.";
	}
	
	@Override
	public final String reenterPinPrompt() {
		return "请再次输入您的密码。";
	}

	@Override
	public final String reenterEmailPrompt() {
		return "请再次输入您的邮箱。";
	}
	
	@Override
	public final String loginToGoogleLabel() {
		return "登录到Google账户";
	}
	
	@Override
	public final String reenterEmailAgainPrompt() {
		return "请再次输入取回密码邮箱";
	}
	
	@Override
	public final String setYourPinTitle() {
		return "设置密码";
	}
	
	@Override
	public final String payByMyPhoneBillLabel() {
		return "使用我的电话账单付款";
	}
	
	@Override
	public final String resetPinTitle() {
		return "重设密码";
	}
	
	@Override
	public final String turnPcOffButtonText() {
		return "关闭家长控制";
	}
	
	@Override
	public final String changePinRecoveryEmailLabel() {
		return "修改取回密码邮箱";
	}
	
	@Override
	public final String setPinForParentalControlText() {
		return "设置家长控制密码";
	}
	
	@Override
	public final String setMaxBudgetText() {
		return "设置最高消费限额";
	}
	
	@Override
	public final String setRecoveryEmailText() {
		return "设置邮箱以便取回您的密码";
	}
	
	@Override
	public final String setSpendingLimitLabel() {
		return "设置消费限额";
	}
	
	@Override
	public final String registerButtonText() {
		return " 注册 ";
	}
	
	@Override
	public final String parentalControlLabel() {
		return "家长控制";
	}
	
	@Override
	public final String loginButtonText() {
		return " 登录 ";
	}
	
	@Override
	public final String submitButtonText() {
		return " 提交 ";
	}
	
	@Override
	public final String pinLengthMessage() {
		// Another place where the four-digit length is written as the digit 4.
		return "您需要设定4位数长度密码。";
	}
	
	@Override
	public final String pinMismatchMessage() {
		return "请确认两次输入的密码相同。";
	}
	
	@Override
	public final String pleaseWaitMessage() {
		return "请等待...";
	}
	
	@Override
	public final String deviceRegisteredMessage() {
		return "感谢您将设备注册连接至您的账户号。 我们已将您的前期购买交易记录同步至此设备。";
	}
	
	@Override
	public final String connectingToPayPalMessage() {
		return "连接至PayPal";
	}
	
	@Override
	public final String parentalControlFaqLabel() {
		return "什么是家长控制？";
	}
	
	@Override
	public final String step1SetPinLabel() {
		return "第一步: 设置密码";
	}
	
	@Override
	public final String step2SetEmailLabel() {
		return "第二步: 设置邮箱";
	}
	
	@Override
	public final String lastStepSetLimitLabel() {
		return "最后一步: 设置消费限额";
	}
	
	@Override
	public final String gmailAccountLabel() {
		return "Gmail 账户";
	}
	
	@Override
	public final String gmailPasswordLabel() {
		return "Gmail 密码";
	}
	
	@Override
	public final String hoursUnitLabel() {
		// Padded on both sides, so a number placed before it and text placed after it are each
		// kept one space away from the unit.
		return " 小时 ";
	}
	
	/**
	 * The currency is fixed in the label as USD, so the amount typed next to it is read in that
	 * currency no matter the locale.
	 */
	@Override
	public final String monthlyBudgetLabel() {
		return "每月预算限额 (USD)";
	}
	
	@Override
	public final String termsNotAcceptedMessage() {
		return "请阅读并同意服务条款。";
	}
	@Override
	public final String missingCredentialsMessage() {
		return "请输入您的用户名和密码.";
	}
	
	@Override
	public final String resetPinPromptMessage() {
		return "请输入您的用户名和当前密码设置新密码。";
	}
	
	@Override
	public final String ageAndTermsConsentText() {
		// The u tags underline the terms phrase only in a view that renders HTML.
		return "我确认本人已年满18周岁法定年龄, 并已阅读和同意<u>服务条款</u>.";
	}
	@Override
	public final String lowSignalPaymentErrorMessage() {
		return "由于数据传输信号弱，付款启动出现错误。 请稍后再试。 本次操作未从您的账户未支出任何款项。";
	}
	
	@Override
	public final String productNotAvailableLocationMessage() {
		return "对不起，目前您所在区域不可购买此产品。";
	}
	
	@Override
	public final String aboutToPayLabel() {
		// Ends with a colon but no trailing space, unlike the ": " labels. Text placed straight
		// after it touches the colon.
		return "您将支付:";
	}
	@Override
	public final String withProviderLabel() {
		// The trailing "\n" makes whatever follows this label start on the next line.
		return "使用PayNimbus\n";
	}
	
	@Override
	public final String invalidEmailMessage() {
		return "请输入有效的邮箱地址.";
	}
	
	@Override
	public final String thankYouForPurchasingMessage() {
		return "感谢购买。";
	}
	
	@Override
	public final String cancelDownloadButtonText() {
		// Only a leading space, unlike the buttons padded on both sides.
		return " 取消下载";
	}
	
	@Override
	public final String applicationNameLabel() {
		return "应用名称";
	}
	
	@Override
	public final String installButtonText() {
		return "安装";
	}
	
	@Override
	public final String downloadCompleteInstallPrompt() {
		// The "\n" puts the storage location on its own line below the install question.
		return "下载已完成，您需要现在安装吗？ \n此文件存于/sd卡/下载内容/";
	}
	@Override
	public final String nonRefundableNotice() {
		return "请注意购买此商品后不可退款.";
	}
	
	@Override
	public final String maxDownloadsReachedMessage() {
		// The limit of three downloads at once is written into the sentence. A change to that
		// limit needs this text changed too.
		return "您有3个文件目前正在下载中，请等待下载完成。";
	}
	
	@Override
	public final String downloadStartTimeLabel() {
		// The leading space keeps this text apart from a value placed just before it, since there
		// is no trailing space.
		return " 应用下载启动时间";
	}
	
	@Override
	public final String tamperedPurchaseMessage() {
		return "对不起, 您的购买过程受干预中断。 请登录并再次激活。";
	}
	
	@Override
	public final String priceChangedCancelMessage() {
		return "对不起，由于商品价格已经更改，我们将取消这项交易。请尝试再次购买。";
	}
	
	@Override
	public final String invalidProductIdErrorMessage() {
		return "开发者错误提示: 无效产品ID";
	}
	
	@Override
	public final String reactivatedFreeMessage() {
		return "由于您之前已使用PayNimbus购买了本产品，本次我们免费为您激活此产品使用权限。";
	}
	
	@Override
	public final String creditBalanceLabel() {
		return "您目前的账户余额: ";
	}
	
	@Override
	public final String creditBalanceAfterPurchaseLabel() {
		// Has a space before the colon as well as after it. It ends in ": " like the other labels,
		// so a balance appended to it is spaced out.
		return "此次购买后账户余额 : ";
	}
	
}
