/*
 * Creates and upgrades the SQLite database that holds channel rows and channel group rows.
 * onCreate defines the channel table, with a channel_type column separating web from USB entries,
 * and the group table. onUpgrade drops both tables and calls onCreate again, so a version change
 * discards all stored channels.
 */
package com.drabenex.sen5iptv.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChannelDB extends SQLiteOpenHelper {

    protected static final String GROUP_TABLE = "group_table";
    protected static final String CHANNEL_TABLE = "iptv_channel";
    protected static final String GROUP_INDEX = "group_index";
    protected static final String GROUP_NAME = "group_name";
    protected static final String CHANNEL_NAME = "name";
    protected static final String CHANNEL_TYPE = "channel_type";
    protected static final String CHANNEL_URL = "url";
    protected static final String CHANNEL_LOGO_URL = "logo_url";
    /**
     * Same column text as GROUP_NAME, but used in the channel table rather than the group table.
     */
    protected static final String CHANNEL_GROUP_NAME = "group_name";
    protected static final String CHANNEL_TVG_ID = "tvb_id";
    protected static final String CHANNEL_TVG_NAME = "tvg_name";
    protected static final String CHANNEL_TVG_SHIFT = "tvg_shift";
    protected static final String CHANNEL_NUM = "added_num";
    protected static final String CHANNEL_GROUP_ID = "group_id";
    protected static final String CHANNEL_TVG_NUM = "tvg_num";
    protected static final String SYS_TIME = "sys_time";

    public static final int CHANNEL_TYPE_DEFUALT = 0;
    /**
     * Web shares the value 0 with the default type, so a row inserted without a type is read back
     * as a web channel.
     */
    public static final int CHANNEL_TYPE_WEB = 0;
    public static final int CHANNEL_TYPE_USB = 1;

    /**
     * Raising this value makes onUpgrade drop and recreate both tables, losing their rows.
     */
    private static final int VERSION = 1;
    private static final String DATA_BASE_NAME = "iptv_channel_lock.db";

    public ChannelDB(Context context) {
        super(context, DATA_BASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" makes the statement harmless when the table is already present, and lets
        // onUpgrade reuse this method after dropping the tables.
        String sql = "create table if not exists " + CHANNEL_TABLE + " (" +
                CHANNEL_NAME + " text not null ," + CHANNEL_URL + " text not null ," +
                CHANNEL_LOGO_URL + " text ," + CHANNEL_GROUP_NAME + " text ," +
                CHANNEL_TVG_ID + " text ," + CHANNEL_TVG_NAME + " text ," +
                CHANNEL_TVG_SHIFT + " text ," + CHANNEL_NUM + " integer ," +
                CHANNEL_GROUP_ID + " integer ," + CHANNEL_TVG_NUM + " integer ," +
                CHANNEL_TYPE + " integer not null default 0," +
                SYS_TIME + " LONG )";
        db.execSQL(sql);
        sql = "create table if not exists " + GROUP_TABLE + " (" +
                GROUP_INDEX + " INTEGER not null ," + GROUP_NAME + " text not null," +
                SYS_TIME + " LONG )";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = "drop table if exists " + CHANNEL_TABLE;
        db.execSQL(sql);
        sql = "drop table if exists " + GROUP_TABLE;
        db.execSQL(sql);
        onCreate(db);
    }
}
