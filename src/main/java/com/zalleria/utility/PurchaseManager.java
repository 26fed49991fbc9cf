/*
 * Client for a billing server: it builds signed form requests, sends them with retries, parses the
 * JSON replies and mirrors products, users and parental-control settings into local singletons and
 * the product store. Each request method clears the shared requestParams map, adds its own fields,
 * calls addCommonParams, then adds a signature over everything present before sending. Each reply
 * goes through validateResponse, which records errorCode and errorMessage for getErrorMessage to
 * localize. getAppInfo syncs the catalogue, checkPurchaseStatus loads payment options, and
 * startPurchase shows checkout only once options exist. Static fields carry the session and
 * previous-screen state across instances.
 */
package com.zalleria.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.zalleria.checkout.CheckoutDialog;
import com.zalleria.checkout.AccountOfferDialog;
import com.zalleria.checkout.LoginDialog;
import com.zalleria.checkout.SetPinDialog;
import com.zalleria.checkout.PurchaseDialog;
import com.zalleria.checkout.UrlDialog;
import com.zalleria.checkout.VerifyDialog;
import com.zalleria.database.ProductStore;
import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.network.HttpRequester;
import com.zalleria.network.RetryingRequest;
import com.zalleria.payment.ZalleRiaMainActivity;
import com.zalleria.state.AppConfig;
import com.zalleria.state.AppState;
import com.zalleria.state.ProductState;
import com.zalleria.state.SessionState;
import com.zalleria.state.UserState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.apache.http.client.ResponseHandler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances keep mutable request parameters and the last error pair, so every call overwrites what
 * the previous call left, and callers read getErrorCode or getErrorMessage right after a failed
 * call.
 */
@SuppressWarnings("all")
public final class PurchaseManager {

	/**
	 * Retrying sender shared by most request methods; several methods build a local
	 * RetryingRequest instead, and getAppInfo borrows its handler.
	 */
	private RetryingRequest httpClient = new RetryingRequest();
	/**
	 * Reused for every request: each method clears it first, so parameters never carry over from
	 * an earlier call, and "sign" is always put last so it covers every other key.
	 */
	private HashMap requestParams = new HashMap();
	/**
	 * HTTP verb used wherever a method passes requestMethod; getAppInfo also branches on it to
	 * choose get or post.
	 */
	private String requestMethod = "POST";
	/**
	 * Public and static, so any caller can set it; resumePurchase and payPalKeyPurchase branch on
	 * its value ("ACTIVATION", "SUBSCRIPTION", "CONSUMABLE", "screen_purchase",
	 * "screen_tie_purchase").
	 */
	public static String previousScreen = "";
	/**
	 * Set on successful PIN login or registration with a token; isSessionValid measures its
	 * four-minute window from this time.
	 */
	private static Date lastLoginTime;
	/**
	 * Holds the server err_code, or ErrorCodes.defaultCode when a reply is missing or malformed;
	 * getErrorMessage maps it to localized text.
	 */
	private String errorCode = "";
	/**
	 * Static and assigned only in the constructor, so the static showTermsOfUse builds its URL
	 * from an empty base until some PurchaseManager has been created.
	 */
	private static String baseUrl = "";
	/**
	 * Either raw server text, a localized fallback, or the network-unavailable text written by
	 * isNetworkAvailable.
	 */
	private String errorMessage = ""; //$NON-NLS-1$
	LocalizedStrings localizedStrings;

	/**
	 * Set true when validateResponse sees err_code "201"; nothing in this class resets it.
	 */
	public static boolean accountBlocked = false;

	/**
	 * Product id used by the consumable flow: payPalKeyPurchase marks it "pending" and
	 * resumePurchase reads its type back.
	 */
	private static String pendingProductId = "";


	/**
	 * Clears the static session state shared by all instances; with lastLoginTime null,
	 * isSessionValid returns false.
	 */
	public static void resetSession(){
		previousScreen = "";
		lastLoginTime = null;
		pendingProductId = ""; //$NON-NLS-1$
	}

	/**
	 * Loads localized strings for the device locale and reads the server base from a system
	 * property, falling back to the built-in default.
	 */
	public PurchaseManager(Context pContext){
		localizedStrings = StringsLoader.forLocale(pContext.getResources().getConfiguration().locale);
		baseUrl = System.getProperty("zalleria.baseUrl", "https://v9api.billing.example");
	}


	/* -------------------------------------------------------------------------------
	 * 
	 * 		Name    : addCommonParams
	 * 
	 * 		Params  : Context
	 * 
	 * 		Return  : None
	 * 
	 * 		Purpose : To set common request Parameter which are sent to API server
	 * 					with every request. 
	 * 					
	 * 		User    : This methods is used by all methods, which check product status
	 * 					or send purchase request to Api server. . 
	 * 
	 * 
	 * ------------------------------------------------------------------------------- */


	private void addCommonParams(Context ctx) {


		// Adds the fields every signed request carries; callers run it before
		// PaymentUtils.generateSignature, because keys added afterwards are not part of the
		// signature.
		UserState u = UserState.getInstance();
		AppConfig c = AppConfig.getInstance();
		ProductStore store = new ProductStore();
		String app_id = c.softId;

		String uid = u.uid;
		// uid is sent only once one is known; before registration or a user check it is empty and
		// the key is omitted.
		if (uid.equals("") == false) {
			requestParams.put("uid", uid); //$NON-NLS-1$
			LogUtil.log("uid", uid);
		}
		requestParams.put("mobile_platform", "android");
		requestParams.put("aid", c.appId);
		requestParams.put("imei", store.getDeviceId2(ctx));
		requestParams.put("version", "9.0");
		requestParams.put("soft_id", app_id);
		LogUtil.log("mobile_platform", "android");
		LogUtil.log("aid", c.appId);
		LogUtil.log("imei", store.getDeviceId2(ctx)); 
		LogUtil.log("version", "9.0");
		LogUtil.log("soft_id", app_id); //$NON-NLS-1$

	}


	/**
	 * Turns the server "products" object, keyed by product id, into ProductState objects for
	 * first-time insertion; required keys are name, type, price and code, while local_price,
	 * duration and seconds_left are optional.
	 */
	private static ArrayList parseProductList(JSONObject obj1, String currency) {

		String pid = ""; //$NON-NLS-1$
		String product_name = ""; //$NON-NLS-1$
		String activation_code = ""; //$NON-NLS-1$
		String quantity = "0"; //$NON-NLS-1$
		String local_price = "0";
		String type = "ACTIVATION";
		String length = "";
		String exp_date = "";
		ArrayList aryProducts = new ArrayList();

		try {
			Iterator itr = obj1.keys();
			while (itr.hasNext()) {
				// Optional fields are reset on each pass so a product lacking them does not
				// inherit the previous product's values.
				local_price = "0";
				length = "";
				exp_date = "";
				ProductState product = new ProductState();
				Object tmpObj = itr.next();
				pid = tmpObj.toString();
				JSONObject objnode = obj1.getJSONObject(tmpObj.toString());
				LogUtil.log("Product = " + pid, objnode.toString());//$NON-NLS-1$
				product_name = objnode.getString("name"); //$NON-NLS-1$
				type = objnode.getString("type"); //$NON-NLS-1$
				quantity = objnode.getString("price"); //$NON-NLS-1$
				activation_code = objnode.getString("code"); //$NON-NLS-1$

				if(objnode.has("local_price")){
					local_price = objnode.getString("local_price"); //$NON-NLS-1$
				}

				if(objnode.has("duration")){
					length = objnode.getString("duration"); //$NON-NLS-1$
				}

				if(objnode.has("seconds_left")){
					// Converts remaining seconds into an absolute epoch-seconds expiry: with the
					// clock at 1,000,000 s and seconds_left 3600, the stored value is "1003600".
					exp_date = Long.toString(objnode.getLong("seconds_left") + (new Date()).getTime()/1000);
				}

				product.setCode(pid);
				product.setTitle(product_name);
				product.setDuration(length);
				// The server "price" is parsed as an int in cents; a non-numeric value throws and
				// ends the loop, and the products parsed so far are still returned.
				product.setPriceInCents(Integer.parseInt(quantity));
				product.setLocalPrice(Float.parseFloat(local_price));
				// The activation code is stored through setPrice and the product type through
				// setSku, and the rest of this class reads them back from those same fields.
				product.setPrice(activation_code);
				product.setSizeInfo(exp_date);
				product.setSku(type);
				LogUtil.log("local Currency", currency);
				product.setCurrency(currency);
				aryProducts.add(product);
			}
			return aryProducts;

		} catch (Exception e) {
			LogUtil.log("Error in getProductListFromJSON", e.getMessage());
		}
		return aryProducts;
	}


	/**
	 * Stores the server's api_mode as the store environment when the reply carries one, otherwise
	 * "Live"; the ProductStore argument is not used for the call.
	 */
	private static void applyApiMode(Context pContext, ProductStore pStore, JSONObject jsonSuccess) throws JSONException{
		ProductStore store = pStore;
		if (store == null)
			store = new ProductStore();
		if (jsonSuccess != null && jsonSuccess.has("api_mode") && jsonSuccess.getString("api_mode") != "")
			ProductStore.setEnvironment(pContext, jsonSuccess.getString("api_mode"));
		else
			ProductStore.setEnvironment(pContext, "Live");
	}

	/**
	 * Shows a one-button alert in the caller's locale; any failure to build or show the dialog is
	 * only logged.
	 */
	public static void showResultDialog(Context pContext, String doneMessage)
	{
		LocalizedStrings localizedStrings;
		Locale locale = pContext.getResources().getConfiguration().locale;     
		localizedStrings = StringsLoader.forLocale(locale);
		try { 
			AlertDialog alert = new AlertDialog.Builder(pContext).create();
			alert.setMessage(doneMessage);

			// OK button
			alert.setButton(localizedStrings.okButtonText(), new NoOpClickListener());
			alert.show();
		} catch (Exception e) { 
			LogUtil.log("Error in show result register", e.getMessage());
		}

	}

	/**
	 * For each locally stored product that appears in the server object, copies its activation
	 * code and, for subscriptions, its expiry into the store; products missing from the reply are
	 * left untouched.
	 */
	private void updateProductCodes(Context context, JSONObject productlist) {

		try {
			ProductStore store = new ProductStore();
			ArrayList<ProductState> oldproducts = store.getAllProducts(context);

			for (ProductState product:oldproducts) {

				String key = product.getCode(); 

				if(productlist.has(key)){
					JSONObject products = productlist.getJSONObject(key);	
					String code = products.getString("code"); //$NON-NLS-1$
					store.updateActivationCode(code, key, context);	
					if(product.getSku().equals("SUBSCRIPTION")){
						String expiry = products.getString("expiry"); //$NON-NLS-1$
						// seconds_left takes precedence over the literal expiry string: 7200
						// seconds at a clock of 1,000,000 s gives "1007200".
						if(products.has("seconds_left")){
							int seconds_left = products.getInt("seconds_left");
							expiry = Long.toString(seconds_left + (new Date()).getTime()/1000);
						}
						store.updateExpiryDate(expiry, key, context);	
					}
				}
			}
		} catch (JSONException e) {
			// A malformed product entry becomes the generic default error so callers see the same
			// message as for an unreachable server.
			errorCode = ErrorCodes.defaultCode;
			errorMessage = localizedStrings.tooManyUsersMessage(); 
		} catch (Exception e) {
			LogUtil.log("Error in updateProductCode", e.getMessage());
		}
	}

