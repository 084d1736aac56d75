package com.drabenex.sen5iptv.utils;

import android.util.Log;

/**
 * Tagless trace logging under one fixed tag.
 */
public class TLog {
    /**
     * Every message shares this tag, so filtering on it shows them all.
     */
    private static final String TAG = "TLog";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
