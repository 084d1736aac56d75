package com.snappydb;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for SnappyDB's factory: opens a key-value store kept in the app's private files folder.
 */
public class DBFactory {

    public static DB open(Context context, String dbName) throws SnappydbException {
        return new DB(new File(context.getFilesDir(), "snappydb/" + dbName + ".json"));
    }
}