	/*-----------------------------------------
    Check XML products without modified
	 -----------------------------------------*/
	private void checkProducts(Context pcontext, JSONObject pProducts, String currency) {
		String product_code = "";
		try {
			ProductStore store = new ProductStore();
			ArrayList<ProductState> oldproducts = store.getAllProducts(pcontext);
			ArrayList<ProductState> products = new ArrayList<ProductState>();

			String oldVal = "";
			String newVal = "";
			String msg = "";

			if (oldproducts.size() > 0){
				for (ProductState product:oldproducts) {
					product_code = product.getCode();
					// Read before the has() check, so a product missing from the reply raises
					// JSONException, which is reported as the default error and stops the loop.
					JSONObject objnode = pProducts.getJSONObject(product_code);
					LogUtil.log("productid = " + product_code, objnode.toString());
					if (pProducts.has(product_code)) {
						if(product.getSku().equals("ACTIVATION")){
							String activation_code = objnode.getString("code");
							String price = objnode.getString("price");
							store.updateProductStatus(pcontext,product_code, objnode.getString("name"));
							// Old and new prices are compared as strings: stored 199 against "199"
							// matches, but "0199" would count as a change.
							oldVal = Integer.toString(product.getPriceInCents());
							if(oldVal.equals(price) == false){
								newVal = price;
								msg += "\n" + product.getTitle() + " \nold price = " + oldVal + ", new price = " + newVal + "\n"; 
							}
							
							if (objnode.has("local_price")){
								String local_price = objnode.getString("local_price");
								// local_price and currency go through updateProductDataFull only
								// when the server sends a local price; otherwise the shorter
								// update keeps the existing local values.
								store.updateProductDataFull(pcontext, product_code, price, "", activation_code, local_price, currency);
							}else{
								store.updateProductData(pcontext, product_code, price, "", activation_code);
							}
							
						} else if(product.getSku().equals("SUBSCRIPTION")){
							String activation_code = objnode.getString("code");
							String expiry = "";
							if(objnode.has("seconds_left")){
								int seconds_left = objnode.getInt("seconds_left");
								// Subscription expiry is only derived from seconds_left here;
								// without it an empty expiry is written.
								expiry = Long.toString(seconds_left + (new Date()).getTime()/1000);
							}

							store.updateProductStatus(pcontext,product_code, objnode.getString("name"));
							String price = objnode.getString("price");
							oldVal = Integer.toString(product.getPriceInCents());
							if(oldVal.equals(price) == false){
								newVal = price;
								msg += "\n" + product.getTitle() + " \nold price = " + oldVal + ", new price = " + newVal + "\n"; 
							}
							
							if (objnode.has("local_price")){
								String local_price = objnode.getString("local_price");
								store.updateProductDataFull(pcontext, product_code, price, expiry, activation_code, local_price, currency);
							}else{
								store.updateProductData(pcontext, product_code, price, expiry, activation_code);
							}
							
							
						} else if(product.getSku().equals("CONSUMABLE")){
							String price = objnode.getString("price");
							store.updateProductStatus(pcontext,product_code, objnode.getString("name"));
							oldVal = Integer.toString(product.getPriceInCents());
							if(oldVal.equals(price) == false){
								newVal = price;
								msg += "\n" + product.getTitle() + " \nold price = " + oldVal + ", new price = " + newVal + "\n"; 
							}
							
							if (objnode.has("local_price")){
								String local_price = objnode.getString("local_price");
								// Consumables carry neither an expiry nor an activation code in
								// the store, so both are written empty.
								store.updateProductDataFull(pcontext, product_code, price, "", "", local_price, currency);
							}else{
								store.updateProductData(pcontext, product_code, price, "", "");
							}
							
						} else {
							LogUtil.log("Status is wrong", "Do nothing"); 
						}
					} else {
						store.deleteProduct(pendingProductId, pcontext);
						Toast.makeText(pcontext, localizedStrings.invalidProductIdErrorMessage(), 20000).show();
					}
				}				
			} else { // Insert new Products to Store
				// Empty store: first sync, or right after getAppInfo wiped the products because
				// the catalogue version changed.
				products = parseProductList(pProducts,currency);					
				ProductStore bds = new ProductStore();

				for (ProductState product:products){
					bds.insertProduct(pcontext, product);
				}
			}

			// Runs over the list filled by the insert branch: a brand of "error" removes the
			// product, and "false" clears its activation code and shows the tampered-purchase
			// toast.
			for(int unRegIdx=0; unRegIdx<products.size();unRegIdx++){
				String productId = ((ProductState)products.get(unRegIdx)).getCode();
				String sPayPal = ((ProductState)products.get(unRegIdx)).getBrand();
				LogUtil.log(productId, sPayPal);
				if(sPayPal.equals("error") == true){
					store.deleteProduct(productId, pcontext);
				} 
				if(sPayPal.equals("false")){
					store.updateActivationCode("", productId, pcontext);
					Toast.makeText(pcontext, localizedStrings.tamperedPurchaseMessage(), 20000).show();;
				}

			}


		} catch (JSONException e) {
			errorCode = ErrorCodes.defaultCode;
			errorMessage = localizedStrings.tooManyUsersMessage();
		} catch (Exception e) {
			LogUtil.log("Error in Connection.checkproduct", e.getMessage());
		}

	}


	/**
	 * Opens the terms page under baseUrl in a UrlDialog; it is static, so baseUrl holds whatever
	 * the last constructor set.
	 */
	public static void showTermsOfUse(Context pContext, boolean usePayPal){		
		UrlDialog dlg;
		dlg = new UrlDialog(pContext, usePayPal, baseUrl + "/phones/terms_of_use");
		dlg.show();
	}


	/**
	 * Central reply check used by most request methods: it clears the error pair, treats a null
	 * reply as the default error, copies err_code and err_msg from any "ERROR" object, and returns
	 * true only when no "ERROR" key exists.
	 */
	private boolean validateResponse(JSONObject pJSON, Context pContext) {

		errorCode = "";
		errorMessage = "";

		try {

			if (pJSON == null){
				LogUtil.log("No respond from server", "No respond");
				errorCode = ErrorCodes.defaultCode;
				errorMessage = localizedStrings.tooManyUsersMessage();
				return false;
			} 

			// A reply with neither "ERROR" nor "SUCCESS" still passes, and callers then fail on
			// getJSONObject("SUCCESS").
			if (pJSON.has("ERROR")){
				JSONObject jsonErr = pJSON.getJSONObject("ERROR");
				String err_code = jsonErr.getString("err_code");
				String err_msg = jsonErr.getString("err_msg");
				LogUtil.log(err_code, err_msg);


				errorCode = err_code;
				errorMessage = err_msg;

				if(err_code.equals("100") == true){
					return false;
				} else if(err_code.equals("101") == true){
					return false;
				} else if(err_code.equals("103") == true){
					return false;
				} else if(err_code.equals("105") == true){
					return false;
				} else if(err_code.equals("104") == true){
					return false;
				} else if(err_code.equals("106") == true){
					return false;
				} else if(err_code.equals("107") == true){
					return false;
				}
				else if(err_code.equals("108") == true){
					return false;
				}else if(err_code.equals("109") == true){
					return false;
				} else if(err_code.equals("110") == true){
					return false;
				} else if(err_code.equals("111") == true){
					return false;
				} else if(err_code.equals("113") == true){
					// Codes "113" and "114" also wipe every stored activation code before
					// reporting failure.
					new ProductStore().clearActivationCodes(pContext);
					return false;
				} else if(err_code.equals("114") == true){
					new ProductStore().clearActivationCodes(pContext);
					return false;
				} else if(err_code.equals("150") == true){
					return false;
				} else if(err_code.equals("200") == true){
					return false;
				} else if(err_code.equals("203") == true){
					return false;
				} else if(err_code.equals("201") == true){
					// Runs a full status request, which clears requestParams and runs its own
					// validation, so errorCode and errorMessage afterwards come from that nested
					// request rather than this "201" reply.
					checkPurchaseStatus(pContext);
					accountBlocked = true;
					return false;
				}
				else {	
					return false;
				}
			} else{
				return true;
			}

		} catch (JSONException e) {
			errorCode = ErrorCodes.defaultCode;
			errorMessage = localizedStrings.tooManyUsersMessage();
			return false;
		} catch (Exception e) {
			LogUtil.log("error in Json Validation", e.getMessage());
			return false;
		}

	}


	/**
	 * True while fewer than four minutes have passed since lastLoginTime: a login at 10:00 is
	 * valid until 10:04, after which the session token is cleared.
	 */
	public static boolean isSessionValid(){
		boolean s = false;

		try {
			Date now = new Date();
			Calendar cExpire = Calendar.getInstance();
			// With no recorded login, setTime(null) throws and the catch leaves the result false.
			cExpire.setTime(lastLoginTime);
			cExpire.add(Calendar.MINUTE, 4);
			Calendar cNow = Calendar.getInstance();
			cNow.setTime(now);
			if (cExpire.before(cNow)) {
				UserState.getInstance().sessionToken = "";
				s = false;
			} else {
				s = true;
			}


		} catch (Exception e) {

		}

		return s;
	}


	/**
	 * Shared completion step for the SMS, carrier and MOL flows: it validates the reply, writes
	 * price, expiry and code to the store for the current product, and returns true only when the
	 * purchase is usable now.
	 */
	private Boolean handlePurchaseResponse(Context pContext, String pResponse){

		boolean returnval = false;
		ProductState product = ProductState.getInstance();
		String sku = product.getSku();
		String prodid = product.getCode();
		ProductStore store = new ProductStore();

		try {
			JSONObject resp =new JSONObject(pResponse);
			if (validateResponse(resp,pContext) == true){
				JSONObject jsonObj = resp.getJSONObject("SUCCESS"); 

				// Activations and consumables succeed exactly when the server returns a non-empty
				// code.
				if(sku.equals("ACTIVATION") || sku.equals("CONSUMABLE")){
					String price = jsonObj.getString("price");
					String code = jsonObj.getString("code");
					product.setPriceInCents(Integer.parseInt(price));
					store.updateProductData(pContext, prodid, price, "", code);
					if(code.equals("") == false){
						returnval = true;
					} else {
						returnval = false;
					}
				} else if(sku.equals("SUBSCRIPTION")){
					String code = jsonObj.getString("code");
					// expiry must exist in the reply even though only seconds_left decides the
					// result; a missing key throws and maps to the default error.
					String expiry = jsonObj.getString("expiry");
					int seconds_left = jsonObj.getInt("seconds_left");
					String expiry2 = Long.toString(seconds_left + (new Date()).getTime()/1000);
					LogUtil.log("Expdate from server", expiry2);
					String price = jsonObj.getString("price");
					LogUtil.log("Oldprice" + Integer.toString(product.getPriceInCents()) , "new price" + price);
					store.updateProductData(pContext, prodid, price, expiry2, code);					
					
					if (expiry2.equals("")){
						returnval = false;
					} else {
						long epoch = Long.parseLong(expiry2);
						Date currentDate = new Date();
						// The expiry is in seconds and the clock in milliseconds, hence the ×1000;
						// a past expiry is cleared in the store and counts as not purchased.
						if(currentDate.getTime() > epoch*1000){
							store.updateExpiryDate("", prodid, pContext);
							returnval = false;
						} else {
							if(code.equals("") == false && currentDate.getTime() < epoch * 1000) {
								returnval = true;
							}
							else {
								returnval = false;
							}
						}
					}
				} else {
					returnval = false;
					LogUtil.log("Different Product Type", "Returning false");  
				}
			}else{
				returnval = false;
				LogUtil.log("return", " false");
			}
		} catch (JSONException e) {
			returnval = false;
			errorCode = ErrorCodes.defaultCode;
			errorMessage = localizedStrings.tooManyUsersMessage();
		} catch (Exception e) {
			returnval = false;
			LogUtil.log("Error in purchase Complete", e.getMessage());
		}
		return returnval;

	}


