/*
 * Reads user settings from the default SharedPreferences, each with a fallback, and reports
 * network state from ConnectivityManager.
 */
package com.telvelor.health.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

public class StateHelper {
	private SharedPreferences mPrefs = null;
	private ConnectivityManager mConMan = null;

	public StateHelper(Context context) {
		mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		mConMan = (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
	}

	public Boolean getWhetherDownPic() {
		// Missing keys give the defaults: picture download and animation on, auto full screen off.
		return new Boolean(mPrefs.getBoolean("isdown_pic", true));
	}

	public Boolean getWhetherAutoFullScreen() {
		return new Boolean(mPrefs.getBoolean("auto_fullscreeen", false));
	}

	public Boolean getWhetherUseAnimation() {
		return new Boolean(mPrefs.getBoolean("use_animation", true));
	}

	public int getMaxCache() {
		int cache = 0;
		// The setting is stored as a string; it is trimmed and parsed, and a non-numeric value is
		// logged and gives 0.
		String s = mPrefs.getString("max_cache", "0");

		try {
			cache = Integer.parseInt(s.trim());
		} catch (Exception e) {
			Log.i("TechWeb", "failed to get MaxCache: " + e);
		}

		return cache;
	}

	public int getOfflineDownloadMode() {
		// Falls back to 10 when the key is missing and when the stored text does not parse; " 5 "
		// gives 5.
		int mode = 10;
		String s = mPrefs.getString("isdown_offline", "10");

		try {
			mode = Integer.parseInt(s.trim());
		} catch (Exception e) {
			Log.i("TechWeb", "failed to get OfflineDownloadMode: " + e);
		}

		return mode;
	}

	/**
	 * True only when the Wi-Fi connection is CONNECTED, not merely connecting. False on a device
	 * without Wi-Fi.
	 */
	public boolean getIsWifiMode() {
		NetworkInfo wifi = mConMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED;
	}

	public boolean getIsGPRSMode() {
		// True only when the mobile data connection is CONNECTED; false on a device without one.
		NetworkInfo mobile = mConMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED;
	}

	public boolean getIsNetworkAvailable() {
		// False when there is no active network.
		NetworkInfo network = mConMan.getActiveNetworkInfo();
		return network != null && network.isAvailable();
	}
}
