// Stand-in for the PayPal library's payment screen (com.paypal.android.MEP). It answers unpaid
// (RESULT_CANCELED) unless a test's own call set the next answer: payNext (RESULT_OK with
// com.paypal.android.PAY_KEY) or failNext (2 with com.paypal.android.ERROR_ID and ERROR_MESSAGE).
package com.paypal.android.MEP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayPalActivity extends Activity {
	static final String EXTRA_PAYMENT = "com.paypal.android.MEP.PAYMENT";
	private static int nextResult = RESULT_CANCELED;
	private static String nextKey;
	private static String nextMessage;

	/** The next payment screen answers paid with this pay key. */
	public static void payNext(String payKey) {
		nextResult = RESULT_OK;
		nextKey = payKey;
	}

	/** The next payment screen answers a failure with this error id and message. */
	public static void failNext(String errorId, String errorMessage) {
		nextResult = 2;
		nextKey = errorId;
		nextMessage = errorMessage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent answer = new Intent();
		if (getIntent().getSerializableExtra(EXTRA_PAYMENT) == null) {
			nextResult = RESULT_CANCELED;
		}
		if (nextResult == RESULT_OK) {
			answer.putExtra("com.paypal.android.PAY_KEY", nextKey);
		} else if (nextResult == 2) {
			answer.putExtra("com.paypal.android.ERROR_ID", nextKey);
			answer.putExtra("com.paypal.android.ERROR_MESSAGE", nextMessage);
		}
		setResult(nextResult, answer);
		nextResult = RESULT_CANCELED;
		finish();
	}
}