	/**
	 * Opens the login dialog without checking the network, unlike the other dialog helpers here.
	 */
	public static void showSignInDialog(Context pContext) {
		LoginDialog dlg = new LoginDialog(pContext);
		dlg.show();		
	}


	/**
	 * Maps the stored errorCode to localized text; code "201" keeps the server's own message, and
	 * any unlisted code returns errorMessage unchanged, which can be server text, a fallback, or
	 * the network message.
	 */
	public final String getErrorMessage(){
		final String e = errorCode;
		if(e.equals("100") == true){
			errorMessage = localizedStrings.apiVersionNotSupportedMessage();
		} else if(e.equals("101") == true){
			errorMessage = localizedStrings.missingParametersMessage();
		} else if(e.equals("103") == true){
			errorMessage = localizedStrings.applicationNotApprovedMessage();
		} else if(e.equals("104") == true){
			errorMessage = localizedStrings.serverDatabaseErrorMessage();
		} else if(e.equals("105") == true){
			errorMessage = localizedStrings.deviceTemporarilyBlockedMessage();
		} else if(e.equals("106") == true){
			errorMessage = localizedStrings.invalidImeiMessage();
		} else if(e.equals("107") == true){
			errorMessage = localizedStrings.accountTemporarilyBlockedMessage();
		} else if(e.equals("108") == true){
			errorMessage = localizedStrings.invalidPinOrIdMessage();
		} else if(e.equals("109") == true){
			errorMessage = localizedStrings.deviceLimitExceededMessage();
		} else if(e.equals("110") == true){
			errorMessage = localizedStrings.invalidProductMessage();
		} else if(e.equals("111") == true){
			errorMessage = localizedStrings.applicationVersionOutdatedMessage();
		} else if(e.equals("113") == true){
			errorMessage = localizedStrings.deviceBannedMessage();
		} else if(e.equals("114") == true){
			errorMessage = localizedStrings.accountBannedMessage();
		} else if(e.equals("150") == true){
			errorMessage = localizedStrings.invalidPayPalTransactionMessage();
		} else if(e.equals("200") == true){
			errorMessage = localizedStrings.insufficientCreditsMessage();
		} else if(e.equals("201") == true){
			// keeps the message from the server
		} else if(e.equals("203") == true){
			errorMessage = localizedStrings.alreadyPurchasedMessage();
		} 
		return errorMessage;
	}


	/**
	 * Returns the shown PIN dialog, or null when no network is connected, in which case
	 * errorMessage holds the enable-network text.
	 */
	public final Dialog showPinLoginDialog(Context pContext){
		if (isNetworkAvailable(pContext)) {
			VerifyDialog dlg = new VerifyDialog(pContext);
			dlg.show(); 
			return dlg;
		}
		return null;
	}

	/**
	 * Reports a failed PayPal payment for the current product; it returns true once the request is
	 * sent and ignores the reply, and returns false without a network or on any exception.
	 */
	public final boolean reportPayPalFailure(Context pContext, String pErrCode, String pErrMsg){

		String errMsg = pErrMsg;
		String errCode = pErrCode;
		LogUtil.log("type", "test" + previousScreen);
		String purchaseURL = baseUrl + "/paypals/purchase";
		String paykey;
		ProductState product = ProductState.getInstance();
		String sign;

		LogUtil.log("url in paypal_payment_step1", "paykey ::" + purchaseURL);
		boolean returnval = false;
		try {
			requestParams.clear();
			String pid = product.getCode();
			// addCommonParams below puts "version" again with the same value, so the key appears
			// once in the signed map.
			requestParams.put("version", "9.0");
			requestParams.put("err_msg", errMsg);
			requestParams.put("err_code", errCode);
			requestParams.put("pid", pid);
			addCommonParams(pContext);
			sign = PaymentUtils.generateSignature(requestParams);
			requestParams.put("sign", sign);

			LogUtil.log("version", "9.0");
			LogUtil.log("err_msg", errMsg);
			LogUtil.log("err_code", errCode);
			LogUtil.log("pid", pid);
			LogUtil.log("sign", sign);

			if (isNetworkAvailable(pContext) == true) {
				paykey = httpClient.sendWithRetry(purchaseURL, requestMethod, requestParams);
				LogUtil.log("resp in payment1", paykey);
				returnval = true;
			}

		} catch (Exception e) {
			Log.e("<< Billing >>", "PayPal payment failed. Please try again or contact support@billing.example.");
			returnval = false;
			LogUtil.log("Error in Paypal purchase fail", e.getMessage());
		}
		return returnval;
	}


	/**
	 * Signs the PIN with the common fields and, on a valid reply, stores token, balance and PIN in
	 * UserState, persists it and starts the four-minute session window.
	 */
	public final boolean loginWithPin(String pPin, Context pContext)
	{

		boolean returnval = false;

		try {
			UserState uState = UserState.getInstance();
			String strPIN = pPin;
			String LoginUrl = baseUrl + "/phones/login";
			// Prepare the arguments to be posted

			requestParams.clear();
			addCommonParams(pContext);
			requestParams.put("pin", strPIN);
			String sign = PaymentUtils.generateSignature(requestParams);
			requestParams.put("sign", sign);

			// Send the request
			String response = httpClient.sendWithRetry(LoginUrl, requestMethod, requestParams);
			LogUtil.log("Url for Login", LoginUrl);
			LogUtil.log("Response from server", response);

			JSONObject resp =new JSONObject(response);
			if (validateResponse(resp, pContext) == true){

				JSONObject jObj_succ=null;
				jObj_succ = resp.getJSONObject("SUCCESS"); 	
				String token = jObj_succ.getString("token");				
				uState.balance = jObj_succ.getString("balance");
				uState.sessionToken = token; 
				lastLoginTime = new Date();
				uState.pin = strPIN;
				uState.saveUser(pContext);
				returnval = true;
			}
			else{
				returnval = false;
			}
		} catch (Exception e) {
			LogUtil.log("Error in Connection.PhoneLogin", e.getMessage() + "_");
			returnval = false;
		}

		return returnval;

	}


	/**
	 * Raw server or default code from the last failed call; cleared at the start of each
	 * validateResponse.
	 */
	public final String getErrorCode(){
		return this.errorCode;
	}

	/* -------------------------------------------------------------------------------
	 * 
	 * 		Name    : startPurchase
	 * 
	 * 		Params  : Context
	 * 
	 * 		Return  : None
	 * 
	 * 		Purpose : To start product purchase process.
	 * 
	 * 
	 * ------------------------------------------------------------------------------- */

	public final void startPurchase(Context pContext)
	{

		// Does nothing at all without a network; the caller then reads the enable-network text
		// from getErrorMessage.
		if (isNetworkAvailable(pContext)){
			 ProductState product = ProductState.getInstance(); 
             // Payment options are filled by checkPurchaseStatus, so that call has to precede this
             // one or the not-available dialog is shown.
             CharSequence[] options = product.getOptions();
             if (options != null && options.length > 0){
            	 CheckoutDialog dlg = new CheckoutDialog(pContext);             	 
            	 // The cancel listener receives this manager and the context so a dismissed
            	 // checkout can be handled by the caller's logic.
            	 dlg.setOnCancelListener(new CancelDialogListener(this, pContext, dlg));
                 dlg.show();
             } else {
	              PaymentUtils.showResultDialog(pContext, localizedStrings.productNotAvailableLocationMessage());            	 
             }

		}

	}

	/**
	 * Completes a PayPal purchase by pay key: on a valid reply with a non-empty pid it saves the
	 * activation code (and a subscription's expiry) to the current product and acknowledges
	 * consumables.
	 */
	public final boolean payPalKeyPurchase(Context pContext, String pPayKey){

		ProductStore store = new ProductStore();

		ProductState product = ProductState.getInstance(); 
		String paykey = pPayKey;
		// Marking the consumable "pending" first lets resumePurchase tell an interrupted purchase
		// from a completed one.
		if (previousScreen.equals("CONSUMABLE")){
			store.updateProductType("pending", pendingProductId, pContext);
		}


		boolean returnval = false;
		String url = baseUrl + "/paypals/pay_key_purchase";
		LogUtil.log("URL", url);

		try {
			requestParams.clear();
			String pid = product.getCode();
			requestParams.put("pay_key", paykey);
			requestParams.put("pid",pid);

			addCommonParams(pContext);
			String sign = PaymentUtils.generateSignature(requestParams);
			requestParams.put("sign", sign);

			LogUtil.log("pay_key", paykey);
			LogUtil.log("pid", pid);
			LogUtil.log("sign", sign);


			String response = httpClient.sendWithRetry(url, requestMethod, requestParams);

			LogUtil.log("Response from PayPal purchase", response);

			JSONObject resp =new JSONObject(response);

			if (validateResponse(resp, pContext) == true){				
				if (resp.has("SUCCESS")){ 
					JSONObject jObj_succ = resp.getJSONObject("SUCCESS");

					if (jObj_succ.has("pid")) {
						String returnpid = jObj_succ.getString("pid");


						String exp_date = "";

						if(product.getSku().equalsIgnoreCase("SUBSCRIPTION")){
							exp_date = jObj_succ.getString("expiry");
							if(jObj_succ.has("seconds_left")){
								int seconds_left = jObj_succ.getInt("seconds_left");
								// As elsewhere, seconds_left overrides the expiry string: 86400 at
								// a clock of 1,000,000 s gives "1086400".
								exp_date = Long.toString(seconds_left + (new Date()).getTime()/1000);
							}
							product.setSizeInfo(exp_date);
						}

						//For All
						String activation_code = jObj_succ.getString("code");

						if (	returnpid.equals(null) == false && 
								exp_date.equals(null) == false && 
								activation_code.equals(null) == false &&
								returnpid.equals("") == false){
							returnval = true;
							product.setPrice(activation_code);
							product.saveProduct(pContext);

							if(product.getSku().equals("CONSUMABLE")){
								// Consumables also send the delivered acknowledgement, which
								// clears and reuses requestParams.
								markConsumableDelivered(pContext);
							}

							Log.i("<< Billing >>", "PayPal payment is successful.");

						} else {
							returnval = false;
							// Only the empty-pid case sets a specific message; the other failures
							// here leave errorMessage as validateResponse or the exception handler
							// set it.
							errorMessage = localizedStrings.activationErrorMessage();
						}
					} else {
						returnval = false;
						Log.e("<< Billing >>", "PayPal payment failed. Please try again or contact support@billing.example.");
						LogUtil.log("Error in PayPal Transaction", "unsuccessful paypal transaction");
					}
				} else {
					returnval = false;
				}
			} else {
				returnval = false;
			}

		} catch (Exception e) {
			LogUtil.log("Error in paypal transaction", e.getMessage());
			returnval = false;
		}

		return returnval;
	}

	/* -------------------------------------------------------------------------------
	 * 
	 * 		Name    : checkGoogleLogin
	 * 
	 * 		Params  : Context, EmailAddress, MailPwd
	 * 
	 * 		Return  : true on success
	 * 					false on fail
	 * 
	 * 		Purpose : To verify user against Google servers
	 * 
	 * 
	 * ------------------------------------------------------------------------------- */

