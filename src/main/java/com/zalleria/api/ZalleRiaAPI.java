package com.zalleria.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import com.zalleria.database.ProductStore;
import com.zalleria.payment.ZalleRiaMainActivity;
import com.zalleria.payment.ZalleRiaUserDashboard;
import com.zalleria.state.AppConfig;
import com.zalleria.state.AppState;
import com.zalleria.state.ProductState;
import com.zalleria.state.UserState;
import com.zalleria.ui.OptionScreen;
import com.zalleria.utility.LogUtil;
import com.zalleria.utility.MapCache;
import com.zalleria.utility.DateHashId;
import com.zalleria.utility.ZalleRiaInitializer;
import com.zalleria.utility.PaymentUtils;
import com.zalleria.utility.PurchaseManager;
import com.zalleria.utility.Services;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;

/**
 * ZalleRiaAPI takes care of all your In-App purchases
 */
public class ZalleRiaAPI {

	private ProductStore storage = null;

	private ZalleRiaAPI() {
		storage = new ProductStore();
	}

	private static ZalleRiaAPI instance = null;

	public static final int RESULT_SUCCESS = 10;

	public static final int RESULT_FAILURE = 9;

	public static final int RESULT_CANCELED = 11;
	
	public static final String PURCHASE_TYPE_VC = "Pay by Virtual Credit";
	public static final String PURCHASE_TYPE_PAYPAL = "Pay by PayPal";
	public static final String PURCHASE_TYPE_MOLPOINTS = "Pay by MOLPoints";
	public static final String PURCHASE_TYPE_ZONG = "Pay by Phone Bill";
	public static final String PURCHASE_TYPE_MOBILE_PAYMENT = "Pay by My Phone Bill";

	public static final String PURCHASE_TYPE_ALREADY_PURCHASE = "Purchase_Type_Already_Purchase";

	public static final String PRODUCT_ID = "ProductID";

	public static final String PURCHASE_TYPE = "ProductType";
	
	public static final int CURRENCY_VIRTUAL_CREDIT = 1;
	
	public static final int CURRENCY_USD = 2;
	
	public static final int CURRENCY_LOCAL = 3;

	private static final String TAG = "<< ZalleRia >>";

	public static final int REQUEST_CODE = 55654;

