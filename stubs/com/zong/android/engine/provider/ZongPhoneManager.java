// Stand-in for the Zong engine's phone manager (com.zong.android.engine.provider): reads the
// phone's SIM operator, SIM country and number.
package com.zong.android.engine.provider;

import android.content.Context;
import android.telephony.TelephonyManager;

public class ZongPhoneManager {
	private static final ZongPhoneManager instance = new ZongPhoneManager();

	public static ZongPhoneManager getInstance() {
		return instance;
	}

	public ZongPhoneState getPhoneState(Context context) {
		return new ZongPhoneState((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
	}
}