	public final boolean checkGoogleLogin( Context pContext,String pEmailAddress, String pMailPwd )
	{

		// Posts the credentials to the Google login endpoint (overridable by system property)
		// without common fields or signature, and returns true when the reply contains neither the
		// timeout marker nor "Error".
		boolean returnval = false;
		String response = "";
		String url=System.getProperty("zalleria.loginUrl", "https://www.google.com/accounts/ClientLogin");
		RetryingRequest localhttpClient = new RetryingRequest();  

		requestParams.clear();
		requestParams.put("accountType", "GOOGLE");
		requestParams.put("Email", pEmailAddress);
		requestParams.put("Passwd", pMailPwd);
		requestParams.put("source", "ExampleCo-Billing-1.0");
		Log.i("<< Billing >>", "Validating GMail account...");

		// Unlike the other requests this one has no try block, so an exception from the sender
		// reaches the caller.
		response = localhttpClient.sendWithRetry(url, "POST", requestParams);


		LogUtil.log("response from checkGoogleLogin", response);

		if (response.contains(ErrorCodes.serverTimeoutCode) == true) //Failed to connect server
		{
			returnval = false;
		}else
		{
			if (response.contains("Error") == true) 
			{
				returnval = false; // Google returned an error
			}else{
				returnval = true; //$NON-NLS-1$
			}
		}

		return returnval;

	}


	/* -------------------------------------------------------------------------------
	 * 
	 * 		Name    : registerWithPIN
	 * 
	 * 		Params  : PIN, Context
	 * 
	 * 		Return  : true on success
	 * 					false on fail
	 * 
	 * 		Purpose : To register user PIN number with the server
	 * 
	 * 
	 * ------------------------------------------------------------------------------- */
	public final boolean registerWithPin(String pPIN, Context pContext) {
		// Registers a PIN for the email in UserState; on success stores uid and balance, and token
		// and PIN only when a token is returned, then saves the user.
		LogUtil.log("prev screen", previousScreen);
		boolean returnval = false;
		String url;
		String token;

		try {
			url = baseUrl + "/phones/registration";
			Log.i("<< Billing >>", "Registering User...");
			LogUtil.log("url for pin register", url);

			UserState u = UserState.getInstance();

			String email = u.email;
			if (!email.toLowerCase().contains("@")) {
				email += "@gmail.com";			
			}

			String pin = pPIN;

			// Prepare the arguments to be posted
			requestParams.clear();
			requestParams.put("email",email);
			requestParams.put("pin",pin);
			addCommonParams(pContext);
			String sign = PaymentUtils.generateSignature(requestParams);
			requestParams.put("sign", sign);

			LogUtil.log("email", email);
			LogUtil.log("sign", sign);

			// The network check comes after the parameters are built, so returning early here
			// leaves them in requestParams until the next call clears them.
			if (isNetworkAvailable(pContext) == false){
				returnval = false;
				return returnval;
			}

			String response = httpClient.sendWithRetry(url, requestMethod, requestParams);

			LogUtil.log("response in phones/registration", response);

			JSONObject resp =new JSONObject(response);
			if (validateResponse(resp,pContext) == true){
				
				JSONObject jObj_succ = resp.getJSONObject("SUCCESS"); 
				String balance = jObj_succ.getString("balance"); 
				String uid = jObj_succ.getString("uid"); 

				if (jObj_succ.has("token")){
					token = jObj_succ.getString("token");
					u.sessionToken = token;
					lastLoginTime = new Date();
					u.pin = pin;
				}

				u.uid = uid;
				u.balance = balance;
				returnval = true;
				Toast.makeText(pContext, localizedStrings.pinRegisteredMessage(), 20000).show();;
				
				u.saveUser(pContext);
			} else{
				returnval = false;
			}

		} catch (Exception e) {
			errorCode = ErrorCodes.defaultCode;
			errorMessage = localizedStrings.tooManyUsersMessage();
			LogUtil.log("Error in check register", e.getMessage());
			returnval = false;
		}

		return returnval;
	}



	/* -------------------------------------------------------------------------------
	 * 
	 * 		Name    : checkUserRegistered
	 * 
	 * 		Params  : EmailAddress, Context
	 * 
	 * 		Return  : status from the server
	 * 				  "" on fail, null without network
	 * 
	 * 		Purpose : To check user's email address against the server
	 * 
	 * 
	 * ------------------------------------------------------------------------------- */

	public final String checkUserRegistered(String pEmail, Context pContext)
	{
		// Returns the server "status" for the email, "" on any failure, and null only when no
		// network is connected, so callers can tell offline apart from a rejected check.
		String sUserExist = "";

		try { 
			String url = baseUrl + "/phones/check_registered";
			Log.i("<< Billing >>", "Validating User...");
			LogUtil.log("url in check user", url);

			requestParams.clear();

			String email = pEmail;
			if (email.contains("@") == false) //$NON-NLS-1$
			{
				email += "@gmail.com"; //$NON-NLS-1$
			}

			requestParams.put("email",email); 
			addCommonParams(pContext);
			String sign = PaymentUtils.generateSignature(requestParams);
			requestParams.put("sign", sign);
			LogUtil.log("email", email);
			LogUtil.log("sign", sign);

			if (isNetworkAvailable(pContext) == false) {
				sUserExist = null;
				return sUserExist;
			}

			String strXml = httpClient.sendWithRetry(url, requestMethod, requestParams); //send to the post url

			LogUtil.log("resp in user check", strXml);

			JSONObject resp =new JSONObject(strXml); 
			if (validateResponse(resp,pContext) == true){
				JSONObject jObj_succ = resp.getJSONObject("SUCCESS"); 
				String uid = jObj_succ.getString("uid");

				UserState u = UserState.getInstance();
				u.uid = uid;
				u.email = email;
				
				sUserExist = jObj_succ.getString("status");
				// In debug builds the server status is replaced so the forgot-password path can be
				// exercised.
				if (AppState.debug)
					sUserExist = "FORGET_PASSWORD";  
				u.email = email;
				
			} else{
				sUserExist = "";
			}

		} catch (Exception e) {
			errorCode = ErrorCodes.defaultCode;
			errorMessage = localizedStrings.tooManyUsersMessage();
			LogUtil.log("error happen in checkuserregister", e.getMessage());
			sUserExist = "";
		}

		return sUserExist;
	}


	/**
	 * Shows the account offer only when online; offline it silently does nothing apart from
	 * setting errorMessage.
	 */
	public final void showCreateAccountOffer(Context pContext){ 	 
		if (isNetworkAvailable(pContext) == true) {    
			AccountOfferDialog dlg = new AccountOfferDialog(pContext);
			dlg.show(); 
		}
	}



	/* -------------------------------------------------------------------------------
	 * 
	 * 		Name    : deleteProduct
	 * 
	 * 		Params  : pProductID
	 * 
	 * 		Return  : true / false
	 * 
	 * 		Purpose : To delete product with the given ID
	 * 
	 * 
	 * ------------------------------------------------------------------------------- */

	public final boolean deleteProduct(Context pContext, String pProductID)
	{	
		// Asks the server to delete a product; the reply lists the affected pids and each one's
		// activation code is cleared locally rather than the product row being removed.
		boolean returnval = false;
		String response = "";
		ProductStore store = new ProductStore();

		String product_id = pProductID;

		String delete_url = baseUrl + "/phones/delete";
		try {

			requestParams.clear();
			requestParams.put("pid",product_id);

			addCommonParams(pContext);
			String sign = PaymentUtils.generateSignature(requestParams);
			requestParams.put("sign", sign);

			LogUtil.log("pid", product_id);
			LogUtil.log("sign", sign);

			response = httpClient.sendWithRetry(delete_url, requestMethod, requestParams);

			LogUtil.log("URL in confirm buy", delete_url);
			LogUtil.log("response in delete_productByIDs", response);

			JSONObject resp =new JSONObject(response);
			if (validateResponse(resp,pContext) == true){
				JSONObject jObj_succ = resp.getJSONObject("SUCCESS");
				// pid is read through toString and reparsed, so it must serialize as a JSON array;
				// a single string value throws and yields the default error.
				JSONArray pid_array = new JSONArray(jObj_succ.get("pid").toString());
				for (int i=0;i<pid_array.length(); i++){
					store.updateActivationCode("", pid_array.get(i).toString(), pContext);
				}
				returnval = true;
			}

		}catch (JSONException e) {
			errorCode = ErrorCodes.defaultCode;
			errorMessage = localizedStrings.tooManyUsersMessage();
		} catch (Exception e) {
			LogUtil.log("error in delete product", e.getMessage());
			returnval = false;
		}

		return returnval;

	}


	/**
	 * Same null-when-offline contract as showPinLoginDialog.
	 */
	public final Dialog showSetPinDialog(Context pContext){
		if (isNetworkAvailable(pContext) == true) {  
			LogUtil.log("gmail login", UserState.getInstance().email);
			SetPinDialog dlg = new SetPinDialog(pContext);
			dlg.show(); 
			return dlg;
		}
		return null;
	}

	/**
	 * Removes parental control after validating the current PIN; it reads "ERROR" itself instead
	 * of calling validateResponse, so no code is cleared first and store-side effects for banned
	 * codes do not happen here.
	 */
	public final boolean deleteParentalControl(Context pContext, String pCurrentPin){

		boolean returnval = false;
		String response = "";
		String deleteURL ="";

		String pin = pCurrentPin;
		deleteURL = baseUrl + "/parental_control/delete";
		RetryingRequest localhttpClient = new RetryingRequest();


		try {
			requestParams.clear();
			requestParams.put("validate_pin", pin);
			addCommonParams(pContext);

			String sign = PaymentUtils.generateSignature(requestParams);
			requestParams.put("sign", sign);
			LogUtil.log("sign", sign);

			LogUtil.log("url for Delete", deleteURL);

			response = localhttpClient.sendWithRetry(deleteURL, "POST", requestParams);
			LogUtil.log("Response for Parental Control Get", response);

			JSONObject resp =new JSONObject(response);
			if (resp.has("SUCCESS")) {
				returnval = true;
			} else {
				if(resp.has("ERROR")){
					JSONObject jObj_err = resp.getJSONObject("ERROR");	
					String error_code = jObj_err.getString("err_code");
					String error_msg = jObj_err.getString("err_msg");
					errorCode = error_code;
					errorMessage = error_msg;
				}
				returnval = false;
			}



		} catch (JSONException e) {
			errorCode = ErrorCodes.defaultCode;
			errorMessage = localizedStrings.tooManyUsersMessage();
			returnval = false;
		} catch (Exception e) {
			returnval = false;
		}

		return returnval;

	}


	/* -------------------------------------------------------------------------------
	 * 
	 * 		Name    : virtualCreditPurchase
	 * 
	 * 		Params  : Context
	 * 
	 * 		Return  : true on success
	 * 
	 * 		Purpose : To purchase the current product with virtual credits
	 * 
	 * 
	 * ------------------------------------------------------------------------------- */

