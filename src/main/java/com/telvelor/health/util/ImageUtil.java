/*
 * Helpers for image file names, bitmap decoding and unit conversion. Two methods build a name from
 * URL path segments. scaleBitmap decodes a whole file and stretches it to an exact size, as
 * ImageFetcher does for its views. The scaleBitmapBy methods pick a subsampling factor from the
 * file's bounds so that a large image decodes smaller.
 */
package com.telvelor.health.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.util.UUID;

public class ImageUtil {

    public static String getNameFromUrlQQ(String url) {
        String[] strs = url.trim().split("/");
        // Returns the segment before the last: "a/b/c.jpg" splits into a, b, c.jpg and gives "b";
        // a URL with no slash throws ArrayIndexOutOfBoundsException.
        return strs[strs.length - 2];
    }

    /**
     * 从url中取得名称，作为图片名称
     * @param url
     * @return
     */
    public static String getNameFromUrl(String url) {
        // A random UUID is appended, so the same URL gives a different name on each call.
        UUID uuid = UUID.randomUUID();
        String[] strs = url.trim().split("/");
        return strs[strs.length - 1] + uuid.toString();
    }

    /**
     * 根据显示区域调整，图片密度
     * @param path
     * @param w
     * @param h
     * @return
     */
    public static Bitmap scaleBitmap(String path, int w, int h) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        } else {
            Matrix matrix = new Matrix();
            // Get width and height of image
            int srcWidth = bitmap.getWidth();
            int srcHeight = bitmap.getHeight();
            // Setup Scale Ratio
            float scaleWidth = (float) w / (float) srcWidth;
            float scaleHeight = (float) h / (float) srcHeight;
            matrix.postScale(scaleWidth, scaleHeight);
            // Scale Bitmap
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, true);
            return bitmap;
        }
    }

    /**
     * 按指定宽度计算采样率来解码图片，以减少内存占用
     * @param path 图像的路径
     * @param width 目标宽度
     * @return 解码后的图片，内存不足时为null
     */
    public static Bitmap scaleBitmapByWidth(String path, float width) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            int scale;
            if (width == 0) {
                scale = 1;
            } else {
                // Integer ratio of source width to target width: a file 1000 pixels wide with
                // width 300 gives 3, and an image narrower than the target gives 0, which is
                // raised to 1 below.
                scale = (int) (options.outWidth / width);
            }
            options.inSampleSize = scale <= 0 ? 1 : scale;
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            Log.e("TechWeb", "Failed to decode, Error OOM " + e);
        }
        return bitmap;
    }

    public static Bitmap scaleBitmapByHeight(String path, float height) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            int scale;
            if (height == 0) {
                scale = 1;
            } else {
                // Applies the same rule as scaleBitmapByWidth, using height.
                scale = (int) (options.outHeight / height);
            }
            options.inSampleSize = scale <= 0 ? 1 : scale;
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            Log.e("TechWeb", "Failed to decode, Error OOM " + e);
        }
        return bitmap;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

}
