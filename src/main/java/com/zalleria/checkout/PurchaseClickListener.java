/*
 * On a buy-button tap, loads the row's product into the ProductState singleton, sets AppState
 * connected to false, asks the menu dialog's activity to check the purchase for that code, then
 * closes the menu.
 */
package com.zalleria.checkout;

import android.view.View;

import com.zalleria.state.AppState;
import com.zalleria.state.ProductState;
import com.zalleria.payment.ZalleRiaMainActivity;

final class PurchaseClickListener implements android.view.View.OnClickListener {

	PurchaseClickListener(ProductAdapter productadapter,
			ProductState productstate) {
		adapter = productadapter;
		product = productstate;
	}

	public final void onClick(View view) {
		ProductState.getInstance().loadProduct(adapter.context,
				product.getCode());
		AppState.getInstance().setConnected(false);
		((ZalleRiaMainActivity) adapter.menuDialog.activity)
				.checkPurchase(product.getCode());
		adapter.menuDialog.dismiss();
	}

	private ProductAdapter adapter;
	private final ProductState product;
}
