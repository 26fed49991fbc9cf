package com.zalleria.state;

import android.content.Context;
import android.util.Log;

import com.zalleria.database.ProductStore;
import com.zalleria.utility.LogUtil;

/**
 * Holds one product's fields, mostly as strings. A shared instance comes from getInstance, but the
 * public constructor also allows separate instances, like the one the store lookup returns.
 */
public final class ProductState {
	
	private String title;
	private String code;
	private String price;
	private String sku;
	private String note;
	private String description;
	private boolean inStock;
	private int quantity;
	private String brand;
	private String category;
	private String sizeInfo;
    private CharSequence[] options;
    private String variant;
    private float discount;
    private String thumbnail;
    private String shipping;
    private String tax;
    private String imageUrl;
    
    private static ProductState instance = null;
    
    public static ProductState getInstance() {
		if (instance == null) {
			instance = new ProductState();
		}
		return instance;
	}
    
	public ProductState() {
		
	    title = "";
		code = "";
		price = "";
		sku = "";
		quantity = 0;
		brand = ""; 
		category = "";
	    sizeInfo = "";
	    variant = "";
	    imageUrl = "";
	    inStock = false;
		note = "";
	    description = "";
	    discount = 0.0F;
	    thumbnail = "";
	    shipping = "";
	    tax = "";
	}
	
	/**
	 * Writes back only code, quantity, sizeInfo and price. Quantity goes as text, so 3 becomes
	 * "3".
	 */
	public final void saveProduct(Context context) {
		
		ProductStore ps = new ProductStore();
		ps.updateProductData(context,code, Integer.toString(quantity), sizeInfo, price);		
	}
	
	/**
	 * Copies fields from the stored product. Title, note, description, inStock, shipping, tax and
	 * imageUrl keep their current values. Any exception, including a null lookup result, is only
	 * logged and leaves the fields copied so far.
	 */
	public final void loadProduct(Context context,String productId) {
		
		try{
			ProductStore ps = new ProductStore();
			ProductState prodState = ps.getProductById(context,productId);
			code = prodState.code;
			price = prodState.price;
			sku = prodState.sku;
			quantity = prodState.quantity;
			brand = prodState.brand; 
			category = prodState.category;
			sizeInfo = prodState.sizeInfo;
			variant = prodState.variant;
			thumbnail = prodState.thumbnail;
			// The stored discount is a percentage, so 15.0 becomes 0.15.
			discount = (prodState.discount / 100);//change to standard decimal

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
	
	public final void setQuantity(int quantity) {
		
		this.quantity = quantity;
	}
	
	public final int getQuantity() {
		
		return quantity;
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
	
	public final void setVariant(String variant) {
		
		this.variant = variant;
	}
	
	public final String getVariant() {
		
		return variant;
	}
	
	public final void setOptions(CharSequence[] ops) {
		
		options = ops;
	}
	
	public final CharSequence[] getOptions() {
		
		return options;
	}
	
	public final void setInStock(boolean s) {
		
		inStock = s;
	}
	
	public final boolean isInStock() {
		
		return inStock;
	}
	
	public final void setDiscount(float d) {
		
		discount = d;
	}
	
	public final float getDiscount() {
		
		return discount;
	}
	
	public final void setNote(String note) {

		this.note = note;
	}
	
	public final String getNote() {
		
		return note;
	}
	
	public final void setDescription(String desc) {
		
		description = desc;
	}
		
	public final String getDescription() {
		
		return description;
	}
	
	public final void setThumbnail(String img) {
		
		this.thumbnail = img;
	}
	
	public final String getThumbnail() {
		
		return thumbnail;
	}

	public final void setShipping(String s) {
		
		this.shipping = s;		
	}
	
	public final String getShipping() {
		
		return this.shipping;		
	}
	
	public final void setTax(String t) {
			
		this.tax = t;		
	}
	
	public final String getTax() {
		
		return this.tax;
	}
	
	
	
	/** Helpers **/
	
	public final void reset() {
		
		code = "";
		price = "";
		sku = "";
		quantity = 0;
		brand = ""; 
		category = "";
	    sizeInfo = "";	    
	}
	
	public final void logProduct() {
		
		LogUtil.log("Product : ", code + " -->" + price + " -->" + sku + " -->" + quantity + " -->" + brand + " -->" + category + " -->" + sizeInfo);
	}
		
	/**
	 * No setter exists, so this returns the "" set by the constructor.
	 */
	public final String getImageUrl() {

		return imageUrl;
	}
}
