/*
 * Static checks that build a new StateHelper on each call and return its network-available or
 * Wi-Fi state.
 */
package com.telvelor.health.util;

import android.content.Context;

import com.telvelor.health.helper.StateHelper;

public class SystemUtil {

	public static boolean isNetworkAvailable(Context context) {
		return new StateHelper(context).getIsNetworkAvailable();
	}

	public static boolean isWifi(Context context) {
		return new StateHelper(context).getIsWifiMode();
	}
}
