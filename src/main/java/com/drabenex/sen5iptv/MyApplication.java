/*
 * Sets up app-wide storage when the process starts: a private SharedPreferences file holding the
 * user name and password, and a SnappyDB database named "books". The static accessors read fields
 * filled in onCreate, so they work only after it has run. If the database fails to open, the error
 * is printed and getSnappydb returns null. Both put methods share one editor and write
 * synchronously through commit, returning whether the write succeeded.
 */
package com.drabenex.sen5iptv;

import android.app.Application;
import android.content.SharedPreferences;

import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.SnappydbException;

public class MyApplication extends Application {

    private static DB snappydb;

    private static SharedPreferences settings;
    private static SharedPreferences.Editor editor;

    public static final String PRE_NAME = "preName";
    public static final String USER_NAME = "user_name";
    public static final String PASS_WORD = "pass_word";

    @Override
    public void onCreate() {
        super.onCreate();

        settings = getSharedPreferences(PRE_NAME, MODE_PRIVATE);
        editor = settings.edit();

        try {
            snappydb = DBFactory.open(getApplicationContext(), "books");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

    }

    public static DB getSnappydb() {
        return snappydb;
    }

    public static String getUserName() {
        return settings.getString(USER_NAME, "");
    }

    public static boolean putUserName(String userName) {
        editor.putString(USER_NAME, userName);
        return editor.commit();
    }

    public static String getPassWord() {
        return settings.getString(PASS_WORD, "");
    }

    public static boolean putPassWord(String passWord) {
        editor.putString(PASS_WORD, passWord);
        return editor.commit();
    }

}
