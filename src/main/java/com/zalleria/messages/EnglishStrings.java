/*
 * Supplies the English display text for every message declared by LocalizedStrings, each method
 * returning a fixed literal with no parameters and no state. StringsLoader.forLocale returns a new
 * instance of this class for any locale whose language is not "zh". The UI holder classes keep
 * that instance in static fields typed as LocalizedStrings, so these methods are reached through
 * the abstract type. The class and each method are final, so no further subclass can replace any
 * English text. Many values carry padding, trailing separators, line breaks or HTML tags, and
 * these affect how the text looks once it is joined or rendered, so editing whitespace or markup
 * changes layout as well as wording.
 */
package com.zalleria.messages;

public final class EnglishStrings extends LocalizedStrings {

	/**
	 * The space on each side is part of the returned value, as with the other padded button texts
	 * here, so any button showing it includes that padding; trimming it would change how wide the
	 * label takes up.
	 */
	@Override
	public final String okButtonText() {
		return " OK ";
	}
	
	@Override
	public final String cancelButtonText() {
		return " Cancel ";
	}
	
	@Override
	public final String submitButtonText() {
		return " Submit ";
	}
	
	@Override
	public final String loginButtonText() {
		return " Login ";
	}
	
	@Override
	public final String registerButtonText() {
		return " Register ";
	}
	
	@Override
	public final String backButtonText() {
		return " Back ";
	}
	
	/**
	 * Unlike OK, Cancel, Submit, Login, Register and Back above, Yes and No have no surrounding
	 * spaces.
	 */
	@Override
	public final String yesButtonText() {
		return "Yes";
	}
	
	@Override
	public final String noButtonText() {
		return "No";
	}
	
	/**
	 * The three delete texts begin with a "Developer:" prefix; deleteSandboxOnlyMessage further
	 * down states that delete is only available in the sandbox environment.
	 */
	@Override
	public final String deleteSelectProductsPrompt() {
		return "Developer: Please choose the product(s) to delete.";
	}
	
	@Override
	public final String deleteSuccessMessage() {
		return "Developer: Delete Successful.";
	}
	
	@Override
	public final String deleteFailMessage() {
		return "Developer: Delete Fail";
	}
	
	@Override
	public final String invalidGoogleEmailMessage() {
		return "Incorrect Google email address.";
	}

	@Override
	public final String termsNotAcceptedMessage() {
		return "Please read and accept the Terms and Conditions.";
	}
	
	@Override
	public final String missingCredentialsMessage() {
		return "Please enter your username and password.";
	}
	
	@Override
	public final String accountBlockedMessage() {
		return "Your account has been blocked. Please contact support@tillbox.example for assistance.";
	}
	
	@Override
	public final String deviceBlockedMessage() {
		return "Your device has been blocked. Please contact support@tillbox.example for assistance.";
	}
	
	@Override
	public final String invalidGoogleCredentialsMessage() {
		return "Please enter a valid Google username and password.";
	}
	
	@Override
	public final String invalidPinMessage() {
		return "Please enter a valid pin.";
	}
	
	@Override
	public final String settingUpPurchaseMessage() {
		return "Setting up your purchase";
	}
	
	/**
	 * Ends in a colon and a space so a value can be appended directly; for example, with
	 * hoursUnitLabel, "Subscription duration: " + 24 + " Hour(s) " gives "Subscription duration:
	 * 24 Hour(s) ".
	 */
	@Override
	public final String subscriptionDurationLabel() {
		return "Subscription duration: ";
	}
	
	/**
	 * The spaces on both sides keep the unit apart from a number placed before it and from any
	 * text placed after it.
	 */
	@Override
	public final String hoursUnitLabel() {
		return " Hour(s) ";
	}
	
	@Override
	public final String gmailPasswordLabel() {
		return "Gmail Password";
	}
	
	@Override
	public final String pinMismatchMessage() {
		return "Please check that both PIN entries are the same.";
	}
	
	@Override
	public final String deviceRegisteredMessage() {
		return "Thank you for registering your device to your account. We have syncronized your previous purchases on this device.";
	}
	
	/**
	 * The four-digit length is written into the text rather than passed in.
	 * choosePinPromptMessage, enterNewPinPrompt, enter4DigitPinPrompt and enterCurrentPinPrompt
	 * repeat the same figure, so a different PIN length means editing each of them.
	 */
	@Override
	public final String pinLengthMessage() {
		return "Your PIN must be 4-digit long.";
	}
	
