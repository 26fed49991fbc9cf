package com.zalleria.network;

import android.os.Handler;
import android.os.Message;

import com.zalleria.utility.LogUtil;

/** Receives the "RESPONSE" messages that a RetryingRequest's responses are posted as. */
final class RequestHandler extends Handler {

	RequestHandler(RetryingRequest request) {
	}

	@Override
	public void handleMessage(Message msg) {
		LogUtil.log("RESPONSE", msg.getData().getString("RESPONSE"));
	}
}
