/*
 * Converts dp to pixels by passing the call to ImageUtil.dip2px unchanged.
 */
package com.telvelor.health.util;

import android.content.Context;

public class DataTools {

	public static int dip2px(Context context, float dpValue) {
		return ImageUtil.dip2px(context, dpValue);
	}
}