	/**
	 * Starts in lower case with no subject, so it reads only as the end of a sentence whose start
	 * comes from other text; paypalChargeNotice has the same shape.
	 */
	@Override
	public final String phoneBillChargeNotice() {
		return "will be charged via your phone bill.";
	}
	
	@Override
	public final String forgotChangePinButtonText() {
		return "Forgot/Change PIN";
	}
	
	@Override
	public final String gmailAccountLabel() {
		return "Gmail Account";
	}
	
	@Override
	public final String resetPinPromptMessage() {
		return "Please enter your username & password to reset PIN";
	}
	
	/**
	 * Wraps the last words in an HTML underline tag, which shows as underlining only when the text
	 * is rendered as HTML; a plain text view displays the tags as characters. The three literals
	 * form a constant expression, so every call returns the same interned String.
	 */
	@Override
	public final String ageAndTermsConsentText() {
		return "I verify that I am of the legal age of 18 years old, " +
				"and have understood and agreed to the " +
				"<u>terms of service</u>.";
	}

	@Override
	public final String connectingToPayPalMessage() {
		return "Connecting to PayPal";
	}
	
	@Override
	public final String choosePinPromptMessage() {
		return "Choose a 4-digit PIN that you can remember for subsequent logins";
	}
	
	@Override
	public final String reenterPinPromptMessage() {
		return "Please re-enter your PIN again";
	}
	
	@Override
	public final String phoneBillMonthlyNotice() {
		return "This purchase would be billed to your phone bill at the end of the month via your mobile operator.";
	}
	
	@Override
	public final String maybeNextTimeButtonText() {
		return "Maybe next time";
	}
	
	@Override
	public final String availableProductLabel(){
		return "Proudct Available";
	}
	
    @Override
    public final String productTypeLabel() {
    	return "Product Type: ";
    }

    @Override
    public final String payByMyPhoneBillLabel(){
		return "Pay by My Phone Bill";
	}
    
    @Override
    public final String accountBalanceAfterPurchaseLabel() {
    	return "Account Balance after Purchase";
    }
    
    /**
     * Ends in " : ", with a space before the colon, whereas creditBalanceLabel ends in ": " and
     * accountBalanceAfterPurchaseLabel has no separator at all; a value appended to each therefore
     * sits differently.
     */
    @Override
    public final String creditBalanceAfterPurchaseLabel() {
    	return "Credit balance after purchase : ";
    }
    
    @Override
    public final String buyNowButtonText() {
    	return " Buy Now ";
    }
    
    @Override
    public final String createAccountButtonText() {
    	return "Create Account";
    }
    
    /**
     * The five literals are joined with the separating spaces placed at the start or end of the
     * pieces, so removing one of those spaces would run two words together.
     */
    @Override
    public final String sandboxWarningMessage() {
    	return "You are now accessing the sandbox version of Tillbox." +
    			" This is meant for testing and demo purpose only." +
    			" To learn how to use the sandbox please refer to " +
    			"http://developer.tillbox.example. If you are not the " +
    			"developer, please exit immediately.";
    }
    
    @Override
    public final String noticeTitle() {
    	return "Notice";
    }
    
    @Override
    public final String dontShowAgainLabel() {
    	return "Don't show this message again";
    }
    
    @Override
    public final String resetPinConfirmMessage() {
    	return "Are you sure you want to reset your PIN?";
    }

    @Override
    public final String offLabel() {
    	return "OFF";
    }
    
    @Override
    public final String onLabel() {
    	return "ON";
    }
    
    @Override
    public final String settingUpUserAccountControlMessage() {
    	return "Setting up User Account Control";
    }
    
    @Override
    public final String myAccountLabel() {
    	return "My Account";
    }

    @Override
    public final String creditBalanceLabel() {
    	return "Your current credit balance: ";
    }
    
    @Override
    public final String moreAppsLabel() {
    	return "More Apps";
    }
    
    @Override
    public final String settingLabel() {
    	return "Setting";
    }
    
    @Override
    public final String parentalControlFaqLabel() {
    	return "What is Parental Control?";
    }
    
    @Override
    public final String step1SetPinLabel() {
    	return "Step 1: Set PIN";
    }
    
    @Override
    public final String step2SetEmailLabel() {
    	return "Step 2: Set email";
    }
    
    @Override
    public final String lastStepSetLimitLabel() {
    	return "Last Step: Set limit";
    }
    
