package com.eric.xlee.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AndroidUtils {

    /**
     * The versionName of the context's package, or "" when the package can't be read.
     */
    public static String getVesionName(Context context) {
        try {
            // Flag 0 asks for no extra package data. versionName is part of the basic info.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
