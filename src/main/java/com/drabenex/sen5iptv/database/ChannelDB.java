/*
 * Defines the SQLite schema for the channel store: a channel table with name, play URL, logo,
 * group, EPG fields, sort number, play type and insert time, and a group table with index, name
 * and time. The column-name constants are package-visible so that ChannelDBHelper can build every
 * query from these same names. Any version change drops both tables and rebuilds them empty, so
 * stored channels do not survive an upgrade.
 */
package com.drabenex.sen5iptv.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChannelDB extends SQLiteOpenHelper {

	//数据库名字
	private static final String DATA_BASE_NAME = "iptv_channel.db";
	//数据库版本号
	private static final int VERSION = 1;
	//频道表名
	protected final static String CHANNEL_TABLE = "iptv_channel";
	//分组表名
	protected final static String GROUP_TABLE   = "group_table";
	//频道名
	protected final static String CHANNEL_NAME  = "name";
	//播放Url
	protected final static String CHANNEL_URL   = "url";
	//图标Url
	protected final static String CHANNEL_LOGO_URL = "logo_url";
	//频道分组名
	protected final static String CHANNEL_GROUP_NAME = "group_name";
	//频道分组ID
	protected final static String CHANNEL_GROUP_ID = "group_id";
	//Epg Id
	protected final static String CHANNEL_TVG_ID = "tvb_id";
	//EPG名
	protected final static String CHANNEL_TVG_NAME = "tvg_name";
	//EPG移位
	protected final static String CHANNEL_TVG_SHIFT = "tvg_shift";
	//EPG号
	protected final static String CHANNEL_TVG_NUM   = "tvg_num";
	//频道排序
	protected final static String CHANNEL_NUM  = "added_num";
	//播放类型0默认-web 1.usb
	protected final static String CHANNEL_TYPE  = "channel_type";

	/**
	 * Values stored in the channel_type column; the helper filters, inserts and deletes by them,
	 * and the table default of 0 gives web and default the same meaning.
	 */
	public final static int CHANNEL_TYPE_WEB  = 0;
	public final static int CHANNEL_TYPE_USB  = 1;
	public final static int CHANNEL_TYPE_DEFUALT  = 0;
	//分组号
	protected final static String GROUP_INDEX   = "group_index";
	//分组名
	protected final static String GROUP_NAME    = "group_name";
	//系统时间
	protected final static String SYS_TIME      = "sys_time";

	/**
	 * The database file is opened lazily: SQLiteOpenHelper creates it and runs onCreate on the
	 * first getReadableDatabase or getWritableDatabase call.
	 */
	public ChannelDB(Context context) {
		super(context, DATA_BASE_NAME, null, VERSION);
	}

	/**
	 * 创建数据库表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only name and url are required; an insert that omits channel_type gets 0 (web). The "if
		// not exists" guard makes a repeated onCreate leave existing tables alone.
		String sql = "create table if not exists "+CHANNEL_TABLE+" ( "
				+CHANNEL_NAME     +" text not null "
				+","+CHANNEL_URL      +" text not null "
                +","+CHANNEL_LOGO_URL +" text "
                +","+CHANNEL_GROUP_NAME+" text "
                +","+CHANNEL_TVG_ID   +" text "
                +","+CHANNEL_TVG_NAME +" text "
                +","+CHANNEL_TVG_SHIFT+" text "
                +","+CHANNEL_NUM      +" integer "
                +","+CHANNEL_GROUP_ID +" integer "
                +","+CHANNEL_TVG_NUM  +" integer "
                +","+CHANNEL_TYPE      +" integer not null default 0"
                +","+SYS_TIME        +" LONG"
                +" )";
		db.execSQL(sql);
		
		sql = "create table if not exists "+GROUP_TABLE+" ( "
	            +GROUP_INDEX+" INTEGER not null "
	            +","+GROUP_NAME+" text not null"
	            +", "+SYS_TIME+" LONG"
	        +" )";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both tables are dropped before onCreate, so all rows are lost; with VERSION fixed at 1
		// this runs only once the version number is raised.
		db.execSQL("drop table if exists "+CHANNEL_TABLE);
		db.execSQL("drop table if exists "+GROUP_TABLE);
		onCreate(db);
	}

}
