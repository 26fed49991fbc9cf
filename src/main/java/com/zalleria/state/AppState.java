/*
 * Holds app-wide session values in one lazily created shared instance: the Android context, a
 * session id that starts empty, and active and connected flags that start false and true. The
 * values are private and read back only through the getters, while the static debug flag is shared
 * on its own.
 */
package com.zalleria.state;

import android.content.Context;

public final class AppState {
	
    private Context context = null;
    private static AppState instance = null;
    private String sessionId = "";
    private boolean active = false;
    private boolean connected = true;

    public static boolean debug = false;

    /** Returns the shared instance, creating it on first use. */
    public static AppState getInstance() {
		if (instance == null) {
			instance = new AppState();
		}
		return instance;
	}

    public final void setContext(Context context) {
		this.context = context;
	}
    
	public final void setNotice(String str) {

	}
	
	public final void setConnected(boolean b) {
		
		this.connected = b;
	}
		
	public final void setActive(boolean b) {
		
		active = b;
	}

	public final void setLabel(String txt) {
		
	}
	
	public final Context getContext() {
		return this.context;
	}
		
	public final void setSessionId(String id) {
		
		sessionId = id;
	}
	
	public final String getSessionId() {
		
		return sessionId;
	}
	
	public final boolean isConnected() {
		
		return connected;
	}
	
	public final boolean isActive() {
		
		return active;
	}
}
