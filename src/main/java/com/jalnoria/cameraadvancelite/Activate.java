/*
 * Shows and changes the app's license state, kept as two flags (purchased and registered) in the
 * private "UIPrefsFile" preferences. onResume reloads the flags and rebuilds the screen through
 * populateUI, which shows or hides the purchase, activate and deactivate menus and rebinds their
 * buttons. activate, register and deactivate each show a blocking progress dialog, make SimpleDB
 * calls on a worker thread, then save the flags and post populateUI back to the UI thread.
 * Failures there go to errorDialog. A purchase is started through ZalleRiaAPI, and its outcome
 * arrives in onActivityResult.
 */
package com.jalnoria.cameraadvancelite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;

import com.zalleria.api.ZalleRiaAPI;

public class Activate extends Activity {
	
	//Identifiers for the ZalleRia payment service
	private final String apiKey = "YOUR_ZALLERIA_API_KEY";
	private final String appId = "YOUR_ZALLERIA_APP_ID";
	private final String productId = "YOUR_ZALLERIA_PRODUCT_ID";
	
	/**
	 * Created in onCreate; the purchase button set up by populateUI uses it, and onResume only
	 * runs after onCreate.
	 */
	protected ZalleRiaAPI zalleriaAPI;	
	/**
	 * In-memory copy of the saved flags. Worker threads change them, call writePrefs, then ask the
	 * UI thread to redraw.
	 */
	private boolean mPurchased = false;
	private boolean mRegistered = false;
	/**
	 * Shared by activate, register and deactivate. Each one replaces it and dismisses it at the
	 * end of its own worker thread.
	 */
	private ProgressDialog pd;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activation);
		
		zalleriaAPI = ZalleRiaAPI.getAPIInstance(this, R.class, appId, apiKey);
		
		// Bound once here because this button always calls deactivate. The other buttons are
		// rebound on every populateUI, because their action depends on the flags.
		Button deactivateBut = (Button) findViewById(R.id.deactivate_but);
		deactivateBut.setOnClickListener(new View.OnClickListener()	{
			@Override public void onClick(View v) { deactivate(); } });		
    }
	
	@Override
    protected void onPause() {
          super.onPause();                
    }

    @Override
    protected void onResume() {
        super.onResume();
		// onActivityResult runs before onResume, so the payment handlers save their flag before
		// this reread. Otherwise readPrefs would put back the old value.
		readPrefs();	  
		populateUI();
    }
    
	//Helper routine to read the Activation state from Preferences
	private void readPrefs() {
		// Mode 0 is private. Missing keys read as false, so a first run shows the unpurchased,
		// unregistered screen.
		SharedPreferences settings = getSharedPreferences("UIPrefsFile", 0);	
		mPurchased = settings.getBoolean("purchased", false);
		mRegistered = settings.getBoolean("registered", false);	
	}
	
	//Helper routine to write the activation state to Preferences
	private boolean writePrefs() {
		SharedPreferences settings = (SharedPreferences) getSharedPreferences("UIPrefsFile", 0);
		SharedPreferences.Editor editor = settings.edit();	
        editor.putBoolean("purchased", mPurchased);
        editor.putBoolean("registered", mRegistered);
        // commit writes synchronously and returns whether it succeeded; no caller here looks at
        // the result.
        return editor.commit();
	}
	
	//Helper routine to update the UI state.
	private void populateUI() {
	    LinearLayout purchase_menu = (LinearLayout) findViewById(R.id.purchase_menu);
	    LinearLayout activate_menu = (LinearLayout) findViewById(R.id.activate_menu);
	    LinearLayout deactivate_menu = (LinearLayout) findViewById(R.id.deactivate_menu);
	    Button activateBut = (Button) findViewById(R.id.activate_but);
	    Button purchaseBut = (Button) findViewById(R.id.purchase_but);
	    Button marketBut = (Button) findViewById(R.id.market_but);
	    
	    ImageView purchasedInd = (ImageView) findViewById(R.id.purchased_img);
	    ImageView registeredInd = (ImageView) findViewById(R.id.registered_img);
	    
	    // A purchased app hides the purchase menu. Otherwise the menu is shown with a market link
	    // and a purchase button.
	    if (mPurchased)	{
    		purchase_menu.setVisibility(View.GONE);    	    	
    	    purchasedInd.setImageResource(R.drawable.activated);    	    
	    } else {
    	    purchasedInd.setImageResource(R.drawable.deactivated);    	    
	    	marketBut.setOnClickListener(new View.OnClickListener() { @Override
				public void onClick(View v) {
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=com.jalnoria.cameraadvance"));
				startActivity(marketIntent); } });
    		purchase_menu.setVisibility(View.VISIBLE);   
    		purchaseBut.setText(R.string.purchase);
    		// The payment screen reports back through onActivityResult with codes 10, 9 or 11.
    		purchaseBut.setOnClickListener(new View.OnClickListener() { @Override
				public void onClick(View v) { zalleriaAPI.purchaseProduct(Activate.this,productId); } });	    		    	    	
	    }	    
	    
	    if (mRegistered) { registeredInd.setImageResource(R.drawable.activated); }
	    else { registeredInd.setImageResource(R.drawable.deactivated); }	    
	    
	    // Neither flag set: the name/password form signs in to an existing account. Purchased but
	    // not registered: the same form creates an account. Any registered state, including
	    // registered without purchase, falls to the else branch and shows only the deactivate
	    // menu.
	    if ((!mPurchased) && (!mRegistered)) {
    		activate_menu.setVisibility(View.VISIBLE);
    		deactivate_menu.setVisibility(View.GONE);
    		TextView msgView = (TextView) findViewById(R.id.activate_msg_view);
    		msgView.setText(R.string.activate_msg);	
    		activateBut.setText(R.string.activate);
    		activateBut.setOnClickListener(new View.OnClickListener() {
    			@Override public void onClick(View v) { activate(); } });	    			    			
    	}
    	else if ((mPurchased) && (!mRegistered)) {
    		TextView msgView1 = (TextView) findViewById(R.id.activate_msg_view);
    		msgView1.setText(R.string.register_msg);	
    		activateBut.setText(R.string.register);
    		activateBut.setOnClickListener(new View.OnClickListener() {
	    			@Override public void onClick(View v) { register(); } });	 
    		activate_menu.setVisibility(View.VISIBLE);
    		deactivate_menu.setVisibility(View.GONE);    		
    	} else {
    		activate_menu.setVisibility(View.GONE);
    		deactivate_menu.setVisibility(View.VISIBLE);
    	}	    	    
	}
	
	//Communication thread to validate and activate the Application.
	protected void activate() {	        
		// Indeterminate and not cancelable, so the screen stays blocked until the worker thread
		// calls pd.dismiss.
		pd = ProgressDialog.show(Activate.this,null, getString(R.string.processing_req), true,false);
    	// The network lookups run off the UI thread; every UI change inside goes through
    	// runOnUiThread or errorDialog.
    	new Thread(new Runnable() { public void run() {    
    		String _name = ((EditText) findViewById(R.id.name_val)).getText().toString();    
    		String _pwd = ((EditText) findViewById(R.id.pwd_val)).getText().toString();    
    		// An empty name or password makes no network call and only shows the fill-in toast.
    		if ((_name.length() > 0) && (_pwd.length() > 0)) {    		
    			try {
    				//Use the SimpleDB calls to validate the user.        	     						    			    							    
    				String userID = SimpleDB.findUser(_name,_pwd);
    				// A null id means the name/password pair matched no account.
    				if (userID != null) {	
    					//Check to see if the deviceID was already previously registered
    					Map<String, String> userAtt = SimpleDB.getAttributesForUser(userID);    				
    					// "0" marks an account bound to no device; deactivate stores it.
    					String deviceID = userAtt.get("deviceID"); 
    					String locDeviceID = getDeviceID();     
    					
    					//allow only one device to activate
    					if ((!deviceID.equals( locDeviceID )) && (!deviceID.equals( new String("0")))) {    						   
    						// Example: stored "0" is accepted and rebound to this device; a stored
    						// id equal to locDeviceID is accepted without an update; any other
    						// stored id is refused here.
    						errorDialog(R.string.activated_error_msg);    
    					} else {
    						//Update the deviceID if anything has changed.
    						if (!deviceID.equals(locDeviceID)) {
    							SimpleDB.updateDeviceID(userID,locDeviceID);    						
    						}
    						//Update the Purchased and Registered state and update the UI.
    						mPurchased = true;
    	    				mRegistered = true;
    	    				// Flags are saved before the redraw, so a later onResume reread finds
    	    				// the same state.
    	    				writePrefs();    	    			    	    				    	    				
    	    				// populateUI touches views, so it is posted to the UI thread.
    	    				runOnUiThread(new Runnable() { public void run() { populateUI(); } });
    					}    					    						
    				} else {
    					//User not found from the validation service
    	    			errorDialog(R.string.user_notfound_error_msg);
    	    		}
    			} catch (Exception e) {
    				//Communication Error - Issue!    			
    				errorDialog(R.string.communication_error_msg);
    			}    			
    		} 
    		//Fields incomplete
    		else { runOnUiThread(new Runnable() { public void run() {
    			Toast.makeText(getApplicationContext(), R.string.fill, Toast.LENGTH_SHORT).show(); } }); }
    		// Reached on every path, because the catch above swallows exceptions and only shows a
    		// dialog.
    		pd.dismiss();
    	} }).start();
	}
	
	//Routine to deactivate the application specific to the device
	protected void deactivate() {
		pd = ProgressDialog.show(Activate.this,null, getString(R.string.processing_req), true,false);
    	new Thread(new Runnable() { public void run() {    	    			     
    			try {
    				//Use the SimpleDB calls to deactivate the device.        	     						    			    							    
    				String userID = SimpleDB.findDeviceID(getDeviceID());
    				// Finds the account currently bound to this device's id; no match is reported
    				// as a communication error.
    				if (userID != null) {
    					// Writing "0" unbinds the account, which lets activate accept it from any
    					// device.
    					SimpleDB.updateDeviceID(userID,"0");
    					// Clearing both flags makes populateUI show the activate menu again.
    					mPurchased = false;
	    				mRegistered = false;
	    				//Update the UI now
	    				writePrefs();       	    	
	    				runOnUiThread(new Runnable() { public void run() { populateUI(); } });
				} else {	    			    			
					errorDialog(R.string.communication_error_msg);	    			    			
				}	    			
			} catch (Exception e) {
				//Connection Error - put up a error message
				errorDialog(R.string.communication_error_msg);
			}	    		
    		// Runs after success, no match and exceptions alike.
    		pd.dismiss();
    	} }).start();
	}
	
	//Get the Unique Device Identification string
	protected String getDeviceID() {
		String serviceName = Context.TELEPHONY_SERVICE;
		TelephonyManager m_telephonyManager = (TelephonyManager) getSystemService(serviceName);

		// getDeviceId returns null where there is no telephony id, so the ANDROID_ID setting is
		// tried next.
		String deviceID = m_telephonyManager.getDeviceId();
		//Fall back to the Android ID when there is no telephony identifier
		if (deviceID == null) {
			deviceID = Settings.System.
			getString(getContentResolver(), Settings.System.ANDROID_ID);
		}

		// Last resort is "0", the same string activate treats as an unbound account. Such a device
		// matches a "0" entry and triggers no updateDeviceID call.
		return deviceID == null ? new String("0") : deviceID;
	}
	
	//Helper Routine for Error Dialogs on the UI Thread
	protected void errorDialog(final int msgId) {
		// Called from worker threads, so the dialog is built and shown on the UI thread.
		runOnUiThread(new Runnable() { public void run() {
			//Put up an error dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(Activate.this);
    		builder.setMessage(msgId)
    		.setCancelable(true)
    		.setTitle(R.string.error)
    		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
    			// The single OK button only closes the dialog; the flags stay unchanged.
    			public void onClick(DialogInterface dialog, int id) { dialog.cancel(); }
    		});
    		AlertDialog alert = builder.create();
    		alert.show();			
		} });
	}
	
	//Thread to register the Activation
	protected void register() {	        
		// Only reachable from the purchased-but-unregistered state, which is why success sets only
		// mRegistered.
		pd = ProgressDialog.show(Activate.this,null, getString(R.string.processing_req), true,false);
    	new Thread(new Runnable() { public void run() {    
    		String _name = ((EditText) findViewById(R.id.name_val)).getText().toString();    
    		String _pwd = ((EditText) findViewById(R.id.pwd_val)).getText().toString();    		
    		if ((_name.length() > 0) && (_pwd.length() > 0)) {    		
    			try { 
    				//check to see if the user name is already taken.
    				//Use the SimpleDB calls to register the device.    				       	     						    			    							    
    				if (!SimpleDB.isUserTaken(_name)) {    					    						    						
    					// Creates the account already bound to this device, so a later activate
    					// from here passes the one-device check.
    					SimpleDB.createItem(_name, _pwd, getDeviceID());
    					mRegistered = true;
    					writePrefs();        	    				
    					runOnUiThread(new Runnable() { public void run() { populateUI(); } });        	    	    	    				
    				} else {
    					//User name is taken.
    					errorDialog(R.string.registration_error_msg);    					
    				}        							    										
				} catch (Exception e) {
					//Connection error
					errorDialog(R.string.communication_error_msg);
				}                	
    		} else {
    			//Fields incomplete.
    			runOnUiThread(new Runnable() { public void run() {
        			Toast.makeText(getApplicationContext(), R.string.fill, Toast.LENGTH_SHORT).show();
    			} });
    		}
    		// Dismissed on every path, as in activate.
    		pd.dismiss();
    	} }).start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes: 10 means success, 9 failure and 11 canceled. Any other code, and the
		// request code itself, are ignored.
		super.onActivityResult(requestCode, resultCode, data);
		//Result codes returned by the payment screen
		if (resultCode == 10) { paymentSuccessful(); }
		else if (resultCode == 9) { paymentFailed(); }
		else if ((resultCode == 11)) {
			Toast.makeText(this, R.string.payment_canceled, Toast.LENGTH_SHORT).show(); 
		}
	}
	
	//Callback on a Successful Payment
	private void paymentSuccessful() {
		//Purchase Succesful
		mPurchased = true;
		// Saved before onResume reloads the flags.
		writePrefs();
		populateUI();
	}
	
	//Callback on a Payment Failure
	private void paymentFailed() {
		// Rewrites the unchanged flags and redraws before showing the failure toast.
		writePrefs();
		populateUI();
		Toast.makeText(this, R.string.payment_failed, Toast.LENGTH_SHORT).show();
	}
}
