// Stand-in for the Zong engine's payment screen (com.zong.android.engine.ui), opened with the
// request in extra com.zong.intent.Request. It answers unpaid (RESULT_CANCELED, a cancel error)
// unless a test's own call to payNext set the next answer to paid (RESULT_OK, the request's total
// as the billed amount). The result intent comes from brilezo.PaymentResult.
package com.zong.android.engine.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;

import brilezo.PaymentResult;
import com.zong.android.engine.activities.ZongPaymentRequest;

public class ZongUI extends Activity {
	private static boolean payNext;

	/** The next payment screen answers paid. */
	public static void payNext() {
		payNext = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZongPaymentRequest request = (ZongPaymentRequest) getIntent().getSerializableExtra("com.zong.intent.Request");
		boolean paid = payNext && request != null;
		payNext = false;
		ContentValues values = new ContentValues();
		PaymentResult result = new PaymentResult(values);
		result.setSuccess(paid);
		if (paid) {
			values.put("com.zong.view.result.success.param.billedAmount", request.getTotal());
			values.put("com.zong.view.result.success.param.priceAmount", request.getTotal());
		} else {
			result.setCancelError("cancel", "Payment canceled");
		}
		setResult(paid ? RESULT_OK : RESULT_CANCELED, result.toIntent());
		finish();
	}
}
