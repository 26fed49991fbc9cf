// Stand-in for the PayPal library's invoice item (com.paypal.android.MEP).
package com.paypal.android.MEP;

import java.io.Serializable;
import java.math.BigDecimal;

public class j implements Serializable {
	String name;
	BigDecimal totalPrice;
	BigDecimal unitPrice;
	int quantity;

	public void a(String name) {
		this.name = name;
	}

	public void a(BigDecimal totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void b(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	public void a(int quantity) {
		this.quantity = quantity;
	}
}
