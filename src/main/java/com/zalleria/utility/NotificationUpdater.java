/*
 * Refreshes the service's current download notification about once per second. It reads the
 * thread's percent and rebuilds the title, text and a pending intent to the progress screen. While
 * the thread is downloading and under 100%, it reposts the notification and reschedules itself on
 * the service handler. At 100% it posts a final notification and stops. Once the thread stops
 * downloading, nothing is posted and the loop ends.
 */
package com.zalleria.utility;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import com.zalleria.payment.ZalleRiaDownloadProgress;

final class NotificationUpdater implements Runnable {
	
	private Services service;
	
	NotificationUpdater(Services service) {
		this.service = service;
	}
	@Override
	public void run() {
		
		try{
			
			// currentIndex is a list position; a missing list or entry throws and is logged, which
			// also ends the loop.
			DownloadThread downloadthread = (DownloadThread) service.downloads.get(service.currentIndex);
			int percent = downloadthread.getPercent();
			String contentText;
			if (percent<100)
				contentText = Integer.toString(percent)+"% has been downloaded";
			else
				contentText = "Download completed";
			String contentTitle = "Downloading " + downloadthread.getFileName();
			
			Intent intent = new Intent(service, ZalleRiaDownloadProgress.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("notificationID", downloadthread.getIndex());
				
			// Unique data keeps each PendingIntent distinct.
			intent.setData(Uri.parse("foobar://" + SystemClock.elapsedRealtime()));
			PendingIntent pi = PendingIntent.getActivity(service, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
				
			service.notification.setLatestEventInfo(service, contentTitle,
					contentText, pi);
			
			if(downloadthread.downloading){
				
			if(percent<100){
		
				service.notificationManager.notify(service.currentIndex, service.notification);					
				// Reschedules this same runnable, keeping the one-second loop going.
				service.handler.postDelayed(this, 1000);
				
			} else{					
				
				// At 100% the text becomes a completion message, and no further update is
				// scheduled.
				service.notification.setLatestEventInfo(service, contentTitle,
						"100% has been downloaded", pi);
				service.notificationManager.notify(service.currentIndex, service.notification);					
			}
				
			}
			
		}catch(Exception e){
			
			LogUtil.log("Exception in Services", e.getMessage());
		}
	}
}
