package com.zalleria.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

/**
 * Returns a reply's body and posts it to the handler as "RESPONSE". A reply with no body (the
 * 500 that HttpRequester makes of a failure) gives its reason phrase instead.
 */
final class ResponseCallback implements ResponseHandler<String> {

	private final Handler handler;

	ResponseCallback(Handler handler) {
		this.handler = handler;
	}

	@Override
	public String handleResponse(HttpResponse response) throws IOException {
		HttpEntity entity = response.getEntity();
		String body = entity != null ? EntityUtils.toString(entity, "UTF-8")
				: response.getStatusLine().getReasonPhrase();
		Message msg = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putString("RESPONSE", body);
		msg.setData(data);
		handler.sendMessage(msg);
		return body;
	}
}
