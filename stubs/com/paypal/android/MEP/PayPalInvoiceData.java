// Stand-in for the PayPal library's invoice (com.paypal.android.MEP): tax, shipping and items.
package com.paypal.android.MEP;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class PayPalInvoiceData implements Serializable {
	BigDecimal tax;
	BigDecimal shipping;
	private final ArrayList<PayPalInvoiceItem> items = new ArrayList<PayPalInvoiceItem>();

	public void setTax(BigDecimal tax) {
		this.tax = tax;
	}

	public void setShipping(BigDecimal shipping) {
		this.shipping = shipping;
	}

	public ArrayList<PayPalInvoiceItem> getInvoiceItems() {
		return items;
	}
}