	/**
	 * Singleton
	 * 
	 * @param context the context of your Activity
	 * @param r the R class of your project
	 * @param appID - pass in the appID from your ZalleRia Dashboard
	 * @param apiKey - pass in the apiKey from your ZalleRia Dashboard
	 * @return singleton instance of ZalleRiaAPI, null if initialization failed
	 */
	public static ZalleRiaAPI getAPIInstance(Context context, Class r,
			String appID, String apiKey) {
		try {
			// Before anything, set the context
			AppState.getInstance().setContext(context);
			
			if (context == null) {
				Log.e(TAG, "getAPIInstance --> Context is null.");
			}
			if (r == null) {
				Log.e(TAG, "getAPIInstance --> R is null.");
			}
			if ((appID == null) || (appID == "")) {
				Log.e(TAG,
						"getAPIInstance --> appID is either null or empty. Please check your appID");
			}
			if ((apiKey == null) || (apiKey == "")) {
				Log
						.e(TAG,
								"getAPIInstance --> Your API Key is either null or empty. Please check your API Key.");
			}
			if (MapCache.firstMap == null) {
				MapCache.firstMap = new HashMap<String, Integer>();
			}
			if (MapCache.secondMap == null) {
				MapCache.secondMap = new HashMap<String, Integer>();
			}
			if (MapCache.thirdMap == null) {
				MapCache.thirdMap = new HashMap<String, Integer>();
			}

			// the ids of the app's string resources, by name
			if (MapCache.stringIds == null) {
				MapCache.stringIds = new HashMap<String, Integer>();
			}

			Class[] classes = r.getDeclaredClasses();

			for (int i = 0; i < classes.length; i++) {
				if ((classes[i]).getCanonicalName().contains("string")) {
					// Here, you get the class name == String
					Field fieldlist[] = classes[i].getDeclaredFields();
					for (int j = 0; j < fieldlist.length; j++) {
						Field fld = fieldlist[j];
						String name = fld.getName();

						Integer value = (Integer) fld.get(new Object());

						MapCache.stringIds.put(name, value);
					}
				}
			}

			if (instance == null) {
				instance = new ZalleRiaAPI();

				// * Set AppID and API Key
				AppConfig.getInstance().appId = appID;
				AppConfig.getInstance().apiKey = apiKey;
				
				// * Logs for developers
				Log.i(TAG, "Version: 0.9.0");
				Log.i(TAG, "Build: 07292011");
				Log.i(TAG, "ZalleRia is a product of Example Corp.");
				Log.i(TAG, "For any technical queries, please contact support@payments.example.");
				

				// * Initialize all the cache values
				ZalleRiaInitializer.feedApplication(context);
				ZalleRiaInitializer.initApp(context);
				ZalleRiaInitializer.feedUser(context);
				
				// Load Soft_ID
				AppConfig app = AppConfig.getInstance();
				ProductStore ps = new ProductStore();
				String soft_id = ps.getSystemSetting(context, "soft_id");
				if (soft_id.trim().equals("")) {
					soft_id = DateHashId.generateId();
					LogUtil.log("getSoftIDGenerator", soft_id);
					ps.insertSystemSetting(context, "soft_id", soft_id);
				}
										
				app.softId = soft_id;
				
				LogUtil.log(TAG, "getInfo --> Starting...");
				Intent i = new Intent(context, Services.class);
				i.putExtra("ServiceName", "ValidateApp");
				context.startService(i);
				LogUtil.log(TAG, "getInfo --> Finished.");
				
				// If it is "sandbox" mode, we show a prompt metioning that
				String environment = ProductStore.getEnvironment(context);
				if (environment.trim().equalsIgnoreCase("sandbox")) {
					// Check if Sandbox notification flag is set to true
					if (!ProductStore.isSandboxNotification(context)) {
						// If the flag is not true (false or null), we show the option
						final Dialog dialog = new Dialog(context);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						View optionView = OptionScreen.createView((Activity) context);
						dialog.setContentView(optionView);
						dialog.show();
						
						Button okButton = (Button) dialog.findViewById(201);
				        CheckBox checkbox = (CheckBox) dialog.findViewById(203);
				        okButton.setOnClickListener(new SandboxDialogListener(checkbox, context, dialog));
				        // By defautlt, checkbox unchecked, which means that the flag is false.
						// If the user check the checkbox, we set the flag to true, else, we do not set any value and show this screen all the time.
					}
				}
			}

		}
		catch (Exception e) {
			Log.e(TAG, "getAPIInstance:Exception --> " + e.getMessage() + ".");
			LogUtil.log(TAG, "getAPIInstance:Exception --> " + e.getMessage());
			return null;
		}
		return instance;
	}

	/**
	 * Only used in sandbox mode
	 * Deletes any records of purchases for the given activity
	 * Will only work if your product is in SandBox Mode
	 * @param context your context when you make the method call
	 * 
	 */
	public void deletePurchases(Context context) {
		LogUtil.log(TAG, "deletePurchases --> Starting...");
		Log.i(TAG, "deletePurchases --> Starting...");
		
		AppState.getInstance().setContext(context);
		// Check for context
		if (context == null)
			Log.e(TAG, "deletePurchase --> Context is null.");

		try {
			ProductStore ps = new ProductStore();
			// Check whether the actual app is in sandbox mode
			if (ps.getEnvironment(context).trim().toLowerCase().equals("sandbox")) {
				Intent i = new Intent(context, ZalleRiaMainActivity.class);
				i.putExtra("Task", "Task_Delete_Purchase");
				context.startActivity(i);
			}
			else {
				Log.e(TAG, "deletePurchase --> You can only delete in Sandbox Mode.");
			}
		}
		catch (Exception e) {
			Log.e(TAG, "deletePurchase:Exception --> " + e.getMessage() + ".");
		}
		LogUtil.log(TAG, "deletePurchases --> Finished.");
	}

