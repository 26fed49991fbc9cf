package com.zalleria.checkout;

import android.widget.CompoundButton;

/**
 * Keeps the dialog's cache in step with the ticked rows: the row's label ("title\ncode") maps to
 * the product code that SendClickListener sends for deletion.
 */
final class ProductCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final ItemAdapter adapter;

	ProductCheckListener(ItemAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		String label = button.getText().toString();
		if (isChecked) {
			adapter.dialog.cache.put(label, label.substring(label.lastIndexOf('\n') + 1));
		} else {
			adapter.dialog.cache.remove(label);
		}
	}
}
