/*
 * An Android service that dispatches on the ServiceName extra of each start intent. ValidateApp
 * starts a looper thread that creates a purchase manager and requests app info. Send_SMS texts the
 * product's keyword to its short code. Subscription_Wipe blanks two columns of subscription rows
 * in a local database. Download_APK starts a download thread and a notification that
 * NotificationUpdater refreshes through the shared package-private fields. stopSelf is called at
 * the end of every start.
 */
package com.zalleria.utility;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.SmsManager;

import com.zalleria.database.ProductStore;
import com.zalleria.payment.ZalleRiaDownloadProgress;
import com.zalleria.state.AppConfig;
import com.zalleria.state.ProductState;

import java.util.ArrayList;
import java.util.Date;

public class Services extends Service{

	public static Date startDate;
	
	private Runnable progressUpdater;
	PurchaseManager purchaseManager;
	NotificationManager notificationManager;
	Notification notification;
	ArrayList downloads;
	int currentIndex;
	Handler handler;
	
	public Services() {
		currentIndex = 0;
		// The handler binds to the constructing thread's looper, the main thread for a service, so
		// the progress updater runs there.
		handler = new Handler();
		progressUpdater = new NotificationUpdater(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
    public void onCreate() {
		
        super.onCreate();
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		
		// When extras exist they must carry ServiceName, because its value is dereferenced right
		// away.
		if(intent.getExtras()!=null){
			
			Bundle bundle = intent.getExtras();
			String serviceName = bundle.getString("ServiceName");
			
			if(serviceName.equals("ValidateApp")){
				
				new Thread(new ServiceStarter(this)).start();
			}
			else if(serviceName.equals("Send_SMS")){
				
				ProductState product = ProductState.getInstance();
				
				String phoneNumber = product.getSmsShortCode();
				String smsBody = product.getSmsKeyword();
				
				LogUtil.log("Sending sms to " , phoneNumber + " message = " + smsBody);
				
				SmsManager sm = SmsManager.getDefault();
			    // This pending intent is passed as the SMS sent callback.
			    PendingIntent pi = PendingIntent.getActivity(this, 0,
			        new Intent(this, Services.class), 0);                
			    sm.sendTextMessage(phoneNumber, null, smsBody, pi, null);
			}
			else if(serviceName.equals("Subscription_Wipe")){
				
				// Any database already held by the new store is closed and replaced with the
				// private PlaymoData database, which the finally block closes whatever happens.
				ProductStore store = new ProductStore();
				
				try {
					
					if (store.database != null){
						
						store.database.close();
					}
					
					// Blanks APP3 and APP5 in every row whose APP2 is SUBSCRIPTION.
					String strSQL = "UPDATE Products SET  APP3= '', APP5 = ''  WHERE APP2 = 'SUBSCRIPTION'";
					
					LogUtil.log("subscriptionWipe", strSQL);
					
					store.database = this.openOrCreateDatabase("PlaymoData", Context.MODE_PRIVATE, null );
					store.database.execSQL(strSQL);
					
				}
				
				catch(Exception e){
					
					LogUtil.log("Error in getSMSPaymentStatus", e.getMessage());
				}
				
				finally{
					
					if (store.database != null){
						
						store.database.close();
					}
				}
			}
			else if(serviceName.equals("Download_APK")){
				 
				 // Reuses the list held in AppConfig, creating one if absent, and stores it back
				 // further down.
				 downloads = AppConfig.getInstance().downloads;
				 
				 if(downloads==null)
					 downloads = new ArrayList();
				 
				 String appUrl = bundle.getString("APK_URL");
				 
				 // The file name follows the "app_name:" marker in the URL.
				 String appName = appUrl.substring(appUrl.indexOf("app_name:")+9,appUrl.length());
				 
				 appName = appName + ".apk";
				
				int icon = android.R.drawable.ic_menu_more;
				CharSequence tickerText = "Downloading " + appName;
				long when = System.currentTimeMillis();
				notificationManager = (NotificationManager)
						getSystemService(Context.NOTIFICATION_SERVICE);
				
				notification = new Notification(icon, tickerText, when);
				Context context = getApplicationContext();
				CharSequence contentTitle = "Downloading " + appName;
				CharSequence contentText = "";				
				
				LogUtil.log("Thread size", downloads.size());				
				// The new thread's index is the list size before adding, so it equals both its
				// list position and its notification id.
				DownloadThread downloadThread = new DownloadThread(appUrl,appName,downloads.size());
				downloads.add(downloadThread);
				downloadThread.start();
				// currentIndex follows only the latest download, which is the one the updater
				// reports on.
				currentIndex = downloadThread.getIndex();
				AppConfig.getInstance().downloads = downloads;
				
				Intent notificationIntent = new Intent(this,ZalleRiaDownloadProgress.class);
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
				
				notification.setLatestEventInfo(context, contentTitle,
						contentText, contentIntent);
				notificationManager.notify(downloadThread.getIndex(), notification);
				 	
				// The first progress refresh comes after 200 ms; the updater then repeats every
				// second.
				handler.postDelayed(progressUpdater, 200);
			}
		}
		
		super.onStart(intent, startId);
 		
		 // The service stops itself after handling each start; the download thread runs
		 // independently of this.
		 this.stopSelf();
	}
}
