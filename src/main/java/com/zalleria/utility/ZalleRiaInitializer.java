/*
 * Startup helpers that load stored settings into shared state. feedApplication fills the app
 * config's name and the secret code that LogUtil checks. feedUser copies the stored uid, phone and
 * email into UserState. initApp creates the database and reports whether that succeeded. Each
 * helper catches its own exceptions.
 */
package com.zalleria.utility;

import android.content.Context;
import android.util.Log;

import com.zalleria.database.DatabaseSetup;
import com.zalleria.database.ProductStore;
import com.zalleria.state.AppConfig;
import com.zalleria.state.UserState;

public final class ZalleRiaInitializer {
	
	public static void feedApplication(Context context) {
		
		try {
			
			AppConfig appConfig = AppConfig.getInstance();
			
			// The name lookup has its own catch, so a missing name still lets the secret code
			// load.
			try {
				
				appConfig.appName = ProductStore.getAppName(context);
			}
			catch (Exception e) {
				
				// Logs directly because LogUtil's output depends on the secret code, which is only
				// read below.
				Log.e("Exception in Initiate ZalleRia\t",	"application_name not found");
			}
			
			appConfig.secretCode = ProductStore.getSystemSetting(context, "ZalleRia_SecretCode");
		}
		
		catch (Exception e) {
			
			LogUtil.logException("Error in feed Application", e);
		}
	}
	
	public static void feedUser(Context context) {
		
		try {
			
			String uid = ProductStore.getSystemSetting(context, "zalleria_uid");
			String phone = ProductStore.getSystemSetting(context, "zalleria_phoneNo");
			String email = ProductStore.getSystemSetting(context, "zalleria_email");
			
			UserState user = UserState.getInstance();
			// The fields are assigned only after all three lookups succeed, so a failed lookup
			// leaves UserState unchanged.
			user.email = email;
			user.phone = phone;
			user.uid = uid;
		}
		
		catch (Exception e) {
			
			LogUtil.logException("Error in feed User", e);
		}
	}
	
	public static Boolean initApp(Context context) {
		
		try {
			
			DatabaseSetup setup = new DatabaseSetup();
			setup.createDatabase(context);
			// The result is autoboxed to Boolean; false means setup threw and its message was
			// passed to LogUtil.
			return true;
		}
		
		catch (Exception ex) {
			
			LogUtil.log("error No:100", ex.getMessage());
			return false;
		}
	}
}
