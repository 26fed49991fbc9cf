/*
 * Lists every product from ProductStore as a row with a bold title, a USD price shown beside a
 * local price, and a buy button whose tap starts that product's purchase. Rows are built in code
 * the first time and reused afterwards. On reuse, the child views are found again by the fixed ids
 * 101, 102 and 103, and odd rows take the menu dialog's accent color.
 */
package com.zalleria.checkout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalleria.ui.DialogViews;
import com.zalleria.messages.StringsLoader;
import com.zalleria.state.ProductState;
import com.zalleria.database.ProductStore;
import com.zalleria.utility.LogUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

final class ProductAdapter extends BaseAdapter {

	Context context;
	/**
	 * Holds ProductState elements; getItemId and getView cast each element to that type.
	 */
	private ArrayList products;
	PaymentMenuDialog menuDialog;

	public ProductAdapter(PaymentMenuDialog paymentmenudialog, Context context1) {
		super();
		menuDialog = paymentmenudialog;
		context = context1;
		products = (new ProductStore()).getAllProducts(context1);
		LogUtil.log("size", products.size());
	}

	public final int getCount() {
		return products.size();
	}

	public final Object getItem(int i) {
		return products.get(i);
	}

	public final long getItemId(int i) {
		// The product code must be a decimal number, or Long.parseLong throws
		// NumberFormatException; for example, "1001" gives item id 1001.
		ProductState productstate = (ProductState) products.get(i);
		return Long.parseLong(productstate.getCode());
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		ProductState productstate;
		LinearLayout linearlayout;
		LinearLayout linearlayout1;
		Button button;
		TextView textview;
		TextView textview1;
		NumberFormat numberformat;
		String s;
		String s1;
		productstate = (ProductState) products.get(i);
		// A null view means there is no row to reuse, so a fresh row is built: a vertical layout
		// with the title on top and, below it, a horizontal line holding the price text and the
		// button.
		if (view == null) {
			Activity activity = (Activity) context;
			// The DialogViews fields are static and are overwritten each time a row is built; here
			// they serve only as scratch references while the row is assembled.
			DialogViews.strings = StringsLoader.forLocale(activity
					.getResources().getConfiguration().locale);
			linearlayout = new LinearLayout(activity);
			linearlayout1 = new LinearLayout(activity);
			android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearlayout1.setLayoutParams(layoutparams);
			linearlayout1.setGravity(Gravity.CENTER_VERTICAL);
			linearlayout.setOrientation(LinearLayout.VERTICAL);
			DialogViews.actionButton = new Button(activity);
			android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutparams1.setMargins(0, 0, 10, 0);
			DialogViews.actionButton.setLayoutParams(layoutparams1);
			DialogViews.actionButton.setId(101);
			DialogViews.actionButton.setText(
					DialogViews.strings.buyNowButtonText());
			DialogViews.titleText = new TextView(activity);
			DialogViews.titleText.setTextColor(Color.BLACK);
			DialogViews.titleText.setTextSize(16F);
			// Placeholder text; the real title and prices are written further down, for new and
			// reused rows alike.
			DialogViews.titleText.setText(
					"[Application Name] --> [Product Name]");
			android.widget.LinearLayout.LayoutParams layoutparams2 = new android.widget.LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutparams2.setMargins(10, 10, 0, 0);
			DialogViews.titleText.setLayoutParams(layoutparams2);
			DialogViews.titleText.setId(102);
			DialogViews.messageText = new TextView(activity);
			DialogViews.messageText.setTextColor(Color.BLACK);
			DialogViews.messageText.setTextSize(16F);
			DialogViews.messageText.setText(
					"[LocalPrice] <or> [USD]");
			android.widget.LinearLayout.LayoutParams layoutparams3 = new android.widget.LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
			layoutparams3.setMargins(10, 0, 0, 0);
			DialogViews.messageText.setLayoutParams(layoutparams3);
			DialogViews.messageText.setId(103);
			linearlayout.addView(DialogViews.titleText);
			linearlayout1.addView(DialogViews.messageText);
			linearlayout1.addView(DialogViews.actionButton);
			linearlayout.addView(linearlayout1);
		} else {
			linearlayout = (LinearLayout) view;
		}
		button = (Button) linearlayout.findViewById(101);
		if (!productstate.getPrice().equals(""))
			button.setEnabled(false);
		else
			button.setEnabled(true);
		// A new listener is set on every bind, so a reused button acts on the product now at this
		// position.
		button.setOnClickListener(new PurchaseClickListener(this, productstate));
		textview = (TextView) linearlayout.findViewById(102);
		textview.setText(Html.fromHtml((new StringBuilder("<b>"))
				.append(productstate.getTitle()).append("</b>").toString()));
		textview1 = (TextView) linearlayout.findViewById(103);
		numberformat = NumberFormat.getInstance();
		numberformat.setMinimumFractionDigits(2);
		numberformat.setMaximumFractionDigits(2);
		numberformat.setGroupingUsed(false);
		// The local price in cents is shown after the currency code with exactly two decimals and
		// no grouping, so currency "EUR" with 123456 gives "EUR 1234.56"; the decimal separator
		// follows the default locale.
		s = (new StringBuilder(String.valueOf(productstate.getCurrency()))).append(" ")
				.append(numberformat.format(productstate.getLocalPrice() / 100F)).toString();
		// The USD price uses US currency formatting: 199 cents gives "$1.99", so the row reads
		// "$1.99 <or> EUR 1234.56".
		s1 = NumberFormat.getCurrencyInstance(Locale.US)
				.format(productstate.getPriceInCents() / 100F);
		textview1.setText((new StringBuilder(
				String.valueOf(s1))).append(" <or> ").append(s).toString());
		// Odd positions (1, 3, ...) get the accent color and even ones are transparent; the else
		// branch also clears a color left on a reused row.
		if (i % 2 != 0)
			linearlayout.setBackgroundColor(menuDialog.accentColor);
		else
			linearlayout.setBackgroundColor(Color.TRANSPARENT);
		return linearlayout;
	}
}
