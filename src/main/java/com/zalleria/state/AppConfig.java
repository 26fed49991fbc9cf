package com.zalleria.state;

import java.util.ArrayList;

import com.zalleria.utility.DownloadThread;

/**
 * Process-wide application settings: ids and keys given to ZalleRiaAPI, names read from the
 * store, the signal strength and the running downloads.
 */
public final class AppConfig {

	public String appId = "";
	public String apiKey = "";
	public String appName = "";
	public String secretCode = "";
	public String softId = "";
	public String paypalEmail = "";
	public int signalStrength;
	public ArrayList<DownloadThread> downloads = null;

	private static AppConfig instance = null;

	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}
}