    /**
     * The currency is fixed in the label text; it is not taken from any setting or parameter.
     */
    @Override
    public final String monthlyBudgetLabel() {
    	return "Budget per month (USD)";
    }
    
    /**
     * Keeps a trailing space, so text appended to it is separated by exactly one space.
     */
    @Override
    public final String purchaseSuccessMessage() {
    	return "Purchase is successful ";
    }
    
    /**
     * Paragraphs are split by "\n\n". Each list item starts with a space and then a hyphen,
     * because every piece after a list break opens with that space. The layout only appears in a
     * view that keeps line breaks.
     */
    @Override
    public final String accountCreationBenefitsMessage() {
    	return "Your product is now activated.\n\n" +
    			"Meanwhile, you may wish to set up an " +
    			"account with Tillbox by logging into your Google account. " +
    			"You only need to login successfully once.\n\n" +
    			"By creating the account, you will be able to:\n\n " +
    			"- automically transfer previous purchases between device you own.\n\n " +
    			"- advanced account options at tillbox.example including refund request.\n\n " +
    			"- get notifications regarding your purchases and special offers.";
    }
    
    /**
     * Server error messages.
     **/
    
    @Override
	public final String tooManyUsersMessage() {
		// Like the rest of the class, these server error texts are fixed; no parameter carries a
		// code or any server detail into the wording.
		return "Oops, there are too many people like you trying to buy using Tillbox at the moment. Please try again later.";
	}

	@Override
	public final String apiVersionNotSupportedMessage() {
		return "API version is not supported. Please check for app updates.";
	}

	@Override
	public final String missingParametersMessage() {
		return "Parameter(s) missing.";
	}

	@Override
	public final String applicationNotApprovedMessage() {
		return "Your application has not been approved.";
	}

	@Override
	public final String invalidApplicationMessage() {
		return "Invalid application.";
	}

	@Override
	public final String serverDatabaseErrorMessage() {
		return "Database Error in server.";
	}

	@Override
	public final String deviceTemporarilyBlockedMessage() {
		return "Your device has been temporarily blocked from making purchases. The mobile operator may still be reviewing previous transactions.";
	}

	@Override
	public final String invalidImeiMessage() {
		return "Your phone IMEI number is invalid.";
	}

	@Override
	public final String accountTemporarilyBlockedMessage() {
		return "Your account has been temporarily blocked to make any purchase. The mobile operator may still be reviewing previous transactions.";
	}

	@Override
	public final String invalidPinOrIdMessage() {
		return "Your PIN or ID is invalid.";
	}

	/**
	 * The device count of three is written into the text rather than passed in, so the number
	 * shown does not follow any value held elsewhere.
	 */
	@Override
	public final String deviceLimitExceededMessage() {
		return "You have more than 3 Android devices linked to your Tillbox account. To proceed, you must deauthorise one of your " +
				"other devices at www.tillbox.example.";
	}

	@Override
	public final String invalidProductMessage() {
		return "Your product is invalid.";
	}

	@Override
	public final String applicationVersionOutdatedMessage() {
		return "Your application version is not updated.";
	}

	@Override
	public final String invalidPayPalTransactionMessage() {
		return "Invalid PayPal transaction.";
	}

	@Override
	public final String insufficientCreditsMessage() {
		return "You have insufficient virtual credits.";
	}

	@Override
	public final String deviceBannedMessage() {
		return "This device has been banned permanently due to misuse. Please contact support@tillbox.example for assistance.";
	}

	@Override
	public final String accountBannedMessage() {
		return "This user account has been banned permanently due to misuse. Please contact support@tillbox.example for help.";
	}
	
	@Override
	public final String alreadyPurchasedMessage() {
		return "You have already purchased the product.";
	}
	
	@Override
	public final String pinRegisteredMessage() {
		return "Your PIN registered successfully.";
	}
	
	@Override
	public final String activationErrorMessage() {
		return "Oops, something went wrong. Please try again to activate your product.";
	}
	
	@Override
	public final String deleteSandboxOnlyMessage() {
		return "Delete function is only available in sandbox(developer) environment.";
	}
	
	@Override
	public final String securityPinLabel() {
		return "Security PIN: ";
	}
	
	@Override
	public final String parentalControlLabel() {
		return "Parental Control";
	}
	
	@Override
	public final String changePinButtonText() {
		return "Change PIN";
	}
	
	@Override
	public final String changeRecoveryEmailLabel() {
		return "Change recovery email";
	}
	
	@Override
	public final String forgetPinQuestion() {
		return "Forget PIN?";
	}
	
