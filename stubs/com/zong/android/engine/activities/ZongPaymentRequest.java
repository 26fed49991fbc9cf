// Stand-in for the Zong engine's payment request (com.zong.android.engine.activities): what the
// checkout sets before it opens the Zong payment screen (ZongUI).
package com.zong.android.engine.activities;

import java.io.Serializable;

public class ZongPaymentRequest implements Serializable {
	boolean simulationMode;
	boolean debugMode;
	String country;
	String appName;
	String customerKey;
	String lang;
	String transactionRef;
	String phoneNumber;
	String mno;
	String currency;
	String url;
	String itemRef;
	float amount;
	int quantity;
	String label;
	String description;

	public void setSimulationMode(boolean simulationMode) { this.simulationMode = simulationMode; }
	public void setDebugMode(boolean debugMode) { this.debugMode = debugMode; }
	public void setCountry(String country) { this.country = country; }
	public void setAppName(String appName) { this.appName = appName; }
	public void setCustomerKey(String customerKey) { this.customerKey = customerKey; }
	public void setLang(String lang) { this.lang = lang; }
	public void setTransactionRef(String transactionRef) { this.transactionRef = transactionRef; }
	public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
	public void setMno(String mno) { this.mno = mno; }
	public void setCurrency(String currency) { this.currency = currency; }
	public void setUrl(String url) { this.url = url; }

	public void addPricePoint(String itemRef, float amount, int quantity, String label, String description) {
		this.itemRef = itemRef;
		this.amount = amount;
		this.quantity = quantity;
		this.label = label;
		this.description = description;
	}

	/** The amount of the price point, times its quantity. */
	public float getTotal() {
		return amount * quantity;
	}
}
