// Stand-in for the Zong engine's phone state (com.zong.android.engine.provider), read from the
// phone's TelephonyManager.
package com.zong.android.engine.provider;

import android.telephony.TelephonyManager;

public class ZongPhoneState {
	private final TelephonyManager telephony;

	ZongPhoneState(TelephonyManager telephony) {
		this.telephony = telephony;
	}

	public String getSimOp() {
		return text(telephony.getSimOperator());
	}

	public String getSimIsoCountry() {
		return text(telephony.getSimCountryIso());
	}

	/** The phone's number as the SIM holds it, for the given country. */
	public String getMsisdn(String isoCountry) {
		return text(telephony.getLine1Number());
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}
}
