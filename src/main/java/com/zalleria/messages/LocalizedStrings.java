/*
 * Declares the user-facing texts as parameterless abstract methods, each returning a String, so
 * code can hold one instance and ask it for any message without knowing the language.
 * StringsLoader.forLocale chooses the concrete subclass, and the UI view holders keep the chosen
 * instance in a static field typed as this class. The class has no fields and no state; each
 * subclass decides the exact text of every method, including any padding, line breaks or markup.
 */
package com.zalleria.messages;

/**
 * Display text for one language. Every abstract method must be implemented by each concrete
 * subclass, so adding one here means adding it to EnglishStrings and ChineseStrings as well.
 */
public abstract class LocalizedStrings {
	/**
	 * In English, most button texts are padded with spaces but Yes and No are not; a language
	 * class may pad differently, and callers receive whatever spacing the subclass returns.
	 */
	public abstract String okButtonText();
	public abstract String cancelButtonText();
	public abstract String submitButtonText();
	public abstract String loginButtonText();
	public abstract String registerButtonText();
	public abstract String backButtonText();
	public abstract String yesButtonText();
	public abstract String noButtonText();
	
	/**
	 * In English, these delete-flow texts are marked with a developer prefix.
	 */
	public abstract String deleteSelectProductsPrompt();
	public abstract String deleteSuccessMessage();
	public abstract String deleteFailMessage();
	
	public abstract String invalidGoogleEmailMessage();
	
	public abstract String termsNotAcceptedMessage();
	public abstract String missingCredentialsMessage();
	
	public abstract String accountBlockedMessage();
	public abstract String deviceBlockedMessage();
	public abstract String invalidGoogleCredentialsMessage();
	public abstract String invalidPinMessage();
	public abstract String settingUpPurchaseMessage();
	
	/**
	 * In English, subscriptionDurationLabel and hoursUnitLabel are fragments whose spacing lets
	 * them sit on either side of a number, so a subclass must keep them joinable in the same way.
	 */
	public abstract String subscriptionDurationLabel();
	public abstract String hoursUnitLabel();
	public abstract String gmailPasswordLabel();
	public abstract String pinMismatchMessage();
	public abstract String deviceRegisteredMessage();
	public abstract String pinLengthMessage();
	public abstract String phoneBillChargeNotice();
	public abstract String forgotChangePinButtonText();
	public abstract String gmailAccountLabel();
	public abstract String resetPinPromptMessage();
	/**
	 * May hold HTML markup; the English version underlines part of the sentence with a tag.
	 */
	public abstract String ageAndTermsConsentText();
	public abstract String connectingToPayPalMessage();
	public abstract String choosePinPromptMessage();
	public abstract String reenterPinPromptMessage();

	
	public abstract String phoneBillMonthlyNotice();
	
	public abstract String availableProductLabel();
	public abstract String productTypeLabel();
	public abstract String payByMyPhoneBillLabel();
	
	public abstract String maybeNextTimeButtonText();
	
	public abstract String accountBalanceAfterPurchaseLabel();
	public abstract String creditBalanceAfterPurchaseLabel();
	public abstract String buyNowButtonText();
	public abstract String createAccountButtonText();
	public abstract String sandboxWarningMessage();
	public abstract String noticeTitle();
	public abstract String dontShowAgainLabel();
	public abstract String resetPinConfirmMessage();
	public abstract String offLabel();
	public abstract String onLabel();
	public abstract String settingUpUserAccountControlMessage();
	public abstract String myAccountLabel();
	public abstract String creditBalanceLabel();
	public abstract String moreAppsLabel();
	public abstract String settingLabel();
	public abstract String parentalControlFaqLabel();
	public abstract String step1SetPinLabel();
	public abstract String step2SetEmailLabel();
	public abstract String lastStepSetLimitLabel();
	public abstract String monthlyBudgetLabel();
	public abstract String purchaseSuccessMessage();
	public abstract String accountCreationBenefitsMessage();
	