	/**
	 * Initiates a interface for in-app purchase. eg. purchaseProduct(this,
	 * "YOUR_PRODUCT_ID");
	 * 
	 * @param activity
	 *            your context when you make the method call
	 * @param productId
	 *            is the product that the user wants to purchase
	 */
	public void purchaseProduct(Activity activity, String productId) {
		LogUtil.log(TAG, "purchaseProduct --> Starting...");
		Log.i(TAG, "purchaseProduct --> Starting...");
					
		// Set context using AppState
		AppState.getInstance().setContext(activity);
		
		if(activity == null)
			Log.e(TAG, "purchaseProduct --> Context is null.");
		if(productId==null)
			Log.e(TAG, "purchaseProduct --> There are cases that productId is neither null nor empty. E.g. asdasda12312ed.");
		if(productId=="")
			Log.e(TAG, "purchaseProduct --> There are cases that productId is neither null nor empty. E.g. asdasda12312ed.");
		if(!(activity instanceof Activity))
			Log.e(TAG, "purchaseProduct --> The activity is not the activity object.");				
		
		// If it is "sandbox" mode, we show a prompt mentioning that a success screen will always be displayed.
		String environment = ProductStore.getEnvironment(activity);
		if (environment.trim().equalsIgnoreCase("sandbox")) {
			// Check if Sandbox notification flag is set to true
			if (!ProductStore.isSandboxNotification(activity)) {
				// If the flag is not true (false or null), we show the screen.
				final Dialog dialog = new Dialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				View checkboxView = OptionScreen.createView(activity);
				dialog.setContentView(checkboxView);
				dialog.show();
				
				Button okButton = (Button) dialog.findViewById(201);
		        CheckBox checkbox = (CheckBox) dialog.findViewById(203);
		        okButton.setOnClickListener(new PurchaseDialogListener(this, checkbox, activity, productId, dialog));
		        // By defautlt, checkbox unchecked, which means that the flag is false.
				// If the user check the checkbox, we set the flag to true, else, we do not set any value and show this screen all the time.
				
				return ;
			}
		}
		
		//Singleton
		ProductState ps = ProductState.getInstance();
		ps.setCode(productId);
				
		// Start Payment Activity
		AppState.getInstance().setContext(activity);
		Intent i = new Intent(activity, ZalleRiaMainActivity.class);
		i.putExtra("Task", "Task_Purchase");
		activity.startActivityForResult(i, REQUEST_CODE);
		
		LogUtil.log(TAG, "purchaseProduct --> Finished.");
		Log.i(TAG, "purchaseProduct --> Initiating Purchases...");
	}

	/**
	 * Checks whether your user have purchased the product before
	 * eg. isProductPurchased(this, "YOUR_PRODUCT_ID");
	 * 
	 * @param context the context when you make the method call
	 * @param productId is the product that you are checking
	 * @return boolean Is boolean that returns true if the user have purchased the product. Else, returns false.
	 */
	public boolean isProductPurchased(Context context, String productId) {
		try {
			LogUtil.log(TAG, "isProductPurchased --> Starting...");
			Log.i(TAG, "isProductPurchased --> Starting...");
			
			//Set context
			AppState.getInstance().setContext(context);
			
			// Check for empty or null productID
			if ((context == null))
				Log.e(TAG,
						"isProductPurchased --> Context is null.");
				if ((productId == null))
				Log.e(TAG,
						"isProductPurchased -->  productID is either null or empty. Please check your productID");
						
			Boolean result = false;
						
			//Singleton
			ProductState ps = ProductState.getInstance();
			ps.reset();
	
			if(storage.hasProducts(context)) {
				ps.loadProduct(context,productId);
				ps.logProduct();
				
				if (ps.getSku().equals("ACTIVATION")) {
					// Check Activation Product locally
					result = checkActivationLocal(context, productId);
					LogUtil.log(TAG, "isProductPurchased --> Finished.");
					Log.i(TAG, "isProductPurchased --> Finished.");
				}
				else if (ps.getSku().equals("SUBSCRIPTION")) {
					// Check Subscription Product locally
					result = checkSubscriptionLocal(context, productId);
					LogUtil.log(TAG, "isProductPurchased --> Finished.");
					Log.i(TAG, "isProductPurchased --> Finished.");
					
					
				}
				else if (ps.getSku().equals("CONSUMABLE")) {
					LogUtil.log(TAG, "isProductPurchased --> Finished.");
					Log.i(TAG, "isProductPurchased --> Finished.");
					// Check Consumable Product locally
					result = checkConsumableLocal(context, productId);
					
				}
				else {
					Log.e(TAG, "isProductPurchased --> Your Product type may be invalid.");
					LogUtil.log(TAG, "isProductPurchased --> Finished.");
				}
				
			}
			
			return result;
		}
		catch (Exception e) {
			Log.e(TAG, "isProductPurchased:Exception --> " + e.getMessage() + ".");
		}
		return false;
	}
	
