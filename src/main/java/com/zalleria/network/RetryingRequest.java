/*
 * Sends a GET or POST through HttpRequester and repeats it while the result equals the server
 * timeout error code, up to three attempts in all: retryCount reaches 1, 2, then 3, and the loop
 * ends after the third.
 */
package com.zalleria.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalleria.utility.ErrorCodes;

import java.util.HashMap;

import org.apache.http.client.ResponseHandler;

public final class RetryingRequest {

	private String lastResponse;
	
	public final Handler handler;
	
	public RetryingRequest() {

		handler = new RequestHandler(this);
	}
	
	public final String sendWithRetry(String url, String httpRequestType, HashMap requestDataMap) {
		
		boolean shouldRetry = false;
		int retryCount = 0;
		lastResponse = "error";
		
		// Responses and failures from every attempt are reported to this object's handler.
		final ResponseHandler responseHandler = HttpRequester.createResponseHandler(handler);
		HttpRequester http = new HttpRequester(responseHandler);

		do {
			
			if (httpRequestType.equals("GET")) {
				
				lastResponse = http.get(url, "", "", requestDataMap);
			}
			else if (httpRequestType.equals("POST")) {
				
				lastResponse = http.post("application/x-www-form-urlencoded", url, "", "", null, requestDataMap);
			}
			else {
				
				// An unsupported request type sends no request; it only posts a message with key
				// RESPONSE to the handler, and lastResponse keeps its previous value.
				Message msg = handler.obtainMessage();
				Bundle responseData = new Bundle();
				responseData.putString("RESPONSE", "ERROR - see logcat");
				msg.setData(responseData);
				handler.sendMessage(msg);
			}
			
			retryCount++;
			shouldRetry = false;
			
			if (lastResponse.equalsIgnoreCase(ErrorCodes.serverTimeoutCode)) {
				
				shouldRetry = true;
				Log.e("<< Kiosk >>","Connection timeout, retrying...");
			}
		} while (shouldRetry && retryCount < 3);
		
		return lastResponse;
	}
}
