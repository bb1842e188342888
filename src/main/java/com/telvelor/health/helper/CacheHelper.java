/*
 * Returns the app cache directory, looked up once and kept in a static field, and an "image"
 * folder inside it that is created when absent.
 */
package com.telvelor.health.helper;

import android.content.Context;

import java.io.File;

public final class CacheHelper {
    private static File cacheDir;
	private static File imageDir;
	public static File getCacheDir(Context ctxt) {
		if (cacheDir == null) {
			cacheDir = ctxt.getCacheDir();
			if (!cacheDir.exists())
				cacheDir.mkdirs();
		}
		return cacheDir;
	}
	
	public static File getImageDir(Context ctxt) {
		imageDir = new File(getCacheDir(ctxt), "image");
		if (!imageDir.exists())
			imageDir.mkdir();
		return imageDir;
	}
}
