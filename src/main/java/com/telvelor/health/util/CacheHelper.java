/*
 * Hands out the app cache directory, remembered in a static field after the first call, and an
 * "image" subfolder inside it, creating either when absent.
 */
package com.telvelor.health.util;

import android.content.Context;

import java.io.File;

public final class CacheHelper {

	private static File cacheDir;
	private static File imageDir;

	public static File getCacheDir(Context context) {
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
		}
		return cacheDir;
	}

	public static File getImageDir(Context context) {
		imageDir = new File(getCacheDir(context), "image");
		if (!imageDir.exists()) {
			imageDir.mkdir();
		}
		return imageDir;
	}
}
