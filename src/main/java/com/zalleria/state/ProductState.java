/*
 * Holds the product currently being handled in a lazily created shared instance. loadProduct reads
 * another ProductState from ProductStore and copies most of its fields here, saveProduct writes a
 * few back, and reset clears the identity and price fields. The remaining fields change only
 * through setters.
 */
package com.zalleria.state;

import android.content.Context;
import android.util.Log;

import com.zalleria.database.ProductStore;
import com.zalleria.utility.LogUtil;

public final class ProductState {
	
	private String title;
	private String code;
	private String price;
	private String sku;
	private String smsKeyword;
	private String smsShortCode;
	private boolean carrierBilling;
	private int priceInCents;
	private String brand;
	private String category;
	private String sizeInfo;
    /**
     * Unlike the other fields, options is not set by the constructor, so getOptions returns null
     * until setOptions is called.
     */
    private CharSequence[] options;
    private String duration;
    private float localPrice;
    private String currency;
    private String entryPointUrl;
    private String transactionRef;
    private String imageUrl;
    
    private static ProductState instance = null;
    
    /**
     * Created on the first call; later calls return that same object, even after reset.
     */
    public static ProductState getInstance() {
		if (instance == null) {
			instance = new ProductState();
		}
		return instance;
	}
    
	/**
	 * Every String field starts as "" and the numbers at zero, so these getters return no null
	 * until a setter or loadProduct stores one.
	 */
	public ProductState() {
		
	    title = "";
		code = "";
		price = "";
		sku = "";
		priceInCents = 0;
		brand = ""; 
		category = "";
	    sizeInfo = "";
	    duration = "";
	    imageUrl = "";
	    carrierBilling = false;
		smsKeyword = "";
	    smsShortCode = "";
	    localPrice = 0.0F;
	    currency = "";
	    entryPointUrl = "";
	    transactionRef = "";
	}
	
	/**
	 * Writes back only code, priceInCents, sizeInfo and price. The price in cents goes as text, so
	 * 199 becomes "199".
	 */
	public final void saveProduct(Context context) {
		
		ProductStore ps = new ProductStore();
		ps.updateProductData(context,code, Integer.toString(priceInCents), sizeInfo, price);		
	}
	
	/**
	 * Copies fields from the stored product. Title, smsKeyword, smsShortCode, carrierBilling,
	 * entryPointUrl, transactionRef and imageUrl keep their current values. Any exception,
	 * including a null lookup result, is only logged and leaves the fields copied so far.
	 */
	public final void loadProduct(Context context,String productId) {
		
		try{
			ProductStore ps = new ProductStore();
			ProductState prodState = ps.getProductById(context,productId);
			code = prodState.code;
			price = prodState.price;
			sku = prodState.sku;
			priceInCents = prodState.priceInCents;
			brand = prodState.brand; 
			category = prodState.category;
			sizeInfo = prodState.sizeInfo;
			duration = prodState.duration;
			currency = prodState.currency;
			// The local price is stored in cents, so 1500.0 becomes 15.0.
			localPrice = (prodState.localPrice / 100);//change to standard decimal

			// an empty SKU means no product data was loaded for this id
			if(sku.equals("")){

				Log.e("<< Kiosk >>", "You Product ID may be invalid");
			}
		}
		catch(Exception e){
			LogUtil.log("Exception", "Exception in Loading product Data for productID = "+ productId);
		}
	}
	
	
	
	
	 /** Getters and Setters **/
	
	public final void setTitle(String name) {
		
		this.title = name;
	}
	
	/**
	 * title is never filled by loadProduct or cleared by reset, so it changes only through
	 * setTitle.
	 */
	public final String getTitle() {
		
		return title;
	}
	
	public final void setCode(String code) {
		
		this.code = code;
	}
	
	public final String getCode() {
		
		return code;
	}
	
	public final void setPrice(String price) {
		
		this.price = price;
	}
	
	public final String getPrice() {
		
		return price;
	}
	
	public final void setSku(String sku) {
		
		this.sku = sku;
	}
	
	public final String getSku() {
		
		return sku;
	}
	
	/**
	 * No check ties priceInCents to price; the two are set and saved independently.
	 */
	public final void setPriceInCents(int priceInCents) {
		
		this.priceInCents = priceInCents;
	}
	
	public final int getPriceInCents() {
		
		return priceInCents;
	}
		
	public final String getBrand() {
		
		return brand;
	}
	
	public final void setSizeInfo(String sizeInfo) {
		
		this.sizeInfo = sizeInfo;
	}
	
	public final String getSizeInfo() {
		
		return sizeInfo;
	}
	
	public final void setDuration(String duration) {
		
		this.duration = duration;
	}
	
	public final String getDuration() {
		
		return duration;
	}
	
	public final void setOptions(CharSequence[] ops) {
		
		options = ops;
	}
	
	public final CharSequence[] getOptions() {
		
		return options;
	}
	
	public final void setCarrierBilling(boolean s) {
		
		carrierBilling = s;
	}
	
	public final boolean isCarrierBilling() {
		
		return carrierBilling;
	}
	
	/**
	 * Stored as given; only loadProduct divides by 100.
	 */
	public final void setLocalPrice(float d) {
		
		localPrice = d;
	}
	
	public final float getLocalPrice() {
		
		return localPrice;
	}
	
	public final void setSmsKeyword(String smsKeyword) {

		this.smsKeyword = smsKeyword;
	}
	
	public final String getSmsKeyword() {
		
		return smsKeyword;
	}
	
	public final void setSmsShortCode(String shortCode) {
		
		smsShortCode = shortCode;
	}
		
	public final String getSmsShortCode() {
		
		return smsShortCode;
	}
	
	public final void setCurrency(String currency) {
		
		this.currency = currency;
	}
	
	public final String getCurrency() {
		
		return currency;
	}

	public final void setEntryPointUrl(String s) {
		
		this.entryPointUrl = s;		
	}
	
	public final String getEntryPointUrl() {
		
		return this.entryPointUrl;		
	}
	
	public final void setTransactionRef(String t) {
			
		this.transactionRef = t;		
	}
	
	public final String getTransactionRef() {
		
		return this.transactionRef;
	}
	
	
	
	/** Helpers **/
	
	public final void reset() {
		
		// Clears only code, price, sku, priceInCents, brand, category and sizeInfo; title,
		// duration, localPrice, currency, options and the SMS, billing, link, reference and image
		// fields keep their values.
		code = "";
		price = "";
		sku = "";
		priceInCents = 0;
		brand = ""; 
		category = "";
	    sizeInfo = "";	    
	}
	
	public final void logProduct() {
		
		// Logs seven fields joined by " -->", so code A1, price 1.99, sku S1, 199 cents, brand B,
		// category C and size M log as A1 -->1.99 -->S1 -->199 -->B -->C -->M.
		LogUtil.log("Product : ", code + " -->" + price + " -->" + sku + " -->" + priceInCents + " -->" + brand + " -->" + category + " -->" + sizeInfo);
	}
		
	public final String getImageUrl() {

		return imageUrl;
	}
}
