/*
 * Builds the universal image loader's options for list images. The user_bg drawable appears while
 * loading, for an empty URI and on failure, and results are cached in memory and on disk.
 */
package com.telvelor.health.util;

import android.graphics.Bitmap;

import com.telvelor.health.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class Options {

	public static DisplayImageOptions getListOptions() {
		// RGB_565 uses two bytes per pixel and no alpha, NONE loads without downsampling, and each
		// call builds a new options object.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_bg).showImageForEmptyUri(R.drawable.user_bg)
				.showImageOnFail(R.drawable.user_bg).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).displayer(new SimpleBitmapDisplayer()).build();
		return options;
	}
}
