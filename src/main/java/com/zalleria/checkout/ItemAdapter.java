package com.zalleria.checkout;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;

import com.zalleria.state.ProductState;

/**
 * This class dynamically creates and adds the rows for the CheckeBox using an
 * ArrayList of ProductState objects.
 * 
 */
public final class ItemAdapter extends BaseAdapter {

	/**
	 * Holds ProductState objects; getView casts each entry, so any other type fails with
	 * ClassCastException.
	 */
	private ArrayList items;

	PurchaseDialog dialog;

	/**
	 * Constructor which takes parameter as PurchaseDialog and the products
	 * 
	 * @param purchaseDialog
	 *            , this reference points to PurchaseDialog instance
	 * @param productQuantity
	 *            , holds the products to list
	 */
	public ItemAdapter(PurchaseDialog purchaseDialog,
			ArrayList productQuantity) {
		this.dialog = purchaseDialog;
		this.items = productQuantity;
	}

	/**
	 * This method returns number of products to the view
	 * 
	 * @return product count
	 */
	public final int getCount() {
		return items.size();
	}

	/**
	 * This method returns object of selected product to the view
	 * 
	 * @param position
	 *            , selected product position
	 * @return ProductState object
	 */
	public final Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * This method returns the row position as the item id
	 * 
	 * @param position
	 *            , selected product position
	 * @return the position
	 */
	public final long getItemId(int position) {
		// Ids equal positions, so an item's id changes when the list changes.
		return position;
	}

	/**
	 * It creates a checkBox for the item.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {

		CheckBox checkBox;
		// Only a fresh row is sized, to the full display width and 60 pixels high. A recycled row
		// keeps its earlier size.
		if (convertView == null) {
			checkBox = new CheckBox(dialog.context);

			int width = dialog.getWindow().getWindowManager()
					.getDefaultDisplay().getWidth();

			android.widget.AbsListView.LayoutParams lp = new android.widget.AbsListView.LayoutParams(
					width, 60);
			checkBox.setLayoutParams(lp);

		} else {
			checkBox = (CheckBox) convertView;
		}

		// Text, listener and tick are set on every bind because a recycled checkbox still
		// carries the previous row's values. The text is the title, a newline, then the code.
		checkBox.setTextColor(Color.BLACK);
		checkBox.setText(((ProductState) items.get(position)).getTitle() + "\n"
				+ ((ProductState) items.get(position)).getCode());
		checkBox.setOnCheckedChangeListener(new ProductCheckListener(this));
		checkBox.setChecked(dialog.cache.containsKey(checkBox.getText().toString()));

		return checkBox;
	}
}
