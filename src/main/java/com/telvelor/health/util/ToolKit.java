package com.telvelor.health.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ToolKit's settings and results, in one SharedPreferences file, plus small screen helpers.
 */
public class ToolKit {

	private static final String PREFERENCES_NAME = "telvelor_health";

	private static final String[] PERMISSIONS = {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
			"巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
	/**
	 * First day of the next sign in each month: January 20 is the first day of 水瓶座.
	 */
	private static final int[] SIGN_START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

	/**
	 * Never null: an absent key reads as "".
	 */
	public static String getString(Context context, String key) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * Written at once with commit. A null value removes the key, so it reads back as "".
	 */
	public static void saveString(Context context, String key, String value) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static void hideBottomUIMenu(Activity activity) {
		View decorView = activity.getWindow().getDecorView();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		} else {
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}

	/**
	 * Asks only for the dangerous permissions of the manifest that are not granted yet.
	 */
	public static void getPermission(Activity activity) {
		List<String> missing = new ArrayList<String>();
		for (String permission : PERMISSIONS) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (!missing.isEmpty()) {
			ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
		}
	}

	/**
	 * month runs 1 to 12, as GuideOneActivity saves it under "mMonth".
	 */
	public static String getConstellation(int month, int day) {
		return day < SIGN_START_DAYS[month - 1] ? CONSTELLATIONS[month - 1] : CONSTELLATIONS[month];
	}

	/**
	 * Downloads through a temporary file in the cache directory. Null when the download or the
	 * decoding fails.
	 */
	public static Bitmap getBitmap(String url, Context context) {
		File file = null;
		try {
			file = File.createTempFile("bitmap", null, CacheHelper.getImageDir(context));
			if (RestClient.newInstanceForImageFetch(context).saveImageToFile(url, file)) {
				return BitmapFactory.decodeFile(file.getAbsolutePath());
			}
		} catch (Exception e) {
			Log.e("TechWeb", "Failed to get bitmap " + url, e);
		} finally {
			if (file != null) {
				file.delete();
			}
		}
		return null;
	}

	public static Bitmap toRoundCorner(Bitmap bitmap, float pixels) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		// Only the pixels inside the rounded rectangle drawn above keep the picture.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
