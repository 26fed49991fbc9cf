// Stand-in for the PayPal library's payment (com.paypal.android.MEP): amount, currency,
// recipient, description, merchant name, payment type and invoice.
package com.paypal.android.MEP;

import java.io.Serializable;
import java.math.BigDecimal;

public class k implements Serializable {
	BigDecimal amount;
	String currency;
	String recipient;
	String description;
	String merchantName;
	int type;
	i invoice;

	public void a(BigDecimal amount) {
		this.amount = amount;
	}

	public void a(String currency) {
		this.currency = currency;
	}

	public void b(String recipient) {
		this.recipient = recipient;
	}

	public void c(String description) {
		this.description = description;
	}

	public void d(String merchantName) {
		this.merchantName = merchantName;
	}

	public void a(int type) {
		this.type = type;
	}

	public void a(i invoice) {
		this.invoice = invoice;
	}
}