	public final boolean virtualCreditPurchase(Context pContext)
	{

		// Starts true, but every branch below assigns it, so the value only matters if no branch
		// runs.
		boolean returnval = true;
		try {
			Log.i("<< Billing >>", "Starting Virtual Credit Purchase...");

			UserState u = UserState.getInstance();
			ProductState product = ProductState.getInstance();

			String purchaseURL = baseUrl + "/virtual_credits/purchase";
			// The amount of virtual credit charged equals the product price in cents.
			String vc_amount = Integer.toString(product.getPriceInCents());
			requestParams.clear();
			addCommonParams(pContext);

			requestParams.put("pid", product.getCode());
			requestParams.put("vc", vc_amount);
			requestParams.put("token", u.sessionToken);
			LogUtil.log("pid", product.getCode());
			LogUtil.log("vc", vc_amount);



			String Sign = PaymentUtils.generateSignature(requestParams);				
			requestParams.put("sign", Sign);
			LogUtil.log("sign", Sign);
			LogUtil.log("URL in vcPurchase", purchaseURL);

			String response = httpClient.sendWithRetry(purchaseURL, requestMethod, requestParams);

			LogUtil.log("response in vcPurchase", response);

			JSONObject resp =new JSONObject(response);
			// Validation here uses the application-wide context from AppState rather than the
			// caller's context.
			if (validateResponse(resp, AppState.getInstance().getContext()) == true){
				JSONObject jObj = resp.getJSONObject("SUCCESS");
				String t = jObj.getString("type");
				String activation_code = jObj.getString("code");
				String temp_new_amount = jObj.getString("balance");


				if (activation_code.trim().equals("") == false)
				{
					product.setPrice(activation_code);
					// Round-tripping through Integer normalizes the balance: "0050" is stored as
					// "50", and a non-numeric balance throws before the product is saved.
					u.balance = String.valueOf(Integer.parseInt(temp_new_amount));
					if(t.equalsIgnoreCase("SUBSCRIPTION")){
						String exp_date = jObj.getString("expiry");
						int seconds_left = jObj.getInt("seconds_left");
						exp_date = Long.toString(seconds_left + (new Date()).getTime()/1000);
						product.setSizeInfo(exp_date);
					}
					product.saveProduct(pContext);
					u.saveUser(pContext);
					returnval = true;
					if(product.getSku().equals("CONSUMABLE")){
						markConsumableDelivered(pContext);
					}
					Log.i("<< Billing >>", "Purchase is successful.");
				} else {
					returnval = false;
					Log.e("<< Billing >>", "Error occured. Please try again or contact support@billing.example.");
				}
			} else {
				returnval = false;
			}
		} catch (JSONException e) {
			returnval = false;
			errorCode = ErrorCodes.defaultCode;
			errorMessage = localizedStrings.tooManyUsersMessage();
		} catch (Exception e) {
			returnval = false;
			LogUtil.log("Error in confirm buy", e.getMessage() + " ");
		}
		return returnval ;
	}

	/* -------------------------------------------------------------------------------
	 * 
	 * 		Name    : isNetworkAvailable
	 * 
	 * 		Params  : Context
	 * 
	 * 		Return  : true / false
	 * 
	 * 		Purpose : To verify if a network is available or not
	 * 
	 * 
	 * ------------------------------------------------------------------------------- */

	public final boolean isNetworkAvailable(Context pContext) {
		// Reports whether an active network is connected; every false result also sets
		// errorMessage to the enable-network text but leaves errorCode alone.
		boolean returnval = false;

		try {
			Context context = pContext;
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			boolean network = false;

			if (activeNetwork == null) {
				network = false;
				LogUtil.log("network status", "No Network found");
				errorMessage = localizedStrings.enableNetworkMessage();
				returnval = false;
			}
			else{
				network = activeNetwork.isConnected();
				if(network){
					LogUtil.log("is NetWork available = Yes", activeNetwork.getTypeName());
					returnval = true;
				}
				else{
					errorMessage = localizedStrings.enableNetworkMessage();
					returnval = false;
				}
			}

		} catch (Exception ex) {
			errorMessage = localizedStrings.enableNetworkMessage();
			returnval = false;
		}
		return returnval;
	}

	/* -------------------------------------------------------------------------------
	 * 
	 * 		Name    : checkPurchaseStatus
	 * 
	 * 		Params  : Context
	 * 
	 * 		Return  : String -- "Sms_Finish" when purchased
	 * 							"Purchase_NON_PURCHASE" otherwise
	 * 
	 * 		Purpose : To check the purchase status of the current product
	 * 
	 * 
	 * ------------------------------------------------------------------------------- */

	public final String checkPurchaseStatus(Context pContext){


		// Queries purchase status for the current product and returns "Sms_Finish" when it is
		// owned and, for subscriptions, unexpired; otherwise "Purchase_NON_PURCHASE". On a valid
		// reply it also loads payment options, the PayPal address, title, prices and api mode.
		String check_url = baseUrl + "/phones/check_purchase_status";   
		String response = "";
		String sPaymentStatus = "Purchase_NON_PURCHASE";

		//create product store
		ProductStore store = new ProductStore();

		try {  
			ProductState product = ProductState.getInstance();
			String activation_code = "";
			String pid = product.getCode();
			String sku = product.getSku();
			String mcc = ProductStore.getMobileCountryCode(pContext);
			String mnc = ProductStore.getMobileNetworkCode(pContext);

			requestParams.clear();	    
			addCommonParams(pContext);

			Log.i("<< Billing >>", "Checking your products purchase status...");

			TelephonyManager tm = (TelephonyManager)pContext.getSystemService(Context.TELEPHONY_SERVICE);
			LogUtil.log("is network roaming", tm.isNetworkRoaming());
			// Operator codes are sent only when not roaming and a country code is known, so
			// roaming devices are priced without them.
			if(tm.isNetworkRoaming() == false && mcc.equals("") == false){
				requestParams.put("mcc", mcc);
				requestParams.put("mnc", mnc);
			}

			requestParams.put("pid", pid); 

			// The signature is computed before the network check; offline, the request is
			// abandoned with the signed map left in place.
			String sign = PaymentUtils.generateSignature(requestParams);
			requestParams.put("sign", sign);

			if (isNetworkAvailable(pContext) == false)
			{
				Log.e("<< Billing >>", "Network connectivity is required but unavailable at this moment.");
				return "Purchase_NON_PURCHASE";
			}
			else
			{
				LogUtil.log("URL in Check Purchase status", check_url);
				LogUtil.log("pid", pid);
				LogUtil.log("mcc", mcc);
				LogUtil.log("mnc", mnc);
				LogUtil.log("sign", sign);

				response = httpClient.sendWithRetry(check_url, requestMethod, requestParams);

				LogUtil.log("response in check purchase", response);

				JSONObject resp =new JSONObject(response);

				if (validateResponse(resp, pContext) == true){

					JSONObject jObj_succ = resp.getJSONObject("SUCCESS");
					
					//Parse out the payment methods
					CharSequence[] options = PaymentUtils.getPaymentMethods(pContext, jObj_succ);  

					ProductState.getInstance().setOptions(options);
					
					String name = jObj_succ.getString("name");
					String paypal_email = jObj_succ.getString("paypal_email");
					
					AppConfig appState = AppConfig.getInstance();
					appState.paypalEmail = paypal_email;
					
					store.updateProductStatus(pContext,pid, name);
					applyApiMode(pContext, store, jObj_succ);
					product.setTitle(name);

					if(sku.equals("ACTIVATION")){
						activation_code = jObj_succ.getString("code");
						String price = jObj_succ.getString("price");

						//Local currency
						if(jObj_succ.has("local_price") && jObj_succ.has("local_currency")){
							String local_price = jObj_succ.getString("local_price");
							String localcode = jObj_succ.getString("local_currency");

							// Local prices arrive in hundredths: "1999" becomes 19.99 in the given
							// currency.
							float localprice = Float.parseFloat(local_price) / 100;
							product.setCurrency(localcode);
							product.setLocalPrice(localprice);
						}
						String oldVal = Integer.toString(product.getPriceInCents());
						if(oldVal.equals(price) == false){
							product.setPriceInCents(Integer.parseInt(price));
						}

						store.updateProductData(pContext, pid, price, "", activation_code);
						if(activation_code.equals("") == false){
							sPaymentStatus = "Sms_Finish";
							store.updateSmsPaymentStatus(pContext, sPaymentStatus, pid); //$NON-NLS-1$
							Log.i("<< Billing >>", "Purchase is successful.");
						} else {
							sPaymentStatus = "Purchase_NON_PURCHASE";
							Log.e("<< Billing >>", "Purchase failed. Please try again or contact support@billing.example.");
						}	
					} else if(sku.equals("SUBSCRIPTION")){

						String newVal ="";
						activation_code = jObj_succ.getString("code");
						String exp_date = jObj_succ.getString("expiry");

						if(jObj_succ.has("seconds_left")){
							try {
								// If seconds_left is not an int, the literal expiry string from
								// the reply is kept instead.
								int seconds_left = jObj_succ.getInt("seconds_left");
								exp_date = Long.toString(seconds_left + (new Date()).getTime()/1000);
							} catch (Exception e) {
							}
						}


						String price = jObj_succ.getString("price");
						store.updateProductData(pContext, pid, price, exp_date, activation_code);
						newVal = price;
						product.setPriceInCents(Integer.parseInt(newVal));

						//Local currency
						if(jObj_succ.has("local_price") && jObj_succ.has("local_currency")){
							String local_price = jObj_succ.getString("local_price");
							String localcode = jObj_succ.getString("local_currency");
							float localprice = Float.parseFloat(local_price) / 100;
							product.setCurrency(localcode);
							product.setLocalPrice(localprice);
						}


						if (exp_date.equals("") == true) //subscription
						{ 
							sPaymentStatus = "Purchase_NON_PURCHASE";
						} 
						else
						{
							long epoch = Long.parseLong(exp_date);
							Date currentDate = new Date();
							Date temp = new Date(epoch*1000);
							LogUtil.log("Expiry Date", temp.toString());
							if(currentDate.getTime() > epoch*1000){
								store.updateExpiryDate("", pid, pContext);
								sPaymentStatus = "Purchase_NON_PURCHASE";
							} else {
								// The second time comparison repeats the outer condition, so a
								// subscription counts as owned when its code is non-empty and its
								// expiry is in the future.
								if(activation_code.equals("") == false && currentDate.getTime() < epoch*1000)
								{
									sPaymentStatus = "Sms_Finish";
									store.updateSmsPaymentStatus(pContext, sPaymentStatus, pid);
								}
								else
								{
									sPaymentStatus = "Purchase_NON_PURCHASE";
								}
							}
						}
					} else {
						// Any other type, consumables included, only refreshes the price and is
						// reported as not purchased, so consumables can be bought again.
						String price = jObj_succ.getString("price");
						product.setPriceInCents(Integer.parseInt(price));
						sPaymentStatus = "Purchase_NON_PURCHASE";
						LogUtil.log("Different Product Type", "Returning false");
					}

				}
				else {
					sPaymentStatus = "Purchase_NON_PURCHASE";
				}
			}

		} catch (JSONException e) {
			errorCode = ErrorCodes.defaultCode;
			errorMessage = localizedStrings.tooManyUsersMessage();
			sPaymentStatus = "Purchase_NON_PURCHASE";
			Log.e("<< Billing >>", "Error occured. Please try again or contact support@billing.example.");
		} catch (Exception e) {
			LogUtil.log("errrror happen in check_purchase", e.getMessage());
			sPaymentStatus = "Purchase_NON_PURCHASE";
		}

		return sPaymentStatus;
	}


