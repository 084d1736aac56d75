/*
 * Supplies the fixed name sen5labs_settings_iptv; both methods return that same constant, and the
 * public one does not use its context argument.
 */
package com.drabenex.sen5iptv.utils;

import android.content.Context;

public class LoadDefaultSettingsUtil {
    private static final String TAG = LoadDefaultSettingsUtil.class.getSimpleName();
    private static final String SETTINGS_FILE_NAME = "sen5labs_settings_iptv";

    public static String getDefaultSettingsFromFile(Context context) {
        return SETTINGS_FILE_NAME;
    }

    protected static String getSettingsFileName() {
        return SETTINGS_FILE_NAME;
    }
}
