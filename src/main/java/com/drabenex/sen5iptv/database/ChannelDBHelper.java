/*
 * Wraps ChannelDB as a process-wide singleton that stores and reads playable channels, tagging
 * each row as web or USB through the channel_type column. Inserts go through insertChannel, which
 * first looks for a row with the same name and URL, so repeated imports skip duplicates; the list
 * inserts loop over it. Each operation opens its own database handle and closes it before
 * returning. As an Observable it notifies observers after each insert that passes the duplicate
 * check, passing the bean, and after each delete by type, passing no argument.
 */
package com.drabenex.sen5iptv.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drabenex.sen5iptv.bean.ChannelsInfo;
import com.drabenex.sen5iptv.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class ChannelDBHelper extends Observable {

    private static final String        TAG = ChannelDBHelper.class.getSimpleName();

    //单一实例
    private        static volatile ChannelDBHelper sInstance;
    private ChannelDB mChannelDB;       //频道数据库

    /**
     * Double-checked locking on the volatile field creates one helper per process; only the first
     * caller's context goes into the ChannelDB, and later callers' contexts are ignored.
     */
    public static ChannelDBHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ChannelDBHelper.class) {
                if (sInstance == null) {
                    sInstance = new ChannelDBHelper(context);
                }
            }
        }
        return sInstance;
    }

    private ChannelDBHelper(Context context) {
        mChannelDB = new ChannelDB(context);
    }

    /**
     * 插入一条WEB 播放节目
     */
    public boolean insertWebChannel(ChannelsInfo bean) {
        return insertChannel(bean,ChannelDB.CHANNEL_TYPE_WEB);
    }

    /**
     * 插入一条USB 播放节目
     */
    public boolean insertUsbChannel(ChannelsInfo bean) {
        return insertChannel(bean,ChannelDB.CHANNEL_TYPE_USB);
    }
    /**
     * 插入一条节目
     */
    private  boolean insertChannel(ChannelsInfo bean,int type) {
        // The duplicate check runs first on its own handle; a row with the same name and url makes
        // this return false without writing anything.
        boolean bResult = !queryChannelExsitInPage(bean);
        if (bResult) {
            SQLiteDatabase db = mChannelDB.getWritableDatabase();
            ContentValues   cv = new ContentValues();
            cv.put(ChannelDB.CHANNEL_GROUP_ID,   bean.getGroupId());
            cv.put(ChannelDB.CHANNEL_GROUP_NAME, bean.getGroupName());
            cv.put(ChannelDB.CHANNEL_LOGO_URL,   bean.getLogo());
            cv.put(ChannelDB.CHANNEL_NAME,       bean.getName());
            cv.put(ChannelDB.CHANNEL_NUM, bean.getAddedNum());
            cv.put(ChannelDB.CHANNEL_TVG_ID,     bean.getTvgId());
            cv.put(ChannelDB.CHANNEL_TVG_NAME,   bean.getTvgName());
            cv.put(ChannelDB.CHANNEL_TVG_NUM,    bean.getTvgNum());
            cv.put(ChannelDB.CHANNEL_TVG_SHIFT,  bean.getTvgShift());
            cv.put(ChannelDB.CHANNEL_URL,        bean.getUrl());
            cv.put(ChannelDB.CHANNEL_TYPE,    type);
            cv.put(ChannelDB.SYS_TIME,           System.currentTimeMillis());

            // SQLiteDatabase.insert returns -1 on failure, for example when a null name or url
            // breaks a not-null column, so rowid > 0 is the success test.
            long rowid = db.insert(ChannelDB.CHANNEL_TABLE, null, cv);
            db.close();
            // setChanged is needed or notifyObservers does nothing; observers get the bean before
            // rowid is checked, so they are told even when the insert failed.
            setChanged();
            notifyObservers(bean);
            bResult = (rowid > 0);
        }
        return bResult;
    }

    /**
     * 插入WEB节目
     */
    public boolean insertWebChannelList(List<ChannelsInfo> channelList) {
        return insertChannelList(channelList,ChannelDB.CHANNEL_TYPE_WEB);
    }
    /**
     * 插入USB  播放
     */
    public boolean insertUsbChannelList(List<ChannelsInfo> channelList) {
        return insertChannelList(channelList,ChannelDB.CHANNEL_TYPE_USB);
    }

    /**
     * 插入节目列表
     */
    public boolean insertChannelList(List<ChannelsInfo> channelList,int type) {

        boolean bResult = false;
        // A null or empty list returns false without opening the database.
        if (channelList == null || channelList.isEmpty()) {
            return bResult;
        }

        int insertNum = 0;
        int len = channelList.size();
        for (int i = 0; i < len; i++) {
            // The size recheck stops a get past the end if the list shrinks during the loop; len
            // keeps the original count for the log.
            if (channelList.size() > i) {
                ChannelsInfo bean = channelList.get(i);
                if (insertChannel(bean,type)) {
                    insertNum++;
                }
            }
        }

        LogUtil.i(TAG, "channelList.size() == " + len + " insert numer == " + insertNum);
        // True when at least one row was new: 10 channels with 7 already stored gives insertNum 3
        // and true, while all 10 stored gives false.
        bResult = insertNum > 0;
        return bResult;
    }

    /**
     * 按类型查询所有节目
     */
    public List<ChannelsInfo> queryAllChannelsByType(int type) {
        List<ChannelsInfo> channelList = new ArrayList<ChannelsInfo>();
        SQLiteDatabase     db = mChannelDB.getReadableDatabase();
        // Rows are already filtered by channel_type in SQL, so the check inside the loop only logs
        // on a mismatch. No order clause is given: added_num is copied into each bean but does not
        // order the result.
        Cursor     c = db.query(     ChannelDB.CHANNEL_TABLE,
                null,
                "channel_type =? ",
                new String[]{String.valueOf(type)},
                null,
                null,
                null);

        while (c.moveToNext()) {
            int channelType = c.getInt(c.getColumnIndex(ChannelDB.CHANNEL_TYPE));
            if (channelType == type) {
                ChannelsInfo bean = new ChannelsInfo();
                bean.setGroupId(c.getInt(c.getColumnIndex(ChannelDB.CHANNEL_GROUP_ID)));
                bean.setGroupName(c.getString(c.getColumnIndex(ChannelDB.CHANNEL_GROUP_NAME)));
                bean.setLogo(c.getString(c.getColumnIndex(ChannelDB.CHANNEL_LOGO_URL)));
                bean.setName(c.getString(c.getColumnIndex(ChannelDB.CHANNEL_NAME)));
                bean.setAddedNum(c.getInt(c.getColumnIndex(ChannelDB.CHANNEL_NUM)));        //排序
                bean.setTvgId(c.getString(c.getColumnIndex(ChannelDB.CHANNEL_TVG_ID)));
                bean.setTvgName(c.getString(c.getColumnIndex(ChannelDB.CHANNEL_TVG_NAME)));
                bean.setTvgNum(c.getInt(c.getColumnIndex(ChannelDB.CHANNEL_TVG_NUM)));
                bean.setTvgShift(c.getString(c.getColumnIndex(ChannelDB.CHANNEL_TVG_SHIFT)));
                bean.setUrl(c.getString(c.getColumnIndex(ChannelDB.CHANNEL_URL)));
                channelList.add(bean);
            } else {
                LogUtil.w(TAG, "can't get channel type == " + channelType);
            }
        }

        db.close();
        c.close();
        LogUtil.i(TAG, "channelList.size() == " + channelList.size());
        return channelList;
    }

    /**
     * 按类型删除节目
     */
    public int deleteChannelsByType(int type) {
        SQLiteDatabase db = mChannelDB.getWritableDatabase();
        // Returns how many rows were removed; observers receive a null argument, so they must
        // reload instead of reading a bean.
        int     num = db.delete(ChannelDB.CHANNEL_TABLE,
                "channel_type =? ",
                new String[]{String.valueOf(type)});//返回删除的总记录条数
        db.close();
        setChanged();
        notifyObservers();
        LogUtil.i(TAG, "delete Channels num == " + num + "  type  == " + type);
        return num;
    }


    /**
     * 查询频道是否存在
     */
    private boolean queryChannelExsitInPage(ChannelsInfo bean) {
        boolean bResult = false;
        SQLiteDatabase db = mChannelDB.getReadableDatabase();
        // Matches on name and url together regardless of channel_type, so the same stream cannot
        // be stored once as web and again as USB.
        Cursor c = db.query(ChannelDB.CHANNEL_TABLE,
                null,
                "name=? and url=? ",
                new String[]{bean.getName(), bean.getUrl()},
                null,
                null,
                null);
        if (c != null && c.getCount() > 0) {
            bResult = true;
            db.close();
            c.close();
        } else {
            db.close();
            c.close();
        }
        return bResult;
    }
}
