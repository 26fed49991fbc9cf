/*
 * Runs on a new thread: it prepares a Looper, creates the service's purchase manager and requests
 * app info, then loops so that handlers created on this thread receive messages.
 */
package com.zalleria.utility;

import android.os.Looper;

final class ServiceStarter implements Runnable {
	
	private Services service;
	
	ServiceStarter(Services service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		
		Looper.prepare();
		
		service.purchaseManager = new PurchaseManager(service);
		service.purchaseManager.getAppInfo(service);
		
		// loop blocks this thread until its looper quits.
		Looper.loop();
	}
}
