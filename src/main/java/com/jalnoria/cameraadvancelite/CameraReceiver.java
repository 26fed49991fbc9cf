/*
 * Listens for broadcasts carrying a key event. Any such event, whatever its key or action, stops
 * further delivery and opens CameraAdvanceLite in a new task.
 */
package com.jalnoria.cameraadvancelite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

public class CameraReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

    	KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Broadcasts without a key event are left alone, so other receivers still get them.
        if(null == event) {
            return;
        }
        // abortBroadcast only affects ordered broadcasts; lower-priority receivers then never see
        // this event.
        abortBroadcast();
        
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setClass(context, CameraAdvanceLite.class);
        // A receiver's context is not an activity, so a new task is needed to start one.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

	@Override
	public String toString() {
		return "com.jalnoria.cameraadvancelite.CameraReceiver";
	}
	
	
}
