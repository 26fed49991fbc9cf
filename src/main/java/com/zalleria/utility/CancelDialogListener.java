package com.zalleria.utility;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.zalleria.checkout.CheckoutDialog;
import com.zalleria.constants.Config;
import com.zalleria.state.AppState;

final class CancelDialogListener implements DialogInterface.OnCancelListener {

	private PurchaseManager services;
	private final Context context;
	private final CheckoutDialog purchaseInfo;

	CancelDialogListener(PurchaseManager services, Context context, CheckoutDialog purchaseInfo) {

		this.services = services;
		this.context = context;
		this.purchaseInfo = purchaseInfo;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		Config.paymentMethodPosition = 0;

		if (AppState.getInstance().getSessionId().equals(this.services.localizedStrings.payByMyPhoneBillLabel()))
			if (CheckoutDialog.isReady()) {

				Log.i("<< ZalleRia >>", "Purchase is successful.");
				PaymentUtils.startPaymentFlow(this.context, (Dialog) null);
			}
			else {

				// checking for errors
				if (!(purchaseInfo.getStatus().equals("")))
					PaymentUtils.showRegisterResultDialog(this.context, purchaseInfo.getStatus());

				else
					PaymentUtils.showRegisterResultDialog(this.context, this.services.localizedStrings.paymentErrorMessage());
			}
			
	}
}
