package com.zalleria.checkout;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.Set;

/**
 * This class handles required operation when user delete product(s)
 * 
 */
final class SendClickListener implements View.OnClickListener {

	/**
	 * Holds PurchaseDialog instance for further reference
	 */
	private PurchaseDialog dialog;

	/**
	 * This constructor takes parameter as PurchaseDialog instance
	 * 
	 * @param purchaseDialog
	 *            , this instance will hold PurchaseDialog object.
	 */
	SendClickListener(PurchaseDialog purchaseDialog) {
		dialog = purchaseDialog;
	}

	/**
	 * This method will trigger SendTask and send users selections
	 * 
	 * @param v
	 *            , nothing of interest
	 */
	@Override
	public final void onClick(View v) {
		// With an empty cache nothing is sent; the user only gets the prompt to select products.
		if (dialog.cache.size() > 0) {
			Set<String> keys = dialog.cache.keySet();
			java.util.Iterator<String> iter = keys.iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				if (dialog.message == "") {
					dialog.message = (String) dialog.cache.get(key);
				} else {
					// Cached values are comma-joined onto whatever message already holds, in
					// key-set order; values "A" and "B" give "A,B".
					dialog.message = dialog.message + ","
							+ dialog.cache.get(key);
				}
			}
			SendTask sendTask = new SendTask(dialog);
			sendTask.execute(new Context[] { dialog.context });
		} else {
			Toast
					.makeText(dialog.context, dialog.localizer
							.deleteSelectProductsPrompt(), 5000).show();
		}
	}
}