	/**
	 * Returns the Expiry date of the Subscription productID
	 * eg. getSubscriptionExpiryDate(this, "YOUR_PRODUCT_ID");
	 * @param context the context where the method is called
	 * @param productId of the subscription product that you want to check
	 * @return Date Expiry Date of the subscription, null if it is not purchased or it is not a subscription product
	 */
	public Date getSubscriptionExpiryDate(Context context, String productId) {
		try {
			Log.i(TAG, "getSubscriptionExpiryDate --> Starting...");
			LogUtil.log(TAG, "getSubscriptionExpiryDate Starting...");
			// Set Context
			AppState.getInstance().setContext(context);
			
			// Check for empty or null contex
			if ((context == null))
				Log.e(TAG,
						"getSubscriptionExpiryDate --> Context is null.");
				if ((productId == null) || (productId == ""))
					Log.e(TAG,
							"isProductPurchased --> productID is either null or empty. Please check your productID");
			
			// Fetch the expiry date store in the database
			String expiryDate = storage.getExpiryDate(context,productId);
			Date date = null;
			Long expiryTime = 0l;
			// ProductStore gives "0" for a product that has no expiry date.
			if(expiryDate.trim().toString().equals("") || expiryDate.trim().equals("0")) {
				Log.e(TAG, "getSubscriptionExpiryDate --> The product do not have expiry date or it is not a subscription product.");
				LogUtil.log(TAG, "getSubscriptionExpiryDate --> Finished.");
			}
			else {
				expiryTime = Long.parseLong(expiryDate);
				date = new Date(expiryTime* 1000);
				LogUtil.log(TAG, "getSubscriptionExpiryDate --> Finished.");
			}
			return date;
			
		}
		catch (Exception e) {
			Log.e(TAG, "getSubscriptionExpiryDate:Exception --> " + e.getMessage() + ".");
		}
		return null;
		
	}
	
	/**
	 * Finishes a Consumable product by clearing its stored activation code.
	 * @param context the context where the method is called
	 * @param productID of the consumable product that you want to finish
	 * @return true if the product is a Consumable product and it was finished. Else, returns false.
	 */
	public boolean finishConsumable(Context context, String productID) {
		try {
			LogUtil.log(TAG, "finishConsumable --> Starting...");
			Log.i(TAG, "finishConsumable --> Starting...");
			
			AppState.getInstance().setContext(context);
			
			// Check for empty or null context
			if ((context == null))
				Log.e(TAG,
						"finishConsumable --> Context is null.");
			
			// Check for empty or null productID
			if ((productID == null) || (productID == ""))
				Log.e(TAG,
						"isProductPurchased --> productID is either null or empty. Please check your productID");
			
			ProductState ps = ProductState.getInstance();
			ps.loadProduct(context,productID);
			
			if(ps.getSku().equalsIgnoreCase("CONSUMABLE")) { // if the productID is valid consumable product
				storage.updateActivationCode("",productID, context);
				LogUtil.log(TAG, "finishConsumable --> Finished.");
				return true;
			}
			else {
				Log.e(TAG, "finishConsumable --> The productID is not a consumable productID, you can't call finishConsumable(Context,String) with this productID");
				return false;
			}
		} 
		catch (Exception e) {
			Log.e(TAG, "finishConsumable:Exception --> " + e.getMessage() + ".");
			return false;
		}
	}

	/**
	 * Reset ZalleRiaAPI to a clean state <br> <br>
	 * E.g. Returns all cache variables and settings to its initial value. 
	 * 
	 * @param context
	 */
	public void resetZalleRia(Context context) {
		LogUtil.log(TAG, "resetZalleRia Starting...");
		Log.i(TAG, "resetZalleRia --> Starting...");
		
		AppState.getInstance().setContext(context);
		
		// Check for empty or null context
		if ((context == null))
			Log.e(TAG, "resetZalleRia --> Context is null.");
		
			
		new PurchaseManager(context);

		UserState us = UserState.getInstance();

		us.uid = "";
		us.phone = "";
		us.email = "";
		us.balance = "";
		us.sessionToken = "";

		// Delete records in database
		storage.deleteAllProducts(context); // Reset all the products stores in
											// the database
		
		ProductState ps = ProductState.getInstance();
		ps.reset();
		
		ZalleRiaInitializer.feedApplication(context);
		ZalleRiaInitializer.initApp(context);
		
		// Reset stored sandbox user data
		ProductStore ps1 = new ProductStore();
		ps1.deleteSystemSetting(context, "sandboxzalleria_uid");
		ps1.deleteSystemSetting(context, "sandboxzalleria_email");
		ps1.deleteSystemSetting(context, "sandboxzalleria_phoneNo");
		
		// Reset stored user data
		ps1.deleteSystemSetting(context, "zalleria_uid");
		ps1.deleteSystemSetting(context, "zalleria_email");
		ps1.deleteSystemSetting(context, "zalleria_phoneNo");
		ZalleRiaInitializer.feedUser(context);
		
		PurchaseManager.resetSession();
		Services.startDate = null;
		LogUtil.log(TAG, "resetZalleRia Finished.");
		
	}