	/**
	 * Opens the purchase-deletion dialog only in the sandbox environment; in live mode it sets an
	 * explanatory errorMessage instead.
	 */
	public final void showDeletePurchasesDialog(Context pContext){
		if (isNetworkAvailable(pContext) == true) { 
			String env = ProductStore.getEnvironment(pContext);
			if (env.trim().equalsIgnoreCase("sandbox"))
			{
				PurchaseDialog dlg; 
				dlg = new PurchaseDialog(pContext);
				dlg.show(); 
			}
			else
				errorMessage = localizedStrings.deleteSandboxOnlyMessage();
		}
	}


	/**
	 * Startup sync: it sends device details, applies the server's api mode, flags updates, stores
	 * balance and app name, wipes products when the catalogue version changes, and hands the
	 * products to checkProducts.
	 */
	public final void getAppInfo(Context pContext)
	{
		UserState u = UserState.getInstance();
		AppConfig appconfig = AppConfig.getInstance();
		ProductStore store = new ProductStore();

		requestParams.clear();
		String model = store.getModel();
		String manufacturer = store.getManufacturer();
		String os = "Android";
		String os_version = store.getOsVersion();
		String countrycode = store.getNetworkCountryCode(pContext);

		requestParams.put("model ", model);
		requestParams.put("manufacturer ", manufacturer);
		requestParams.put("os", os);
		requestParams.put("os_version", os_version);
		requestParams.put("country_code", countrycode);

		String mcc = ProductStore.getMobileCountryCode(pContext);
		String mnc = ProductStore.getMobileNetworkCode(pContext);


		addCommonParams(pContext);

		// Operator codes are added only when a network code is known.
		if (mnc.equals("") == false){
			requestParams.put("mnc", mnc);
			requestParams.put("mcc", mcc);
		}

		LogUtil.log("model ", model);
		LogUtil.log("manufacturer ", manufacturer);
		LogUtil.log("os", os);
		LogUtil.log("os_version", os_version);
		LogUtil.log("country_code", countrycode);
		LogUtil.log("Api key", appconfig.apiKey);

		String sign = PaymentUtils.generateSignature(requestParams);
		requestParams.put("sign", sign);


		try {
			if (isNetworkAvailable(pContext) == true) {  

				String response = "";
				String geturl = baseUrl + "/phones/get_info";

				// This request bypasses sendWithRetry and issues one call through HttpRequester,
				// sharing the retry client's handler.
				final ResponseHandler responseHandler = HttpRequester.createResponseHandler(httpClient.handler);
				final HttpRequester futureRequest = new HttpRequester(responseHandler);

				if (requestMethod.equals("GET")) {
					response = futureRequest.get(geturl, "", "", requestParams);
				} else if (requestMethod.equals("POST")) {
					response = futureRequest.post("application/x-www-form-urlencoded", geturl, "", "", null, requestParams);
				} else {
					// The request method is not "GET" or "POST"
					Message msg = httpClient.handler.obtainMessage(); 
					Bundle res = new Bundle();
					res.putString("RESPONSE", "ERROR - see logcat");
					msg.setData(res); 
					httpClient.handler.sendMessage(msg);   

					response = "error";
				}

				LogUtil.log("URL for validate application", geturl);

				LogUtil.log("Response from /phones/get_info", response);

				JSONObject resp;
				try {
					resp = new JSONObject(response);
				} catch (Exception e) {
					LogUtil.log("Error in parsing json", e.getMessage());
					resp = null;
				}

				if(resp != null){
					if (resp.has("ERROR")) {
						JSONObject jObj_err = resp.getJSONObject("ERROR");
						String error_code = jObj_err.getString("err_code");
						String error_msg = jObj_err.getString("err_msg");
						errorCode = error_code;
						errorMessage = error_msg;
						// In sandbox, error "108" drops the stored uid and repeats the whole
						// request without it; the return stops this pass from continuing with the
						// error reply.
						if (ProductStore.getEnvironment(pContext).trim().equalsIgnoreCase("sandbox") == true 
								&& error_code.equals("108") == true) 
						{
							ProductStore.insertSystemSetting(pContext, "zalleria_uid", "");
							UserState.getInstance().uid = "";
							getAppInfo(pContext);
							return;
						}
					} else if(resp.has("SUCCESS")) {
						JSONObject jObj_succ = resp.getJSONObject("SUCCESS");

						try{
							String currentEnv = ProductStore.getEnvironment(pContext);
							String apiMode = jObj_succ.getString("api_mode");
							// Moving from a sandbox store to live mode switches the environment,
							// drops the uid and repeats the request so products are reloaded under
							// live settings.
							if (currentEnv.equals("SANDBOX") == true && apiMode.equals("LIVE") == true ) //api_mode = specifies Sandbox or production
							{
								applyApiMode(pContext, store, jObj_succ);
								UserState.getInstance().uid = "";
								getAppInfo(pContext);
								return;
							}
						} catch (Exception e){ 
							LogUtil.log("Error in getinfo", e.getMessage());
						}

						applyApiMode(pContext, store, jObj_succ);

						//get application URL
						String app_url = jObj_succ.getString("app_url");
						String strIsLatest = jObj_succ.getString("is_latest");
						boolean isLatest = false;
						
						if ( strIsLatest.equalsIgnoreCase("TRUE")){
							isLatest = true;
						}
						
						// Only when the app may install packages and is not the latest version
						if (pContext.checkPermission(android.Manifest.permission.INSTALL_PACKAGES, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED && isLatest == false){
							Intent update = new Intent(pContext, ZalleRiaMainActivity.class);
							update.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							AppState.getInstance().setNotice("new_version_available");
							pContext.startActivity(update);
						}

						if(jObj_succ.has("balance")){
							u.balance = jObj_succ.getString("balance"); 
						}

						String currency = "";
						if (jObj_succ.has("currency_code")){
							currency = jObj_succ.getString("currency_code");
						}



						if(jObj_succ.has("app_name")){
							appconfig.appName = jObj_succ.getString("app_name");

							try {
								// The app name is persisted so later launches can read it; a
								// failure here is logged and does not stop the sync.
								SharedPreferences sp = pContext.getSharedPreferences("ZalleRiaXMLVersion", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("appName", appconfig.appName);
								editor.commit();
							} catch (Exception e) {
								LogUtil.log("Error in setEnvironment", e.getMessage());
							}

						}

						if(jObj_succ.has("xml_version")) {

							String xml_version_new = jObj_succ.getString("xml_version");
							String xml_version_old = ProductStore.getXmlVersion(pContext);

							// A changed catalogue version clears all products and the current
							// ProductState so checkProducts takes its insert path; "0.0" is
							// treated as never set, so the first version seen does not wipe
							// anything.
							if (xml_version_new.equals(xml_version_old) == false && xml_version_old.equals("0.0") == false){
								ProductStore.setXmlVersion(pContext, xml_version_new);		
								store.deleteAllProducts(pContext);
								ProductState.getInstance().reset();
							}
							ProductStore.setXmlVersion(pContext, xml_version_new);		
						}

						// A reply without "products" throws JSONException and is reported as the
						// default error after everything above was already applied.
						JSONObject jObj_Products = jObj_succ.getJSONObject("products");
						checkProducts(pContext, jObj_Products, currency);

					}
				}
			}

		} catch (JSONException e) {
			LogUtil.log("json exception in getinfo", e.getMessage());
			errorCode = ErrorCodes.defaultCode;
			errorMessage = localizedStrings.tooManyUsersMessage();
		} catch (Exception e)
		{
			LogUtil.log("Exception in ValidateApplication", e.getMessage());
		}
	}

	/**
	 * Links server-side purchases to this device and copies returned codes into the store; it
	 * returns true for any valid reply, even one without a products object.
	 */
	public final boolean linkPurchases(Context pContext)
	{

		String response = "";
		boolean  returnval= false;

		try{
			String geturl = baseUrl + "/phones/link_purchases";
			Log.i("<< Billing >>", "Linking your purchases...");

			LogUtil.log("URL for link purchase", geturl);

			requestParams.clear();
			addCommonParams(pContext);


			String sign = PaymentUtils.generateSignature(requestParams);
			requestParams.put("sign", sign);

			response = httpClient.sendWithRetry(geturl, requestMethod, requestParams);
			LogUtil.log("sign", sign);
			LogUtil.log("url", geturl);

			LogUtil.log("Response from server for link purchase", response);

			JSONObject resp =new JSONObject(response);
			if (validateResponse(resp,pContext) == true){  

				JSONObject jObj_succ = resp.getJSONObject("SUCCESS");
				try {
					JSONObject jObj_products = jObj_succ.getJSONObject("products");
					updateProductCodes(pContext, jObj_products);
				} catch (Exception e) {
					//No products
				}

				returnval = true; 

			}

		} catch (JSONException e) {
			errorCode = ErrorCodes.defaultCode;
			errorMessage = localizedStrings.tooManyUsersMessage();

			returnval = false;


		} catch (Exception e)
		{
			LogUtil.log("Error in link purchase", e.getMessage());
			returnval= false;
		}
		return returnval;
	}


	/**
	 * Same request as linkPurchases, but returns whether the returned products include the current
	 * product; a missing products object yields false.
	 */
	public final boolean hasLinkedProduct(Context pContext)
	{

		String response = "";
		boolean  returnval= false;

		try{
			String geturl = baseUrl + "/phones/link_purchases";
			LogUtil.log("URL for link purchase", geturl);

			requestParams.clear();
			addCommonParams(pContext);

			String sign = PaymentUtils.generateSignature(requestParams);
			requestParams.put("sign", sign);

			response = httpClient.sendWithRetry(geturl, requestMethod, requestParams);
			LogUtil.log("sign", sign);
			LogUtil.log("url", geturl);

			LogUtil.log("Response from server for link purchase", response);

			JSONObject resp =new JSONObject(response);
			if (validateResponse(resp,pContext) == true){  

				JSONObject jObj_succ = resp.getJSONObject("SUCCESS");
				try {
					JSONObject jObj_products = jObj_succ.getJSONObject("products");
					updateProductCodes(pContext, jObj_products);

					String productId = ProductState.getInstance().getCode();

					return jObj_products.has(productId);

				} catch (Exception e) {
					//No products
				}

			}

		} catch (JSONException e) {
			errorCode = ErrorCodes.defaultCode;
			errorMessage = localizedStrings.tooManyUsersMessage();

			returnval = false;


		} catch (Exception e)
		{
			LogUtil.log("Error in link purchase", e.getMessage());
			returnval= false;
		}
		return returnval;
	}

	/**
	 * Acknowledges delivery of the current consumable; the reply is only logged and failures are
	 * swallowed, so callers cannot detect a lost acknowledgement.
	 */
	public final void markConsumableDelivered(Context pContext){
		//consumable_delivered

		try {
			ProductState product = ProductState.getInstance();
			String purchaseURL = baseUrl + "/phones/consumable_delivered";
			String response = "";
			requestParams.clear();
			requestParams.put("pid", product.getCode());

			addCommonParams(pContext);

			LogUtil.log("pid", product.getCode());

			String sign = PaymentUtils.generateSignature(requestParams);
			requestParams.put("sign", sign);
			response = httpClient.sendWithRetry(purchaseURL, requestMethod, requestParams);

			LogUtil.log("url in consumable_deliverd", purchaseURL);
			LogUtil.log("Response from consumable", response);

		} catch (Exception e) {
			LogUtil.log("error in consumable delivered", e.getMessage());
		}

	}

	/**
	 * Requests an SMS short code and keyword for the current product; they are stored on
	 * ProductState and true is returned only when the reply has an entry keyed by the product id.
	 */
	public final boolean getTxtNationShortCode(Context pContext){

		boolean returnval = false;
		String response = "";
		String geturl = baseUrl + "/txt_nation/request";

		//Init httpclient
		RetryingRequest localhttpClient = new RetryingRequest();

		try {
			requestParams.clear();
			ProductState product= ProductState.getInstance();

			requestParams.put("mcc", ProductStore.getMobileCountryCode(pContext));
			requestParams.put("mnc", ProductStore.getMobileNetworkCode(pContext));  
			requestParams.put("pid", product.getCode());
			addCommonParams(pContext);

			// Sign all variables
			String sign = PaymentUtils.generateSignature(requestParams);
			requestParams.put("sign", sign);

			LogUtil.log("url", geturl);
			LogUtil.log("uid", UserState.getInstance().uid);
			LogUtil.log("mcc", ProductStore.getMobileCountryCode(pContext));
			LogUtil.log("mnc", ProductStore.getMobileNetworkCode(pContext));
			LogUtil.log("pid", product.getCode());
			LogUtil.log("sign", sign);

			// Send it and get back response	
			response = localhttpClient.sendWithRetry(geturl, requestMethod, requestParams);

			LogUtil.log("response from server", response);

			JSONObject resp =new JSONObject(response);
			if (validateResponse(resp,pContext) == true){  
				JSONObject jObj_succ = resp.getJSONObject("SUCCESS");

				if(jObj_succ.has(product.getCode())){
					JSONObject jObj_productcode = jObj_succ.getJSONObject(product.getCode());
					String shortcode = jObj_productcode.getString("shortcode");
					String keyword = jObj_productcode.getString("keyword");

					product.setSmsKeyword(keyword);
					product.setSmsShortCode(shortcode);
					returnval = true;

				} else {
					returnval = false;
				}

			} else{
				returnval = false;
			}

		} catch (JSONException e) {
			errorCode = ErrorCodes.defaultCode;
			errorMessage = localizedStrings.tooManyUsersMessage();
			returnval = false;
		} catch (Exception e)
		{
			LogUtil.log("Exception in getTxtnationShortKey", e.getMessage());
			returnval = false;
		}

		return returnval;

	}


	/**
	 * Same shape as getTxtNationShortCode against the carrier-billing endpoint, always sent as
	 * POST.
	 */
	public final boolean getCarrierBillingShortCode(Context pContext){

		boolean returnval = false;
		String response = "";
		String geturl = baseUrl + "/carrier_billing/request";

		//Init httpclient
		RetryingRequest localhttpClient = new RetryingRequest();

		try {
			requestParams.clear();
			ProductState product = ProductState.getInstance();

			requestParams.put("mcc", ProductStore.getMobileCountryCode(pContext));
			requestParams.put("mnc", ProductStore.getMobileNetworkCode(pContext));  
			requestParams.put("pid", product.getCode());
			addCommonParams(pContext);

			// Sign all variables
			String sign = PaymentUtils.generateSignature(requestParams);
			requestParams.put("sign", sign);

			LogUtil.log("url", geturl);
			LogUtil.log("uid", UserState.getInstance().uid);
			LogUtil.log("mcc", ProductStore.getMobileCountryCode(pContext));
			LogUtil.log("mnc", ProductStore.getMobileNetworkCode(pContext));
			LogUtil.log("pid", product.getCode());
			LogUtil.log("sign", sign);

			// Send it and get back response	
			response = localhttpClient.sendWithRetry(geturl, "POST", requestParams);

			LogUtil.log("response from server", response);

			JSONObject resp =new JSONObject(response);
			if (validateResponse(resp,pContext) == true){  
				JSONObject jObj_succ = resp.getJSONObject("SUCCESS");

				if(jObj_succ.has(product.getCode())){
					JSONObject jObj_productcode = jObj_succ.getJSONObject(product.getCode());
					String shortcode = jObj_productcode.getString("shortcode");
					String keyword = jObj_productcode.getString("keyword");

					product.setSmsKeyword(keyword);
					product.setSmsShortCode(shortcode);
					returnval = true;

				} else {
					returnval = false;
				}

			} else {
				returnval = false;
			}

		} catch (JSONException e) {
			errorCode = ErrorCodes.defaultCode;
			errorMessage = localizedStrings.tooManyUsersMessage();
			returnval = false;
		}  catch (Exception e){
			LogUtil.log("Error in get short code", e.getMessage());
			returnval = false;
		}
		return returnval;

	}

	/**
	 * Confirms an SMS purchase for the current product and delegates parsing and the store updates
	 * to handlePurchaseResponse.
	 */
	public final Boolean completeTxtNationPurchase(Context pContext){

		String response = "";
		boolean returnval = false;

		try { 
			String post_url = baseUrl + "/txt_nation/complete";   
			ProductState product = ProductState.getInstance(); 
			String productID = product.getCode();
			RetryingRequest localhttpClient = new RetryingRequest();  
			requestParams.clear();
			// Prepare the arguments to be posted 

			requestParams.put("pid", productID); 
			addCommonParams(pContext);

			String sign = PaymentUtils.generateSignature(requestParams);
			requestParams.put("sign", sign);

			LogUtil.log("url for Acknowledge", post_url);
			LogUtil.log("pid", productID);
			LogUtil.log("sign", sign);

			response = localhttpClient.sendWithRetry(post_url, "POST", requestParams);

			LogUtil.log("resp from sendTxtNationAcknowledge", response);

			returnval = (handlePurchaseResponse(pContext, response));

		} catch (Exception e) {
			returnval = false;
			LogUtil.log("errrror happen in check_purchase", e.getMessage());
		}
		return returnval;

	}

	/**
	 * Carrier-billing counterpart of completeTxtNationPurchase, with the same result rules from
	 * handlePurchaseResponse.
	 */
	public final Boolean completeCarrierBilling(Context pContext) {

		String response = "";
		boolean returnval = false;

		try { 
			String post_url = baseUrl + "/carrier_billing/complete";   
			ProductState product = ProductState.getInstance();
			String productID = product.getCode();
			RetryingRequest localhttpClient = new RetryingRequest();  
			requestParams.clear();
			// Prepare the arguments to be posted     

			requestParams.put("pid", productID); 
			addCommonParams(pContext);

			String sign = PaymentUtils.generateSignature(requestParams);
			requestParams.put("sign", sign);

			LogUtil.log("url for Acknowledge", post_url);
			LogUtil.log("pid", productID);
			LogUtil.log("sign", sign);


			response = localhttpClient.sendWithRetry(post_url, "POST", requestParams);

			LogUtil.log("resp", response);

			returnval = (handlePurchaseResponse(pContext, response));

		} catch (Exception e) {
			returnval = false;
			LogUtil.log("errrror happen in check_purchase", e.getMessage());
		}
		return returnval;

	}

	/**
	 * Picks up a flow interrupted by an external screen, branching on previousScreen; a context
	 * passed here may be cast to Activity, so it needs to be one for the purchase-screen cases.
	 */
	public final void resumePurchase(Context pContext){
		LogUtil.log("Previous Screen = ", previousScreen);
		if(previousScreen.equals("ACTIVATION") || previousScreen.equals("SUBSCRIPTION")) {
			// Owned activations and subscriptions are not sold again; the reactivated message is
			// left for the caller to show.
			String status = checkPurchaseStatus(pContext);
			if(status.equals("Sms_Finish")){
				Log.i("<< Billing >>", "Product is already purchased.");
				errorMessage = localizedStrings.reactivatedFreeMessage();
			} else {
				startPurchase(pContext);
			}
		}
		if(previousScreen.equals("CONSUMABLE")) {
			ProductStore store = new ProductStore();
			String type = store.getProductType(pendingProductId, pContext);
			//Make sure that the consumable is not purchased
			if(type.equals("pending") && checkPurchaseStatus(pContext).equals("Sms_Finish")){
				Log.e("<< Billing >>", "Product is already purchased.");
				errorMessage = localizedStrings.reactivatedFreeMessage();
				return;
			}
			startPurchase(pContext);
		}
		if(previousScreen.equals("screen_purchase")){
			// Shows success only when the app is active and the server already links the current
			// product; otherwise checkout restarts.
			if(AppState.getInstance().isActive() && hasLinkedProduct(pContext))
				PaymentUtils.showPurchaseSuccess((Activity)pContext, null);
			else
				startPurchase(pContext);
		}
		if(previousScreen.equals("screen_tie_purchase")){
			//link_purchases
			boolean isLinkSuccess = linkPurchases(pContext);
			if(isLinkSuccess == true){
				Activity setting = (Activity)pContext;
				PaymentUtils.showPurchaseSuccess(setting, null);
			} else {

				
				//Get Localization
				LocalizedStrings localizedStrings;
				Locale locale = pContext.getResources().getConfiguration().locale;		
				localizedStrings = StringsLoader.forLocale(locale);
				
				try { 
				AlertDialog alert = new AlertDialog.Builder(pContext).create();
				// The alert text comes from getErrorMessage, so it reflects whatever error
				// linkPurchases recorded.
				alert.setMessage(getErrorMessage());

				// Not cancelable, so the user has to use the button, whose listener receives this
				// manager and context.
				alert.setCancelable(false);
				// OK button
				alert.setButton(localizedStrings.okButtonText(), new DismissClickListener(this, pContext));
				alert.show(); 	     
				}   catch (Exception e) {
					LogUtil.log("Error in show result register", e.getMessage());
				} 

			}

		}
	}

	/**
	 * Requests a payment entry URL and transaction reference for the current product and stores
	 * both on ProductState for the payment page.
	 */
	public final boolean getZongUrl(Context pContext){

		String response = "";
		boolean returnval = false;

		try { 
			String post_url = baseUrl + "/zongs/request";   
			// Prepare the arguments to be posted
			RetryingRequest localhttpClient = new RetryingRequest();    
			ProductState product = ProductState.getInstance();      
			ProductStore store = new ProductStore();  

			requestParams.clear();

			requestParams.put("pid", product.getCode())  ;   
			addCommonParams(pContext);  

			requestParams.put("mcc", store.getMobileCountryCode(pContext));
			requestParams.put("mnc", store.getMobileNetworkCode(pContext));  
			// Operator codes and a fixed msisdn are added before signing, so the signature covers
			// them.
			requestParams.put("msisdn", "15555550000");  

			String sign = PaymentUtils.generateSignature(requestParams);
			requestParams.put("sign", sign);

			LogUtil.log("sign", sign);
			LogUtil.log("URL", post_url);
			LogUtil.log("pid", product.getCode());
			LogUtil.log("mcc", store.getMobileCountryCode(pContext));
			LogUtil.log("mnc", store.getMobileNetworkCode(pContext));  
			LogUtil.log("msisdn", "15555550000");           

			// Send it and get back response          
			response = localhttpClient.sendWithRetry(post_url, "POST", requestParams);  

			LogUtil.log("response from server", response);

			JSONObject resp =new JSONObject(response);
			if (validateResponse(resp,pContext) == true){  

				JSONObject jObj_succ = resp.getJSONObject("SUCCESS");
				LogUtil.log("Success", jObj_succ.toString());

				String u = jObj_succ.getString("url");
				String t = jObj_succ.getString("transaction_ref");

				product.setEntryPointUrl(u);
				product.setTransactionRef(t);

				returnval = true;
			}

		} catch (JSONException e) {
			errorCode = ErrorCodes.defaultCode;
			errorMessage = localizedStrings.tooManyUsersMessage();
			returnval = false;
		} catch (Exception e) {
			LogUtil.log("Error in get Zong URL", e.getMessage());
			returnval = false;
		}
		return returnval;	
	}  

	/**
	 * Finishes the payment started by getZongUrl; the local RetryingRequest shadows the shared
	 * field, and any exception returns false.
	 */
	public final boolean completeZongPayment(Context pContext){

		boolean returnval = false;
		String response = "";

		try {
			String zongComplete = baseUrl + "/zongs/complete";
			Log.i("<< Billing >>", "SMS payment completed."); 
			RetryingRequest httpClient = new RetryingRequest();

			ProductState product = ProductState.getInstance();
			String productID = product.getCode();

			LogUtil.log("url for ZongComplete", zongComplete);
			LogUtil.log("pid", productID);


			requestParams.clear();	    
			requestParams.put("pid",productID);

			addCommonParams(pContext);

			String sign = PaymentUtils.generateSignature(requestParams);
			requestParams.put("sign", sign);
			LogUtil.log("sign", sign);

			response = httpClient.sendWithRetry(zongComplete, "POST", requestParams);

			LogUtil.log("Response from Zong Complete", response);
			
			returnval = handlePurchaseResponse(pContext, response);

		} catch (Exception e) {
			LogUtil.log("Error in Zong Complete", e.getMessage());
		}
		return returnval;
	}



	/**
	 * Fetches the transaction-history URL; the device offset is sent as an RFC 822 zone, for
	 * example "+0100", and "" is returned on any failure.
	 */
	public final String getTransactionListingUrl(Context pContext){

		String transaction_listing_url = "";
		try {
			String getTransactionListingURL = baseUrl + "/phones/get_transaction_listing_url";
			RetryingRequest httpClient = new RetryingRequest();
			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("Z");
			String	timezone = sdf.format(date);
			String response = "";

			requestParams.clear();
			requestParams.put("timezone", timezone);
			addCommonParams(pContext);

			LogUtil.log("timezone", timezone);

			// Sign all variables
			String sign = PaymentUtils.generateSignature(requestParams);
			requestParams.put("sign", sign);
			LogUtil.log("sign", sign);

			LogUtil.log("url for gettransaction url", getTransactionListingURL); 

			response = httpClient.sendWithRetry(getTransactionListingURL, "POST", requestParams);

			LogUtil.log("resp from server", response);


			JSONObject resp =new JSONObject(response);
			if (validateResponse(resp,pContext) == true){  
				JSONObject jObj_succ = resp.getJSONObject("SUCCESS");

				transaction_listing_url = jObj_succ.getString("url");
			}

		} catch (JSONException e) {
			errorCode = ErrorCodes.defaultCode;
			errorMessage = localizedStrings.tooManyUsersMessage();
			return "";
		} catch (Exception e) {
			LogUtil.log("Error in getTransactionListingURL", e.getMessage());
		}
		return transaction_listing_url; 
	}



	/**
	 * Returns the MOL payment URL for the current product, or null when validation fails or
	 * anything throws.
	 */
	public final String getMolPaymentUrl( Context pContext){

		String strRetUrl=null;
		try {
			//Send REQUEST TO GET PAY URL
			String pay1url = baseUrl + "/mols/request";
			Log.i("<< Billing >>", "Starting MOL payment...");
			RetryingRequest httpClient = new RetryingRequest();

			ProductState beginproduct = ProductState.getInstance();
			String productID = beginproduct.getCode();
			ProductStore store = new ProductStore();
			String response1 = "";

			requestParams.clear();
			requestParams.put("mcc", store.getMobileCountryCode(pContext));
			requestParams.put("pid", productID);
			addCommonParams(pContext);

			LogUtil.log("pid", productID);
			LogUtil.log("mcc", store.getMobileCountryCode(pContext));

			response1 = "";
			String sign = PaymentUtils.generateSignature(requestParams);
			requestParams.put("sign", sign);
			LogUtil.log("sign", sign);
			LogUtil.log("url for MOL Request", pay1url);

			response1 = httpClient.sendWithRetry(pay1url, "POST", requestParams);       


			LogUtil.log("Response for MOL Request", response1);

			JSONObject resp =new JSONObject(response1);
			if (validateResponse(resp,pContext) == true){  
				JSONObject jObj_succ = resp.getJSONObject("SUCCESS");

				String url = jObj_succ.getString("url"); 

				strRetUrl = url;
			}


		} catch (JSONException e) {
			errorCode = ErrorCodes.defaultCode;
			errorMessage = localizedStrings.tooManyUsersMessage(); 
			strRetUrl = null; 
		} catch (Exception e) {

		}

		return strRetUrl;
	}



	/**
	 * Completes a MOL payment through handlePurchaseResponse; exceptions are swallowed and give
	 * false.
	 */
	public final boolean completeMolPayment(Context pContext){

		boolean returnval = false;
		try {
			//Complete MOL
			String completeMolUrl = baseUrl + "/mols/complete";
			Log.i("<< Billing >>", "MOL payment is successful."); 
			RetryingRequest httpClient = new RetryingRequest();

			ProductState product = ProductState.getInstance();
			String productID = product.getCode();
			String response = "";

			requestParams.clear();
			requestParams.put("pid", productID);
			addCommonParams(pContext);

			LogUtil.log("pid", productID);

			response = "";

			String sign = PaymentUtils.generateSignature(requestParams);
			requestParams.put("sign", sign);
			LogUtil.log("sign", sign);
			LogUtil.log("url for MOL Request", completeMolUrl);


			response = httpClient.sendWithRetry(completeMolUrl, "POST", requestParams);       

			LogUtil.log("Response for MOL Request", response);

			returnval = handlePurchaseResponse(pContext, response);

		} catch (Exception e) {


		}

		return returnval;
	}


	/**
	 * Loads parental-control settings into the SessionState singleton, which is reset first; null
	 * is returned only when parsing or the request throws.
	 */
	public final SessionState getParentalControl(Context pContext){
		SessionState session = null;

		try {

			String response = "";
			String strUrl ="";
			strUrl = baseUrl + "/parental_control/get";
			RetryingRequest localhttpClient = new RetryingRequest();


			requestParams.clear();
			addCommonParams(pContext);

			String sign = PaymentUtils.generateSignature(requestParams);
			requestParams.put("sign", sign);

			LogUtil.log("sign", sign);
			LogUtil.log("url for MOL Request", strUrl);

			response = localhttpClient.sendWithRetry(strUrl, "POST", requestParams);  

			LogUtil.log("Response for Parental Control Get", response);

			session = SessionState.getInstance();
			JSONObject resp =new JSONObject(response);
			SessionState.getInstance().reset(); 
			if (resp.has("ERROR")){

				JSONObject jObj_err = resp.getJSONObject("ERROR");	
				String error_code = jObj_err.getString("err_code");
				// "PCE001" marks the control as not set up; its code and message are kept for the
				// caller, while other error codes leave the reset session and no recorded error.
				if(error_code.equals("PCE001")){
					errorCode = "PCE001";
					errorMessage = jObj_err.getString("err_msg");
					session.setReady(false);
				}

			} else if (validateResponse(resp,pContext) == false){  
				//Failed
			} else{

				session.setReady(true);
				JSONObject jObj_succ = resp.getJSONObject("SUCCESS"); 
				JSONObject jObj_pc = jObj_succ.getJSONObject("ParentalControl");

				// Monthly limits arrive in hundredths and are cut to whole units: 2550 becomes 25.
				int amountPerMonth = jObj_pc.getInt("amount_per_month") / 100;
				session.setSpendingLimit(amountPerMonth);
				// Ready is first set true and then overwritten by the server status, so only
				// "TRUE" leaves it enabled.
				session.setReady(jObj_pc.getString("status").equals("TRUE"));
				session.setRecoveryEmail(jObj_pc.getString("email"));
			}

		} catch (JSONException e) {
			errorCode = ErrorCodes.defaultCode;
			errorMessage = localizedStrings.tooManyUsersMessage();
			session = null;
		} catch (Exception e) {
			session = null;
		}

		return session;
	}

	/**
	 * Sends the pending saved* values from SessionState and copies them into the live fields only
	 * after the server answers "SUCCESS".
	 */
	public final boolean updateParentalControl(Context pContext){

		boolean returnval = false;
		try {

			String response = "";
			String strUrl ="";
			strUrl = baseUrl + "/parental_control/cud";
			RetryingRequest localhttpClient = new RetryingRequest();

			SessionState s = SessionState.getInstance();
			String Pin = s.pin;
			String email = s.savedRecoveryEmail;
			String newPin = s.savedPin;
			// The limit goes back to hundredths: a saved 25 is sent as 2500, the inverse of
			// getParentalControl.
			int amount_per_month = s.savedSpendingLimit * 100;
			int amount_per_transaction = 0;
			String status_flag = s.savedReady ? "TRUE" : "FALSE";

			requestParams.clear();
			addCommonParams(pContext);

			// The current PIN is required only when control is already enabled; a new PIN is sent
			// only when the saved one is non-blank.
			if (s.ready){
				requestParams.put("validate_pin", Pin);
			}

			if (newPin.trim().toString().equals("") == false){
				requestParams.put("pin", newPin);
			}

			requestParams.put("email", email);
			requestParams.put("amount_per_month", Integer.toString(amount_per_month));
			requestParams.put("amount_per_transaction", Integer.toString(amount_per_transaction));
			requestParams.put("status", status_flag);

			LogUtil.log("email", email);

			LogUtil.log("amount_per_month", Integer.toString(amount_per_month));
			LogUtil.log("amount_per_transaction", Integer.toString(amount_per_transaction));
			LogUtil.log("status", status_flag);

			String sign = PaymentUtils.generateSignature(requestParams);
			requestParams.put("sign", sign);
			LogUtil.log("sign", sign);
			LogUtil.log("url for PIN Save", strUrl);

			response = localhttpClient.sendWithRetry(strUrl, "POST", requestParams);   


			LogUtil.log("Response from parental ctrl update", response);


			JSONObject resp =new JSONObject(response);
			if (resp.has("SUCCESS")){
				s.setSpendingLimit(s.savedSpendingLimit);
				s.setPin(s.savedPin);
				s.setRecoveryEmail(s.savedRecoveryEmail);
				returnval = true;
			} else {
				if(resp.has("ERROR")){
					JSONObject jObj_err = resp.getJSONObject("ERROR");	
					String error_code = jObj_err.getString("err_code");
					String error_msg = jObj_err.getString("err_msg");
					this.errorCode = error_code;
					errorMessage = error_msg;
				}
				returnval = false;
			}



		} catch (JSONException e) {
			errorCode = ErrorCodes.defaultCode;
			errorMessage = localizedStrings.tooManyUsersMessage();
			returnval = false;
		} catch (Exception e) {
			returnval = false;
		}

		return returnval;

	}

	/**
	 * Asks the server to run its forgotten-PIN process; the reply is only logged and all errors
	 * are ignored, so nothing is reported back.
	 */
	public final void forgetParentalPin(Context pContext){

		try {

			String response = "";
			String strUrl ="";
			strUrl = baseUrl + "/parental_control/forget_pin";
			RetryingRequest localhttpClient = new RetryingRequest();

			requestParams.clear();
			addCommonParams(pContext);
			String sign = PaymentUtils.generateSignature(requestParams);
			requestParams.put("sign", sign);
			LogUtil.log("sign", sign);
			LogUtil.log("url for forgetPIN Request", strUrl);

			response = localhttpClient.sendWithRetry(strUrl, "POST", requestParams);       
			LogUtil.log("Response for forgetPIN", response);


		} catch (Exception e) {

		}

	}

}
