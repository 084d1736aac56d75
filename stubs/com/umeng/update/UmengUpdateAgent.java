package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update service, which is not rebuilt here: it never finds an update.
 */
public class UmengUpdateAgent {
    private static boolean sUpdateOnlyWifi = true;

    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
        sUpdateOnlyWifi = updateOnlyWifi;
    }

    public static void update(Context context) {
        android.util.Log.i("UmengUpdateAgent", "no update service, only wifi == " + sUpdateOnlyWifi);
    }
}
