// Stand-in for the PayPal library's invoice item (com.paypal.android.MEP).
package com.paypal.android.MEP;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayPalInvoiceItem implements Serializable {
	String name;
	BigDecimal totalPrice;
	BigDecimal unitPrice;
	int quantity;

	public void setName(String name) {
		this.name = name;
	}

	public void setTotalPrice(BigDecimal totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