	@Override
	public final String preventExcessiveSpendingText() {
		return "Prevent excessive spending through Tillbox";
	}
	
	@Override
	public final String setPinForParentalControlText() {
		return "Set PIN for parental control";
	}
	
	@Override
	public final String setRecoveryEmailText() {
		return "Set email address to recover your PIN";
	}
	
	@Override
	public final String setSpendingLimitLabel() {
		return "Set spending limit";
	}
	
	@Override
	public final String setMaxBudgetText() {
		return "Set the maximum budget allowed";
	}
	
	@Override
	public final String recoverPinByEmailLinkText() { 
		return "Click here to recover your PIN via email";
	}

	@Override
	public final String payByVirtualCreditLabel() {
		return "Pay by Virtual Credit";
	}
	
	@Override
	public final String payByPayPalLabel() {
		return "Pay by PayPal";
	}
	
	@Override
	public final String payByPhoneBillLabel() {
		return "Pay by Phone Bill";
	}
	
	/**
	 * Returns the same text as payByMolPointsLabel, but the two are separate overrides, so editing
	 * one leaves the other unchanged.
	 */
	@Override
	public final String payByMolPointsOption() {
		return "Pay by MOLPoints";
	}
	
	@Override
	public final String enterNewPinPrompt() {
		return "Please enter a new 4-digit PIN";
	}
	
	@Override
	public final String reenterNewPinPrompt() {
		return "Please re-enter new PIN";
	}
	
	@Override
	public final String enterNewRecoveryEmailPrompt() {
		return "Please enter a new recovery email";
	}
	
	@Override
	public final String reenterNewEmailPrompt() {
		return "Please re-enter new email";
	}

	/**
	 * inPreposition and forPreposition return bare single words with no spaces, so whoever joins
	 * them to other text has to supply the spacing; each language class can return a different
	 * word for the same slot.
	 */
	@Override
	public final String inPreposition() {
		return "in";
	}

	@Override
	public final String forPreposition() {
		return "for";
	}

	@Override
	public final String noLimitLabel() {
		return "No Limit";
	}
	
	@Override
	public final String enterRecoveryEmailPrompt() {
		return "Please enter your recovery email";
	}
	
	@Override
	public final String reenterEmailAgainPrompt() {
		return "Please re-enter your email again";
	}
	
	@Override
	public final String parentalControlExplanationMessage() {
		return "\n\n\n" +
		"Parental Control (PC) allows parents to manage their childrens\u2019 monthly " +
		"spending budget on all Tillboxized games in this phone." +
		"\n\n\n" +
		"Turning on PC is as simple as 1-2-3. Simply follow the 3-step process and " +
		"your child will not be able to spend beyond their budget."
		;
	}
	
	@Override
	public final String enter4DigitPinPrompt() {
		return "Please enter 4-digit PIN";
	}
	
	@Override
	public final String resetPinTitle() {
		return "Reset your PIN";
	}
	
	@Override
	public final String turnPcOnButtonText() {
		return "Turn PC on";
	}
	
	/**
	 * Begins with two line breaks and puts a blank line between the note and the advice to set no
	 * limit instead.
	 */
	@Override
	public final String turnOffPcWarningMessage() {
		return "\n\nNote: Turning off Parental Control will wipe off all the settings.\n\n" +
				"If you wish to turn off Parental Control temporarily, please set transactions to no limit.";
	}
	
	@Override
	public final String turnPcOffButtonText() {
		return "Turn Parental Control off";
	}
	
	@Override
	public final String setLimitButtonText() {
		return "Set Limit";
	}
	
	@Override
	public final String changePinRecoveryEmailLabel() {
		return "Change PIN recovery email";
	}
	
	@Override
	public final String changePinTitle() {
		return "Change PIN";
	}
	
	/**
	 * Returns HTML with line-break and heading tags; the uppercase word EMAIL inside the h4
	 * heading is returned as is, because this method takes no address and inserts none.
	 */
	@Override
	public final String newPinSentMessage() {
		return "<br/>A new PIN has been sent to your email at: <br/><br/>" +
				"<h4>EMAIL</h4><br/>";
	}
	
	@Override
	public final String incorrectCurrentPinMessage() {
		return "Oops! You've entered your current PIN incorrectly. Please try again.";
	}
	
	/**
	 * The "\n" puts the link sentence on its own line when shown in a view that keeps line breaks.
	 */
	@Override
	public final String emailNotLinkedMessage() {
		return "You have not linked your email with Tillbox.\nClick here to do so.";
	}
	
