package com.zalleria.state;

import android.content.Context;

import com.zalleria.database.ProductStore;
import com.zalleria.utility.LogUtil;

/**
 * Process-wide user details. The fields start as "" and are public, so callers write them
 * directly.
 */
public final class UserState {

	public String phone;
	public String uid;
	public String email;
	public String balance;
	public String sessionToken;
	public String pin;
	
	private static UserState instance = null;
    
    public static UserState getInstance() {
		if (instance == null) {
			instance = new UserState();
		}
		return instance;
	}
	
	public UserState() {
		
		uid = "";
		phone = "";
		email = "";
		balance = "";
		sessionToken = "";
		pin = "";
	}
	
	/**
	 * Persists only uid, email and phone as system settings, while balance, sessionToken and pin are
	 * not saved. An exception is logged and skips the remaining settings.
	 */
	public final void saveUser(Context context) {
		
		try {
			ProductStore ps = new ProductStore();
			ProductStore.insertSystemSetting(context, "zalleria_uid", this.uid);
			ProductStore.insertSystemSetting(context, "zalleria_email", this.email);
			ProductStore.insertSystemSetting(context, "zalleria_phoneNo", this.phone);
		}
		catch (Exception e) {
			LogUtil.log("User.update has error", e.getMessage());
		}
	}
}
