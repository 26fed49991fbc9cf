// Stand-in for the PayPal library's payment (com.paypal.android.MEP): amount, currency,
// recipient, description, merchant name, payment type and invoice.
package com.paypal.android.MEP;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayPalPayment implements Serializable {
	BigDecimal amount;
	String currency;
	String recipient;
	String description;
	String merchantName;
	int type;
	PayPalInvoiceData invoice;

	public void setSubtotal(BigDecimal amount) {
		this.amount = amount;
	}

	public void setCurrencyType(String currency) {
		this.currency = currency;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setPaymentType(int type) {
		this.type = type;
	}

	public void setInvoiceData(PayPalInvoiceData invoice) {
		this.invoice = invoice;
	}
}