	/**
	 * Launches the User Dashboard interface
	 * Shows an error dialog instead when the network is not available
	 * 
	 * @param context
	 */
	public void showUserDashboard(Activity context) {
		Log.i(TAG, "showUserDashboard --> Starting...");
		PurchaseManager pm = new PurchaseManager(context);
		if (pm.isNetworkAvailable(context)) {
			Intent i = new Intent(context, ZalleRiaUserDashboard.class);
			context.startActivity(i);
		}
		else {
			PaymentUtils.showResultDialog(context, pm.getErrorMessage());
		}
		
		LogUtil.log(TAG, "showUserDashboard --> Finished.");
	}

	/**
	 * Check Activation Product Locally
	 * @param context Context
	 * @return boolean Returns true if the activation product is valid. Else, returns false.
	 */
	private boolean checkActivationLocal(Context context, String productID) {
		LogUtil.log(TAG, "checkActivationLocal --> Starting...");
		ProductStore ps = new ProductStore();
		
			boolean result = false;
			
			AppConfig app = AppConfig.getInstance();
			ProductState productMap = ProductState.getInstance();
			String type = productMap.getSku();
			String appKey = app.apiKey;
			String deviceID = ps.getDeviceId2(context);
			String constructedHash = productMap.getCode() + deviceID + appKey;
			String localActCode = Sha1Hasher.hash(constructedHash).toString();
			String actCode = ps.getActivationCode(context, productID);
			
			// Check local activation code
			if (actCode.trim().equals(localActCode) && type.equals("ACTIVATION")) {
				result = true;
				LogUtil.log(TAG, "checkActivationLocal --> Finished.");
			}
			else {
				LogUtil.log(TAG, "checkActivationLocal --> Finished.");
			}
		return result;
	}
	
	/**
	 * Check Subscription Product Locally
	 * @param context Context
	 * @return Returns true if the subscription product is valid. Else, returns false.
	 */
	private boolean checkSubscriptionLocal(Context context, String productID) {
		LogUtil.log(TAG, "checkSubscriptionLocal --> Starting...");
		ProductStore ps = new ProductStore();
		
		AppConfig app = AppConfig.getInstance();
		
		ProductState productMap = ProductState.getInstance();			
		String type = productMap.getSku();
		
		String appKey = app.apiKey;
		String deviceID = ps.getDeviceId2(context);
	
		try {
			boolean result = false;
			
			String expiryDate = productMap.getSizeInfo();
			if(!expiryDate.equals("")) {
				
				Long expiryTime = Long.parseLong(expiryDate);
					
				Date date = new Date();
				Long timeNow = date.getTime();
					
				if(timeNow > expiryTime*1000) {
					storage.updateExpiryDate("0",productID,context);
					return false;
				}
			}
			
			String code = productMap.getPrice();
			
			String constructedHash = productMap.getCode()+deviceID+appKey;
			String localActCode = Sha1Hasher.hash(constructedHash).toString();
			
			LogUtil.log("Database code", code+" "+constructedHash+" "+localActCode+" "+code);
			// Check local activation code
			if (code.equals(localActCode) && type.equals("SUBSCRIPTION")) {
				result = true;
				LogUtil.log(TAG, "checkSubscriptionLocal --> Finished.");
			}
			else {
				LogUtil.log(TAG, "checkSubscriptionLocal --> Finished.");
			}
			return result;
		}
		catch(Exception e) {
			LogUtil.log("checkSubscriptionLocal --> Error in check subscription local", e.getMessage());
		}
		return false;
	}
	
	/**
	 * Check Consumable Product Locally
	 * @param context Context
	 * @return Returns true if the consumable product is valid. Else, returns false.
	 */
	private boolean checkConsumableLocal(Context context, String productID) {	
		LogUtil.log(TAG, "checkConsumableLocal --> Starting...");
		ProductStore ps = new ProductStore();
		
		
			boolean result = false;
			
			AppConfig app = AppConfig.getInstance();
			String type = ProductState.getInstance().getSku();
			String appKey = app.apiKey;
			String deviceID = ps.getDeviceId2(context);
			
			String constructedHash = productID+deviceID+appKey;
			String localActCode = Sha1Hasher.hash(constructedHash).toString();
			String actCode = storage.getActivationCode(context, productID).trim();
					
			if (actCode.equals(localActCode) && type.equals("CONSUMABLE")) {
				result = true;
				LogUtil.log(TAG, "checkConsumableLocal --> Finished.");
			}
			else {
				LogUtil.log(TAG, "checkConsumableLocal --> Finished.");
			}
			return result;
	}
}
