package com.telvelor.health.util;

import android.content.Context;
import android.widget.TextView;

/**
 * Holds the first context it is given and the last TextView set, so both outlive their screen.
 */
public class TestLeakSingleton {
	private static TestLeakSingleton sInstance;
	private Context mContext;
	private TextView mTvAppName;

	private TestLeakSingleton(Context context) {
		mContext = context;
	}

	public static synchronized TestLeakSingleton getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new TestLeakSingleton(context);
		}
		return sInstance;
	}

	public void setTvAppName(TextView tvAppName) {
		mTvAppName = tvAppName;
	}
}
