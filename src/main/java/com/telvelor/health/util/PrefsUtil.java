/*
 * Stores which articles have been read as a true flag under the caller's key, in one private
 * preferences file.
 */
package com.telvelor.health.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    private static final String PREFERENCES_ARTICLE_READED = "com_telvelor_hyd_article_readed";

    public static void saveArticleReaded(Context context, String key) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences(PREFERENCES_ARTICLE_READED, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, true);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public static boolean getArticleReaded(Context context, String key) {
        // A key that was never saved reads as false.
        return context.getSharedPreferences(PREFERENCES_ARTICLE_READED, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