	/**
	 * The server error texts, one per condition; none takes a parameter, so no code or detail from
	 * a response enters the text.
	 */
	public abstract String tooManyUsersMessage();
	public abstract String apiVersionNotSupportedMessage();
	public abstract String missingParametersMessage();
	public abstract String applicationNotApprovedMessage();
	public abstract String invalidApplicationMessage();
	public abstract String serverDatabaseErrorMessage();
	public abstract String deviceTemporarilyBlockedMessage();
	public abstract String invalidImeiMessage();
	public abstract String accountTemporarilyBlockedMessage();
	public abstract String invalidPinOrIdMessage();
	public abstract String deviceLimitExceededMessage();
	public abstract String invalidProductMessage();
	public abstract String applicationVersionOutdatedMessage();
	public abstract String invalidPayPalTransactionMessage();
	public abstract String insufficientCreditsMessage();
	public abstract String deviceBannedMessage();
	public abstract String accountBannedMessage();
	public abstract String alreadyPurchasedMessage();
	public abstract String pinRegisteredMessage();
	public abstract String activationErrorMessage();
	public abstract String deleteSandboxOnlyMessage();
	
	public abstract String securityPinLabel();
	public abstract String parentalControlLabel();
	public abstract String changePinButtonText();
	public abstract String changeRecoveryEmailLabel();
	public abstract String forgetPinQuestion();
	public abstract String preventExcessiveSpendingText();
	public abstract String setPinForParentalControlText();
	public abstract String setRecoveryEmailText();
	public abstract String setSpendingLimitLabel();
	public abstract String setMaxBudgetText();
	public abstract String recoverPinByEmailLinkText();
	public abstract String payByVirtualCreditLabel();
	public abstract String payByPayPalLabel();
	public abstract String payByPhoneBillLabel();
	/**
	 * Declared separately from payByMolPointsLabel even though English returns the same text for
	 * both; each subclass implements both methods, and the two may differ.
	 */
	public abstract String payByMolPointsOption();
	public abstract String enterNewPinPrompt();
	public abstract String reenterNewPinPrompt();
	public abstract String enterNewRecoveryEmailPrompt();
	public abstract String reenterNewEmailPrompt();
	/**
	 * Returned as single words with no spacing, for joining with other text; each subclass
	 * supplies its own word.
	 */
	public abstract String inPreposition();
	public abstract String forPreposition();
	public abstract String noLimitLabel();
	public abstract String enterRecoveryEmailPrompt();
	public abstract String reenterEmailAgainPrompt();
	public abstract String parentalControlExplanationMessage();
	public abstract String enter4DigitPinPrompt();
	public abstract String resetPinTitle();
	public abstract String turnPcOnButtonText();
	public abstract String turnOffPcWarningMessage();
	public abstract String turnPcOffButtonText();
	public abstract String setLimitButtonText();
	public abstract String changePinRecoveryEmailLabel();
	public abstract String changePinTitle();
	/**
	 * In English this returns HTML containing the literal word EMAIL in a heading; the method
	 * takes no address parameter.
	 */
	public abstract String newPinSentMessage();
	public abstract String incorrectCurrentPinMessage();
	public abstract String emailNotLinkedMessage();
	public abstract String lookingForTransactionsMessage();
	public abstract String welcomeBackMessage();
	public abstract String emailMismatchMessage();
	public abstract String reenterPinPrompt();
	public abstract String reenterEmailPrompt();
	public abstract String enterCurrentPinPrompt();
	/**
	 * In English, the download limit and the file location are fixed inside these texts rather
	 * than passed in.
	 */
	public abstract String downloadCompleteInstallPrompt();
	public abstract String maxDownloadsReachedMessage();
	public abstract String cancelDownloadButtonText();
	public abstract String applicationNameLabel();
	public abstract String downloadStartTimeLabel();
	public abstract String installButtonText();
	
	/**
	 * Like phoneBillChargeNotice, in English this is a lower-case sentence ending meant to follow
	 * other text.
	 */
	public abstract String paypalChargeNotice();
	public abstract String purchaseHistoryLabel();
	public abstract String validatingEmailMessage();
	public abstract String lowSignalPaymentErrorMessage();
	public abstract String productNotAvailableLocationMessage();
	public abstract String aboutToPayLabel();
	public abstract String withProviderLabel();
	public abstract String thankYouForPurchasingMessage();
	public abstract String paymentErrorMessage();
	public abstract String selectPaymentOptionTitle();
	public abstract String payByMolPointsLabel();
	public abstract String rememberPurchaseLinkText();
	public abstract String deletePurchaseButtonText();
	public abstract String loginToGoogleLabel();
	public abstract String setYourPinTitle();
	public abstract String reactivatedFreeMessage();
	public abstract String tamperedPurchaseMessage();
	public abstract String nonRefundableNotice();
	public abstract String invalidEmailMessage();
	public abstract String enableNetworkMessage();
	public abstract String pleaseWaitMessage();
	public abstract String priceChangedCancelMessage();
	public abstract String invalidProductIdErrorMessage();

}
