package com.litesuits.android.log;

/**
 * Stand-in for LiteSuits' Log (not served by Maven Central): hands on to android.util.Log.
 */
public class Log {

    public static int i(String tag, String msg) {
        return android.util.Log.i(tag, msg);
    }
}
