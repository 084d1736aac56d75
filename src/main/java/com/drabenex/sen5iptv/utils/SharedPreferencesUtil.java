/*
 * Stores the channel list state, server URL, lock password and activation code in the private
 * SharedPreferences file named config. Each public accessor maps to one fixed key and delegates to
 * one of four private helpers. The helpers share one static SharedPreferences instance, opened
 * lazily from whichever context reaches a helper first. Writes use commit, so they complete before
 * the call returns.
 */
package com.drabenex.sen5iptv.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private static final String SHARED_PREFERENCES_NAME = "config";
    /**
     * Null until the first helper call; after that, the context arguments are no longer used to
     * open the file.
     */
    private static SharedPreferences sSharedPreferences;

    private static final String CONFIG_CHANNEL_LIST_STATE = "config_channel_list_state";
    private static final String CONFIG_CHANNEL_SERVER_URL = "config_channel_server_url";
    private static final String CONFIG_LOCK_PASSWORD = "config_lock_password";
    private static final String CONFIG_ACTIVE_CODE = "config_active_code";
    /**
     * Returned by getLockPassword while no password has been saved.
     */
    private static final String CONFIG_LOCK_PASSWORD_DEFAULT = "0000";

    public static void saveChannelListState(Context context,int value) {
        saveInt(context,CONFIG_CHANNEL_LIST_STATE,value);
    }
    /**
     * Returns defValue until saveChannelListState has stored an int.
     */
    public static int getChannelListSate(Context context,int defValue) {
        return getInt(context,CONFIG_CHANNEL_LIST_STATE,defValue);
    }
    public static void saveServerUrl(Context context,String url) {
        saveString(context,CONFIG_CHANNEL_SERVER_URL,url);
    }
    public static String getServerUrl(Context context,String defUrl) {
        return getString(context,CONFIG_CHANNEL_SERVER_URL,defUrl);
    }

    public static void saveLockPassword(Context context,String value) {
        saveString(context,CONFIG_LOCK_PASSWORD,value);
    }

    public static String getLockPassword(Context context) {
        return getString(context,CONFIG_LOCK_PASSWORD,CONFIG_LOCK_PASSWORD_DEFAULT);
    }

    public static void saveActiveCode(Context context,String value) {
        saveString(context,CONFIG_ACTIVE_CODE,value);
    }

    public static String getActiveCode(Context context,String defValue) {
        return getString(context,CONFIG_ACTIVE_CODE,defValue);
    }

    /**
     * Each helper repeats this lazy open, because any of them may be the first call made in the
     * process.
     */
    private static void saveString(Context context,String key, String value) {
        if (null == sSharedPreferences) {
            sSharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME,Context.MODE_PRIVATE);
        }
        sSharedPreferences.edit().putString(key,value).commit();
    }

    /**
     * Returns defValue when the key is absent. A value of another type stored under the same key
     * makes getString throw ClassCastException.
     */
    private static String getString(Context context,String key, String defValue) {
        if (null == sSharedPreferences) {
            sSharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME,Context.MODE_PRIVATE);
        }
        return sSharedPreferences.getString(key,defValue);
    }

    private static void saveInt(Context context,String key, int value) {
        if (null == sSharedPreferences) {
            sSharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME,Context.MODE_PRIVATE);
        }
        sSharedPreferences.edit().putInt(key,value).commit();
    }

    private static int getInt(Context context,String key, int defValue) {
        if (null == sSharedPreferences) {
            sSharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME,Context.MODE_PRIVATE);
        }
        return sSharedPreferences.getInt(key,defValue);
    }
}
