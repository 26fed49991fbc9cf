// Stand-in for the PayPal library's invoice (com.paypal.android.MEP): tax, shipping and items.
package com.paypal.android.MEP;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class i implements Serializable {
	BigDecimal tax;
	BigDecimal shipping;
	private final ArrayList<j> items = new ArrayList<j>();

	public void a(BigDecimal tax) {
		this.tax = tax;
	}

	public void b(BigDecimal shipping) {
		this.shipping = shipping;
	}

	public ArrayList<j> c() {
		return items;
	}
}
