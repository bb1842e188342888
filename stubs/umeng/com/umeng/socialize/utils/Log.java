// Stand-in for the Umeng share SDK: its debug log, passed on to android.util.Log.
package com.umeng.socialize.utils;

public final class Log {
    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
