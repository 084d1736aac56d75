/*
 * Parses the JSON text of login, bouquet and channel responses into beans, and keeps the results
 * cached per instance. parsePackageList builds a tree of PackageListBean nodes under a shared
 * static root named "Main", caching each parent's children in mPackageListMap. parseChannelList
 * then fills mChannelListMap for a parent and appends newly seen channels to one flat list. Each
 * channel's group id comes from addCategory, so categories accumulate as channel lists are parsed.
 * parseLogin reuses a single AuthentificationBean across calls, and clear() empties the caches and
 * lists but leaves that bean in place.
 */
package com.drabenex.sen5iptv.utils;

import android.content.Context;
import android.text.TextUtils;

import com.drabenex.sen5iptv.bean.CategoryInfo;
import com.drabenex.sen5iptv.bean.ChannelsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelJSONParserUtil {

    private static final String TAG = ChannelJSONParserUtil.class.getSimpleName();

    /**
     * Sample login, bouquet and channel responses; their top-level keys are the ones the parse
     * methods read.
     */
    public static final String TEST_LOGIN = "{\"authentification\": [{\"status\":\"001\", \"msg\":\"Your account expire after 294 days\"}]}";
    public static final String TEST_PACKAGE_LIST = "{\"bouquets\":[{\"id\":1,\"name\":\"IPTV (LiveTv)\",\"logo\":\"http://logo-host.example/logobouquet/7.png\",\"type\":1}, " +
                                                                        "{\"id\":7,\"name\":\"VOD (Video on demand)\",\"logo\":\"http://logo-host.example/logobouquet/7.png\",\"type\":2}, " +
                                                                        "{\"id\":8,\"name\":\"MOD (Music on demand)\",\"logo\":\"http://logo-host.example/logobouquet/8.png\",\"type\":2}" +
                                                                        "]}";
    public static final String TEST_CHANNEL_LIST = "{\"chanels\":[{\"ch\":\"rtmp://stream-host.example/iptv/ch400?code=YOUR_CODE\",\"name\":\"Bein Spor\",\"logo\":\"http://logo-host.example/logochanel/400.png\"}," +
                                                                            "  {\"ch\":\"rtmp://stream-host.example/iptv/ch110?code=YOUR_CODE\",\"name\":\"Bein Sports New\",\"logo\":\"http://logo-host.example/logochanel/110.png\"}" +
                                                                            "  ]}\";";
    /**
     * Values of the login "status" field. parseLogin reads it with getInt, which turns the sample
     * string "001" into 1, matching AUTENTIFICATION_STATUS_OK.
     */
    public static final int AUTENTIFICATION_STATUS_OK = 1;
    public static final int AUTENTIFICATION_STATUS_ERROR = 2;
    /**
     * Values of a bouquet's "type" field as stored by parsePackageList. In the sample list the
     * IPTV bouquet has type 1, and the VOD and MOD bouquets have type 2.
     */
    public static final int PACKAGE_LIST_TYPE_HAVE_SUB_PACKAGES = 2;
    public static final int PACKAGE_LIST_TYPE_NO_SUB_PACKAGES = 1;
    private static final String AUTENTIFICATION = "authentification";
    private static final String AUTENTIFICATION_STATUS = "status";
    private static final String AUTENTIFICATION_MESSAGE = "msg";
    private static final String PACKAGE_LIST = "bouquets";
    private static final String PACKAGE_LIST_TYPE = "type";
    private static final String PACKAGE_LIST_ID = "id";
    private static final String PACKAGE_LIST_NAME = "name";
    private static final String PACKAGE_LIST_LOGO = "logo";
    private static final String CHANNEL_LIST = "chanels";
    private static final String CHANNEL_LIST_NAME = "name";
    private static final String CHANNEL_LIST_URL = "ch";
    private static final String CHANNEL_LIST_LOGO = "logo";
    private static final String CHANNEL_LIST_ROOT = "Main";
    /**
     * Root of every package tree, shared by all instances; parsePackageList uses it when given a
     * null parent. Because equality is by name, any parsed bean named "Main" matches it as a map
     * key.
     */
    private static final PackageListBean mPackageListBeanRoot = new PackageListBean();
    private static final int CHANNEL_LIST_ROOT_ID = 0;
    private static final int PACKAGE_ID7_NO_CONTAINS = 7;
    private static final int PACKAGE_ID8_NO_CONTAINS = 8;

    static {
        mPackageListBeanRoot.setId(CHANNEL_LIST_ROOT_ID);
        mPackageListBeanRoot.setName(CHANNEL_LIST_ROOT);
    }

    private int mCurrentChannelType = 0;
    private Context mContext;
    private AuthentificationBean mAuthentificationBean;
    /**
     * Keyed by parent bean, so lookups match by parent name alone: two parents with the same name
     * share one cached child list.
     */
    private Map<PackageListBean, List<PackageListBean>> mPackageListMap = new HashMap<>();
    /**
     * The same name-based keying applies here, so channel lists cached for same-named parents are
     * shared.
     */
    private Map<PackageListBean, List<ChannelsInfo>> mChannelListMap = new HashMap<>();
    /**
     * Flat list of channels added across parseChannelList calls. getChannelsInfoList returns this
     * same list object, so callers see later additions.
     */
    private List<ChannelsInfo> mChannelsInfoList = new ArrayList<>();
    /**
     * Categories in insertion order; addCategory derives each new id from this list's size.
     */
    private List<CategoryInfo> mCategoryInfoList = new ArrayList<>();

    public ChannelJSONParserUtil(Context context) {
        this.mContext = context;
    }

    public void setChannelType(int mCurrentChannelType) {
        this.mCurrentChannelType = mCurrentChannelType;
    }

    /**
     * Appends channels parsed from text to the list cached for parent, skipping those it already
     * holds. Returns null on empty text or malformed JSON.
     */
    public List<ChannelsInfo> parseChannelList(PackageListBean parent, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            LogUtil.w(TAG, "TextUtils.isEmpty(text)");
            return null;
        }
        // Reuses the list cached for this parent, so a second response for the same parent extends
        // it rather than replacing it.
        List<ChannelsInfo> mChannelListBean = mChannelListMap.get(parent);
        List<ChannelsInfo> newChannels = new ArrayList<>();
        JSONObject jsonObject = null;
        try {
            if (mChannelListBean == null) {
                mChannelListBean = new ArrayList<>();
            }
            jsonObject = new JSONObject(text.toString());
            JSONArray jsonArray = jsonObject.getJSONArray(CHANNEL_LIST);
            int lenth = jsonArray.length();
            JSONObject item = null;
            ChannelsInfo mChannelsInfo = null;
            for (int i = 0; lenth > i; i++) {
                item = jsonArray.getJSONObject(i);

                // Each element needs "name" and "ch". If one is missing, getString throws and the
                // call returns null with no channel added, because additions happen only after the
                // loop; categories already registered by addCategory stay registered.
                mChannelsInfo = new ChannelsInfo();
                mChannelsInfo.setName(item.getString(CHANNEL_LIST_NAME));
                mChannelsInfo.setUrl(item.getString(CHANNEL_LIST_URL));
                // parent must be non-null here. Its name becomes the group name and, through
                // addCategory, the group id; for example, the first category added after clear()
                // gets id 1.
                mChannelsInfo.setGroupName(parent.getName());
                mChannelsInfo.setGroupId(addCategory(parent.getName()));
                // The duplicate check uses ChannelsInfo.equals and compares only against the
                // cached list, not against earlier entries of the same response.
                if (!mChannelListBean.contains(mChannelsInfo)) {
                    newChannels.add(mChannelsInfo);
                }
            }
            // Only the channels new to the cached list are added to it and to the global list.
            mChannelListBean.addAll(newChannels);
            // An empty result is not cached, so a parent whose response held no channels stays
            // absent from mChannelListMap.
            if (!mChannelListBean.isEmpty()) {
                mChannelListMap.put(parent, mChannelListBean);
                mChannelsInfoList.addAll(newChannels);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        // Returns the whole cached list for the parent, old and new channels alike, not only this
        // call's additions.
        return mChannelListBean;
    }

    /**
     * Appends the bouquets in text as children of parent (the root when parent is null) and
     * returns parent's cached child list. Entries are appended with no duplicate check, so parsing
     * the same text twice for one parent lists each bouquet twice. Returns null only for empty
     * text.
     */
    public List<PackageListBean> parsePackageList(PackageListBean parent, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            LogUtil.w(TAG, "TextUtils.isEmpty(text)");
            return null;
        }
        if (parent == null) {
            parent = mPackageListBeanRoot;
        }
        List<PackageListBean> mPackageList = mPackageListMap.get(parent);
        JSONObject jsonObject = null;
        try {
            if (mPackageList == null) {
                mPackageList = new ArrayList<>();
            }
            jsonObject = new JSONObject(text.toString());
            // Reads the "bouquets" array; text whose array is under another key throws
            // JSONException and the current list is returned without entries.
            JSONArray jsonArray = jsonObject.getJSONArray(PACKAGE_LIST);
            int lenth = jsonArray.length();
            JSONObject item = null;
            PackageListBean mPackageListBean = null;
            for (int i = 0; lenth > i; i++) {
                item = jsonArray.getJSONObject(i);
                // "id" and "name" are required, since getInt and getString throw when they are
                // absent; "type" defaults to 0 and "logo" to null.
                int subid = item.getInt(PACKAGE_LIST_ID);
                mPackageListBean = new PackageListBean();
                mPackageListBean.setId(subid);
                mPackageListBean.setName(item.getString(PACKAGE_LIST_NAME));
                mPackageListBean.setType(item.optInt(PACKAGE_LIST_TYPE));
                mPackageListBean.setLogo(item.optString(PACKAGE_LIST_LOGO, null));
                mPackageListBean.setParent(parent);
                mPackageList.add(mPackageListBean);
            }
            // If an exception stops the loop, beans already added stay in the returned list, and
            // also in the cache when that list was cached before this call.
            if (!mPackageList.isEmpty()) {
                mPackageListMap.put(parent, mPackageList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mPackageList;
    }

    /**
     * Reads only the first element of the "authentification" array and returns null for empty
     * text. A failure before the item is read leaves the previous bean untouched (null if none
     * exists yet). A failure while reading status or message leaves the bean cleared or only
     * partly filled.
     */
    public AuthentificationBean parseLogin(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            LogUtil.w(TAG, "TextUtils.isEmpty(text)");
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(text.toString());
            JSONArray jsonArray = jsonObject.getJSONArray(AUTENTIFICATION);
            int lenth = jsonArray.length();
            LogUtil.i(TAG, "lenth == " + lenth);
            // getJSONObject(0) throws on an empty array, and the catch then returns the previous
            // bean.
            JSONObject item = jsonArray.getJSONObject(0);
            // The same bean object is reset and refilled on each login, so references handed out
            // earlier see the new values.
            if (mAuthentificationBean != null) {
                clearLoginInformations();
            } else {
                mAuthentificationBean = new AuthentificationBean();
            }
            mAuthentificationBean.setStatus(item.getInt(AUTENTIFICATION_STATUS));
            mAuthentificationBean.setMessage(item.getString(AUTENTIFICATION_MESSAGE));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mAuthentificationBean;
    }

    /**
     * Resets status to 0 and message to "" while keeping the same bean object. Does nothing before
     * parseLogin has created the bean.
     */
    public void clearLoginInformations() {
        if (mAuthentificationBean != null) {
            mAuthentificationBean.status = 0;
            mAuthentificationBean.message = "";
        }
    }

    public AuthentificationBean getLoginInformations() {
        return mAuthentificationBean;
    }

    /**
     * 向mCategoryInfoList添加一条记录
     *
     * @param categoryName 记录名
     * @return 该记录的id，如果记录已经存在，则返回其id
     */
    public int addCategory(String categoryName) {
        boolean flag = false;
        int position = -1;
        // Linear scan by name. A null categoryName never matches, so each call with null adds a
        // new entry.
        for (int i = 0; i < mCategoryInfoList.size(); i++) {
            String mName = mCategoryInfoList.get(i).getName();
            if (mName != null && mName.equals(categoryName)) {
                flag = true;
                position = mCategoryInfoList.get(i).getId();
                break;
            }
        }
        if (!flag) {
            // Ids run from 1 in insertion order. On an empty list, "IPTV" gets 1 and "VOD" then
            // gets 2, while "IPTV" again returns 1. After clear() the ids restart at 1.
            int mId = mCategoryInfoList.size() + 1;
            CategoryInfo mCategoryBean = new CategoryInfo(mId, categoryName);
            mCategoryInfoList.add(mCategoryBean);
            position = mId;
        }
        return position;
    }

    public List<ChannelsInfo> getChannelsInfoList() {
        return mChannelsInfoList;
    }

    public List<CategoryInfo> getCategoryInfoList() {
        return mCategoryInfoList;
    }

    /**
     * Empties both caches and both lists, but keeps the login bean and the value set by
     * setChannelType.
     */
    public void clear() {
        if (mPackageListMap != null) {
            mPackageListMap.clear();
        }
        if (mChannelListMap != null) {
            mChannelListMap.clear();
        }
        if (mChannelsInfoList != null) {
            mChannelsInfoList.clear();
        }
        if (mCategoryInfoList != null) {
            mCategoryInfoList.clear();
        }
    }

    /**
     * For a null bean, or a bean with no parent, returns the static root.
     */
    private PackageListBean getRootParent(PackageListBean mPackageListBean) {
        if (mPackageListBean == null || mPackageListBean.getParent() == null) {
            return mPackageListBeanRoot;
        }
        PackageListBean mTmp = mPackageListBean.getParent();
        while (mTmp != null && mPackageListBeanRoot.equals(mTmp)) {
            mPackageListBean = mTmp;
            mTmp = mPackageListBean.getParent();
        }
        return mPackageListBean;
    }

    /**
     * Node of the package tree. Equality and hashCode use only the name, so HashMap lookups match
     * any bean of the same name.
     */
    public static class PackageListBean {
        /*
         * 频道包id
         */
        private int id;
        /*
         * 频道包类型
         */
        private int type;
        /*
         * 频道包名
         */
        private String name;
        /*
         * 频道包logo路径
         */
        private String logo;
        /*
         * 父频道包
         */
        private PackageListBean parent = null;
        /*
         * 子频道包
         */
        private PackageListBean child = null;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public PackageListBean getParent() {
            return parent;
        }

        public void setParent(PackageListBean parent) {
            this.parent = parent;
        }

        public PackageListBean getChild() {
            return child;
        }

        public void setChild(PackageListBean child) {
            this.child = child;
        }

        public boolean isRoot() {
            if (parent == null) {
                return true;
            } else {
                return false;
            }
        }

        public boolean hasChild() {
            if (child != null) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            PackageListBean packageListBean = (PackageListBean) o;

            return name != null ? name.equals(packageListBean.getName()) : packageListBean.getName() == null;

        }

        @Override
        public int hashCode() {
            return name != null ? name.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "PackageListBean [id=" + id + ", type=" + type
                    + ", name=" + name + ", logo=" + logo
                    + "]";
        }

    }

    /**
     * Holds the last parsed login result. A status of 0 (AUTENTIFICATION_STATUS_NULL) means unset,
     * which is the value after construction or after clearLoginInformations.
     */
    public static class AuthentificationBean {
        protected static final int AUTENTIFICATION_STATUS_NULL = 0;
        private int status = 0;
        /**
         * Starts as null and is set to "" by clearLoginInformations.
         */
        private String message;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return "AuthentificationBean [status=" + status + ", message="
                    + message + "]";
        }
    }
}
