package com.zalleria.payment;

import android.telephony.PhoneStateListener;

import com.zalleria.state.AppConfig;

/**
 * class SignalStrengthListener extends PhoneStateListener
 * 
 * Stores the signal strength reported by the phone.
 * 
 */
final class SignalStrengthListener extends PhoneStateListener {
    SignalStrengthListener(ZalleRiaMainActivity main) {
    }

    @Override
    public final void onSignalStrengthChanged(int asu) {
        AppConfig.getInstance().signalStrength = asu;
    }
}