	@Override
	public final String lookingForTransactionsMessage() {
		return "Looking for previous transactions";
	}
	
	@Override
	public final String welcomeBackMessage() {
		return "Welcome back";
	}
	
	@Override
	public final String emailMismatchMessage() {
		return "The two email addresses that you entered do not match.";
	}
	
	@Override
	public final String reenterPinPrompt() {
		return "Please re-enter your PIN";
	}
	
	@Override
	public final String reenterEmailPrompt() {
		return "Please re-enter your email";
	}
	
	@Override
	public final String enterCurrentPinPrompt() {
		return "Please enter current 4-digit PIN";
	}
	
	/**
	 * The download location after the line break is fixed in the text; it is not read from
	 * wherever the file was actually saved.
	 */
	@Override
	public final String downloadCompleteInstallPrompt() {
		return "Download was completed, do you want to install now? \nThe file is at /sdcard/download/";
	}
	
	/**
	 * The limit of three downloads is written into the text, not passed in, so the number shown
	 * does not follow any value held elsewhere.
	 */
	@Override
	public final String maxDownloadsReachedMessage() {
		return "3 downloads are already in progress. Please wait for them to complete before trying again.";
	}
	
	@Override
	public final String cancelDownloadButtonText() {
		return "Cancel Download";
	}
	
	@Override
	public final String applicationNameLabel() {
		return "Application Name";
	}
	
	@Override
	public final String downloadStartTimeLabel() {
		return "Download starting time";
	}
	
	@Override
	public final String installButtonText() {
		return "Install";
	}

	@Override
	public final String paypalChargeNotice() {
		return "will be charged via your PayPal Account.";
	}

	@Override
	public final String purchaseHistoryLabel() {
		return "Purchase history";
	}

	@Override
	public final String validatingEmailMessage() {
		return "Validating your email";
	}

	@Override
	public final String lowSignalPaymentErrorMessage() {
		return "Error initiating payment because the signal strength is low. Please try again later. No charge has been applied to your account.";
	}

	@Override
	public final String productNotAvailableLocationMessage() {
		return "Sorry, this product cannot be purchased in your current location.";
	}

	@Override
	public final String aboutToPayLabel() {
		return "You are about to pay:";
	}

	/**
	 * Ends with a line break, so text appended after it starts on a new line; aboutToPayLabel
	 * instead ends in a colon with nothing after it.
	 */
	@Override
	public final String withProviderLabel() {
		return "with Tillbox\n";
	}

	@Override
	public final String thankYouForPurchasingMessage() {
		return "Thank you for purchasing";
	}
	
	@Override
	public final String paymentErrorMessage() {
		return "Error initiating payment. Please try again later. No charge has been applied to your account.";
	}
	
	@Override
	public final String selectPaymentOptionTitle() {
		return "Select Payment Option";
	}

	@Override
	public final String payByMolPointsLabel() {
		return "Pay by MOLPoints";
	}

	@Override
	public final String rememberPurchaseLinkText() {
		return "Click here if you have bought this before";
	}

	@Override
	public final String deletePurchaseButtonText() {
		return "Delete Purchase";
	}

	@Override
	public final String loginToGoogleLabel() {
		return "Login to Google account";
	}

	@Override
	public final String setYourPinTitle() {
		return "Set Your PIN";
	}

	@Override
	public final String reactivatedFreeMessage() {
		return "We have reactivated this product for free as you have bought it previously.";
	}

	@Override
	public final String tamperedPurchaseMessage() {
		return "Oops, seems like your purchase has been tampered with. Please login and reactivate again.";
	}

	@Override
	public final String nonRefundableNotice() {
		return "Please note that this product is non-refundable.";
	}

	@Override
	public final String invalidEmailMessage() {
		return "Please enter a valid email address.";
	}

	@Override
	public final String enableNetworkMessage() {
		return "Please enable your WIFI or 3G connection.";
	}

	@Override
	public final String pleaseWaitMessage() {
		return "Please wait...";
	}

	@Override
	public final String priceChangedCancelMessage() {
		return "Sorry, we have to cancel the transaction as the price of the product had changed. Please try to purchase again.";
	}

	/**
	 * Carries a "Developer error:" prefix, like the "Developer:" delete texts near the top of the
	 * class.
	 */
	@Override
	public final String invalidProductIdErrorMessage() {
		return "Developer error: Invalid product ID";
	}
}
