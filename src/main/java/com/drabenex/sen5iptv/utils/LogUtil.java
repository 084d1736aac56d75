/*
 * Static wrappers over android.util.Log at info, debug, warning and error level; every method
 * except i(String) takes the caller's tag.
 */
package com.drabenex.sen5iptv.utils;

import android.util.Log;

/**
 * Logging through android.util.Log; the one-argument form logs under the app's tag.
 */
public class LogUtil {
    /**
     * Used only by the one-argument i.
     */
    private static final String TAG = "sen5iptv";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
