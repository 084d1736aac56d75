package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics service, which is not rebuilt here: page visits are only
 * logged.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
        android.util.Log.i("MobclickAgent", "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        android.util.Log.i("MobclickAgent", "onPause " + context.getClass().getSimpleName());
    }
}
