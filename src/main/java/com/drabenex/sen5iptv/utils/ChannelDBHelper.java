/*
 * Provides one shared Observable for reading and writing channel rows through ChannelDB. Single
 * and batch inserts behave as upserts keyed on name, URL and channel type, and batches run inside
 * one transaction. Reads and deletes filter on channel type, and deleting a single channel matches
 * by name and type. Each public method opens its own database handle and closes it before
 * returning. Batch inserts and both deletes notify observers, but single inserts do not.
 */
package com.drabenex.sen5iptv.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drabenex.sen5iptv.bean.ChannelsInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class ChannelDBHelper extends Observable {
    private ChannelDB mChannelDB;
    private static volatile ChannelDBHelper sInstance;
    private static final String TAG = ChannelDBHelper.class.getSimpleName();

    /**
     * Double-checked locking on a volatile field creates the helper once. Only the context from
     * the first call reaches ChannelDB, and later contexts are ignored.
     */
    public static ChannelDBHelper getInstance(Context context) {
        if (null == sInstance) {
            synchronized (ChannelDBHelper.class) {
                if (null == sInstance) {
                    sInstance = new ChannelDBHelper(context);
                }
            }
        }
        return sInstance;
    }

    private ChannelDBHelper(Context context) {
        mChannelDB = new ChannelDB(context);
    }

    public boolean insertWebChannel(ChannelsInfo bean) {
        return insertChannel(bean, ChannelDB.CHANNEL_TYPE_WEB);
    }

    public boolean insertUsbChannel(ChannelsInfo bean) {
        return insertChannel(bean, ChannelDB.CHANNEL_TYPE_USB);
    }

    // Updates the row if the channel already exists, otherwise inserts it
    private boolean insertChannel(ChannelsInfo bean, int channelType, SQLiteDatabase db) {
        boolean insertResult;
        if (queryChannelExsitInPage(channelType, bean, db)) {
            insertResult = updateChannel(bean, channelType, db);
        } else {
            ContentValues cv = new ContentValues();
            cv.put(ChannelDB.CHANNEL_GROUP_ID, bean.getGroupId());
            cv.put(ChannelDB.CHANNEL_GROUP_NAME, bean.getGroupName());
            cv.put(ChannelDB.CHANNEL_LOGO_URL, bean.getLogo());
            cv.put(ChannelDB.CHANNEL_NAME, bean.getName());
            cv.put(ChannelDB.CHANNEL_NUM, bean.getAddedNum());
            cv.put(ChannelDB.CHANNEL_TVG_ID, bean.getTvgId());
            cv.put(ChannelDB.CHANNEL_TVG_NAME, bean.getTvgName());
            cv.put(ChannelDB.CHANNEL_TVG_NUM, bean.getTvgNum());
            cv.put(ChannelDB.CHANNEL_TVG_SHIFT, bean.getTvgShift());
            cv.put(ChannelDB.CHANNEL_URL, bean.getUrl());
            cv.put(ChannelDB.CHANNEL_TYPE, channelType);
            cv.put(ChannelDB.SYS_TIME, System.currentTimeMillis());
            insertResult = db.insert(ChannelDB.CHANNEL_TABLE, null, cv) > 0;
        }
        return insertResult;
    }

    /**
     * Opens and closes its own writable handle and runs outside any transaction. Unlike the list
     * variant, it does not notify observers.
     */
    private boolean insertChannel(ChannelsInfo bean, int channelType) {
        SQLiteDatabase db = mChannelDB.getWritableDatabase();
        boolean insertResult = insertChannel(bean, channelType, db);
        db.close();
        return insertResult;
    }

    public boolean insertWebChannelList(List<ChannelsInfo> infoList) {
        return insertChannelList(infoList, ChannelDB.CHANNEL_TYPE_WEB);
    }

    public boolean insertUsbChannelList(List<ChannelsInfo> infoList) {
        return insertChannelList(infoList, ChannelDB.CHANNEL_TYPE_USB);
    }

    /**
     * The transaction is committed only when at least one bean was inserted or updated, otherwise
     * it is rolled back. For 3 beans of which 2 succeed, insertNum is 2, the rows are committed
     * and true is returned. Observers are notified even when nothing was written, but a null or
     * empty list returns false at once without notifying.
     */
    public boolean insertChannelList(List<ChannelsInfo> infoList, int channelType) {
        boolean update = false;
        if (null != infoList && !infoList.isEmpty()) {
            int insertNum = 0;
            int length = infoList.size();
            SQLiteDatabase db = mChannelDB.getWritableDatabase();
            db.beginTransaction();
            try {
                for (int i = 0; length > i; i++) {
                    // Re-checks the size on each pass, so a list that shrinks while the loop runs
                    // ends early instead of reading past its end.
                    if (infoList.size() > i) {
                        ChannelsInfo bean = infoList.get(i);
                        if (insertChannel(bean, channelType, db)) {
                            insertNum++;
                        }
                    }
                }
                if (insertNum > 0) {
                    db.setTransactionSuccessful();
                }
            } finally {
                // Ended and closed also when an insert throws, so the database is not left locked.
                db.endTransaction();
                db.close();
            }
            setChanged();
            notifyObservers();
            LogUtil.i(TAG, "channelList.size() == " + length + " insert numer == " + insertNum);
            if (insertNum > 0) {
                update = true;
            }
        }
        return update;
    }

    public List<ChannelsInfo> queryAllChannelsByType(int channelType) {
        LogUtil.i(TAG, "Channel type == " + channelType);
        List<ChannelsInfo> channelList = new ArrayList<>();
        SQLiteDatabase db = mChannelDB.getReadableDatabase();
        // Only rows whose channel_type equals the requested value are selected. Each one is mapped
        // column by column into a new ChannelsInfo, and the type column itself is not copied to
        // the bean.
        Cursor cursor = db.query(ChannelDB.CHANNEL_TABLE, null,
                ChannelDB.CHANNEL_TYPE + " =? ", new String[]{String.valueOf(channelType)},
                null, null, null);
        while (cursor.moveToNext()) {
            int type = cursor.getInt(cursor.getColumnIndex(ChannelDB.CHANNEL_TYPE));
            if (type == channelType) {
                ChannelsInfo bean = new ChannelsInfo();
                bean.setGroupId(cursor.getInt(cursor.getColumnIndex(ChannelDB.CHANNEL_GROUP_ID)));
                bean.setGroupName(cursor.getString(cursor.getColumnIndex(ChannelDB.CHANNEL_GROUP_NAME)));
                bean.setLogo(cursor.getString(cursor.getColumnIndex(ChannelDB.CHANNEL_LOGO_URL)));
                bean.setName(cursor.getString(cursor.getColumnIndex(ChannelDB.CHANNEL_NAME)));
                bean.setAddedNum(cursor.getInt(cursor.getColumnIndex(ChannelDB.CHANNEL_NUM)));
                bean.setTvgId(cursor.getString(cursor.getColumnIndex(ChannelDB.CHANNEL_TVG_ID)));
                bean.setTvgName(cursor.getString(cursor.getColumnIndex(ChannelDB.CHANNEL_TVG_NAME)));
                bean.setTvgNum(cursor.getInt(cursor.getColumnIndex(ChannelDB.CHANNEL_TVG_NUM)));
                bean.setTvgShift(cursor.getString(cursor.getColumnIndex(ChannelDB.CHANNEL_TVG_SHIFT)));
                bean.setUrl(cursor.getString(cursor.getColumnIndex(ChannelDB.CHANNEL_URL)));
                channelList.add(bean);
            } else {
                LogUtil.w(TAG, "can't get channel type == " + type);
            }
        }
        db.close();
        cursor.close();
        LogUtil.i(TAG, "channelList.size() == " + channelList.size());
        return channelList;
    }

    /**
     * Removes every row of the given type and returns how many were deleted. Observers are
     * notified even when the count is 0.
     */
    public int deleteChannelsByType(int channelType) {
        SQLiteDatabase db = mChannelDB.getWritableDatabase();
        int num = db.delete(ChannelDB.CHANNEL_TABLE,
                ChannelDB.CHANNEL_TYPE + " =? ", new String[]{String.valueOf(channelType)});
        db.close();
        setChanged();
        notifyObservers();
        LogUtil.i(TAG, "delete Channels num == " + num + "  type  == " + channelType);
        return num;
    }

    /**
     * Matches on name and type only, not URL, so every same-named channel of that type is deleted.
     * For example, two type 1 rows named A with different URLs are both removed and 2 is returned.
     */
    public int deleteChannel(ChannelsInfo bean, int channelType) {
        SQLiteDatabase db = mChannelDB.getWritableDatabase();
        int num = db.delete(ChannelDB.CHANNEL_TABLE,
                ChannelDB.CHANNEL_NAME + " =? and " + ChannelDB.CHANNEL_TYPE + " =? ",
                new String[]{bean.getName(), String.valueOf(channelType)});
        db.close();
        setChanged();
        notifyObservers();
        return num;
    }

    /**
     * Returns true when at least one row has the same name, URL and type. The cursor is closed in
     * finally even if the query throws.
     */
    private boolean queryChannelExsitInPage(int channelType, ChannelsInfo entry, SQLiteDatabase db) {
        boolean flg = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + ChannelDB.CHANNEL_TABLE +
                    " WHERE name=? and url=? and channel_type=? ", new String[]{entry.getName(), entry.getUrl(), String.valueOf(channelType)});
            if (cursor.getCount() > 0)
                flg = true;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return flg;
    }

    /**
     * Rewrites every column of the matched row, including a fresh sys_time. Returns true when at
     * least one row was changed.
     */
    private boolean updateChannel(ChannelsInfo bean, int channelType, SQLiteDatabase db) {
        ContentValues cv = new ContentValues();
        cv.put(ChannelDB.CHANNEL_GROUP_ID, bean.getGroupId());
        cv.put(ChannelDB.CHANNEL_GROUP_NAME, bean.getGroupName());
        cv.put(ChannelDB.CHANNEL_LOGO_URL, bean.getLogo());
        cv.put(ChannelDB.CHANNEL_NAME, bean.getName());
        cv.put(ChannelDB.CHANNEL_NUM, bean.getAddedNum());
        cv.put(ChannelDB.CHANNEL_TVG_ID, bean.getTvgId());
        cv.put(ChannelDB.CHANNEL_TVG_NAME, bean.getTvgName());
        cv.put(ChannelDB.CHANNEL_TVG_NUM, bean.getTvgNum());
        cv.put(ChannelDB.CHANNEL_TVG_SHIFT, bean.getTvgShift());
        cv.put(ChannelDB.CHANNEL_URL, bean.getUrl());
        cv.put(ChannelDB.CHANNEL_TYPE, channelType);
        cv.put(ChannelDB.SYS_TIME, System.currentTimeMillis());
        // Only the row of this channel_type is rewritten; the same channel of another type stays.
        boolean update = db.update(ChannelDB.CHANNEL_TABLE, cv,
                ChannelDB.CHANNEL_NAME + "=? and " + ChannelDB.CHANNEL_URL + "=? and "
                        + ChannelDB.CHANNEL_TYPE + "=? ",
                new String[]{bean.getName(), bean.getUrl(), String.valueOf(channelType)}) > 0;
        return update;
    }
}
