/*
 * Turns M3U playlist text into ChannelsInfo objects and gives each channel a category id, adding
 * to a category list as new group titles appear. The constructor picks or creates that list and
 * then runs parseString. parseString splits the text at each "#EXTINF" marker, reads header
 * attributes with readLineValue and resolves group titles through addCategory. Callers read the
 * results through the getters after construction. tempCategory gathers only the categories this
 * instance created, both while parsing and in later getNewCategoryInfoList calls.
 */
package com.drabenex.sen5iptv;

import android.text.TextUtils;

import com.drabenex.sen5iptv.bean.CategoryInfo;
import com.drabenex.sen5iptv.bean.ChannelsInfo;
import com.drabenex.sen5iptv.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses M3U text into channels and categories; each "#EXTINF" block yields at most one channel,
 * taken from its first non-blank line after the header that is no "#" line.
 */
public class DecodeM3UPlaylist {

    private final static String TAG = DecodeM3UPlaylist.class.getSimpleName();
    private final static String M3U_INFO = "#EXTINF";
    private final static String TVG_NAME = "tvg-name=";
    private final static String TVG_LOGO = "tvg-logo=";
    private final static String TVG_NUM = "tvg-num=";
    private final static String TVG_ID = "tvg-id=";
    private final static String GROUP_NAME = "group-title=";
    private final static String TVG_SHIFT = "tvg-shift=";
    /**
     * When a non-empty default list is passed, this is the caller's own list, so categories added
     * here also appear there.
     */
    List<CategoryInfo> categoryInfoList;
    List<ChannelsInfo> channelsInfoList = new ArrayList<ChannelsInfo>();
    /**
     * Holds only the categories created by this instance, in the order they were created.
     */
    List<CategoryInfo> tempCategory;

    public DecodeM3UPlaylist(CharSequence strText, List<CategoryInfo> defualtCategory) {

        // An empty default list is replaced rather than reused, so a caller's empty list never
        // receives the new categories.
        if (defualtCategory == null || defualtCategory.isEmpty()) {
            categoryInfoList = new ArrayList<CategoryInfo>();
        } else {
            categoryInfoList = defualtCategory;
        }
        tempCategory = new ArrayList<>();
        parseString(strText);
    }


    public void parseString(CharSequence strText) {
        // Fallback channel number, starting at 1, for entries whose tvg-num is missing or not a
        // number.
        int iChannelNum = 1;
        // Order of each emitted channel, counted from 1; only blocks that actually produce a
        // channel advance it.
        int addedChannelNum = 1;

        String StrChannelName, StrTvgName, StrTvgLogo, StrTvgNum, StrTvgId, StringUrl, StrGroupName, StrTvgShift;
        int nGroupId;

        String str = strText.toString();
        // Text without any "#EXTINF" marker yields no channels and leaves both lists untouched.
        if (TextUtils.isEmpty(str) || !str.contains(M3U_INFO)) {
            return;
        } else {
            str = str.trim();
            // Whatever comes before the first marker, such as a "#EXTM3U" line or an empty string,
            // lands in list[0] and goes through the same loop as the other blocks.
            String[] list = str.split(M3U_INFO);
            for (String s : list) {
                LogUtil.i(TAG, "str == " + s);
            }
            for (int i = 0; i < list.length; i++) {
                String[] listLine = list[i].split("\\n");

                StrTvgName = "";
                StrTvgLogo = "";
                StrTvgNum = "";
                StrGroupName = "";
                StrTvgShift = "";
                StrTvgId = "";
                // Reset for every block so that a missing attribute does not inherit the previous
                // channel's value.
                nGroupId = -1;
                for (int j = 0; j < listLine.length; j++) {
                    String strLine = listLine[j];
                    if (j == 0) {
                        int indexName = strLine.lastIndexOf(",");
                        // The display name is everything after the last comma: for ":-1 tvg-id="a"
                        // group-title="News",BBC One" this gives "BBC One", so a name cannot
                        // itself contain a comma.
                        StrChannelName = strLine.substring(indexName + 1);
                        StrTvgId = readLineValue(strLine, TVG_ID);
                        StrTvgName = readLineValue(strLine, TVG_NAME);
                        StrTvgLogo = readLineValue(strLine, TVG_LOGO);
                        StrTvgShift = readLineValue(strLine, TVG_SHIFT);
                        StrTvgNum = readLineValue(strLine, TVG_NUM);
                        StrGroupName = readLineValue(strLine, GROUP_NAME);
                        if (TextUtils.isEmpty(StrTvgLogo)) {
                            StrTvgLogo = StrChannelName;
                        }
                        if (TextUtils.isEmpty(StrTvgName)) {
                            StrTvgName = StrChannelName;
                        }
                        // The fallback number counts only entries lacking a numeric tvg-num, so
                        // mixed lists can repeat numbers.
                        if (TextUtils.isEmpty(StrTvgNum)) {
                            StrTvgNum = String.valueOf(iChannelNum++);
                        }
                        // A block without a group title gets id -1 and registers no category.
                        if (TextUtils.isEmpty(StrGroupName)) {
                            nGroupId = -1;
                        } else {
                            nGroupId = addCategory(StrGroupName);
                        }
                    } else {
                        StringUrl = strLine;
                        // Blank lines and option lines such as "#EXTVLCOPT" between header and URL
                        // are skipped instead of becoming the URL.
                        if (TextUtils.isEmpty(StringUrl) || TextUtils.isEmpty(StringUrl.trim())
                                || StringUrl.trim().startsWith("#")) {
                            continue;
                        }
                        StringUrl = StringUrl.trim();
                        ChannelsInfo channelsInfo = new ChannelsInfo();
                        channelsInfo.setUrl(StringUrl);
                        channelsInfo.setName(StrTvgName);
                        channelsInfo.setTvgId(StrTvgId);
                        channelsInfo.setTvgName(StrTvgName);
                        channelsInfo.setLogo(StrTvgLogo);
                        channelsInfo.setTvgShift(StrTvgShift);
                        // A non-numeric tvg-num takes the running number, as a missing one does.
                        try {
                            // For example "007" becomes 7, while "7a" falls through to the catch
                            // below.
                            channelsInfo.setTvgNum(Integer.parseInt(StrTvgNum));
                        } catch (NumberFormatException e) {
                            channelsInfo.setTvgNum(iChannelNum++);
                        }
                        channelsInfo.setGroupId(nGroupId);
                        channelsInfo.setAddedNum(addedChannelNum++);
                        channelsInfo.setGroupName(StrGroupName);
                        channelsInfoList.add(channelsInfo);
                        // Only the first URL line counts; any further lines up to the next marker
                        // are ignored.
                        break;
                    }
                }
            }
        }

    }

    /**
     * Returns the value after the first occurrence of key. A value that starts with a quote runs
     * to the next quote; otherwise it runs to the next space, and with no closing character it
     * runs to the end of the line. For tvg-id="a b" tvg-num=5, key "tvg-id=" gives "a b" and key
     * "tvg-num=" gives "5". An absent key, or one at the very end of the line, gives "".
     */
    public String readLineValue(String line, String key) {
        int iStart = line.indexOf(key);
        if (iStart >= 0) {
            char cFind = ' ';
            iStart += key.length();
            if (iStart < line.length()) {
                if (line.charAt(iStart) == '"') {
                    cFind = '"';
                    iStart++;
                }
                int iEnd = line.indexOf(cFind, iStart);
                if (iEnd < 0) {
                    iEnd = line.length();
                }
                return line.substring(iStart, iEnd);
            }
        }

        return "";
    }

    /**
     * Searches names linearly and returns the existing id on a match. Otherwise the new id is the
     * list size plus one, so with two categories a new name gets 3. A null name matches nothing
     * and therefore always adds a new entry.
     */
    public int addCategory(String categoryName) {
        int ret = -1;
        for (int i = 0; i < categoryInfoList.size(); i++) {
            String name = categoryInfoList.get(i).getName();
            if (name != null && name.equals(categoryName)) {
                return categoryInfoList.get(i).getId();
            }
        }
        ret = categoryInfoList.size() + 1;
        CategoryInfo categoryInfo = new CategoryInfo(ret, categoryName);
        categoryInfoList.add(categoryInfo);
        tempCategory.add(categoryInfo);
        return ret;
    }

    /**
     * Re-resolves each given channel's group id from its group name and returns tempCategory.
     * Unlike parseString, a channel with an empty group name gets a category named "" here instead
     * of -1.
     */
    public List<CategoryInfo> getNewCategoryInfoList(List<ChannelsInfo> channelsInfolist) {
        int channelsNum = channelsInfolist.size();
        for (int i = 0; channelsNum > i; i++) {
            ChannelsInfo channelsInfo = channelsInfolist.get(i);
            int groupId = addCategory(channelsInfo.getGroupName());
            channelsInfo.setGroupId(groupId);
        }
        return tempCategory;
    }


    /**
     * Returns the same tempCategory list as the other overload, after logging each entry.
     */
    public List<CategoryInfo> getNewCategoryInfoList() {
        LogUtil.i(TAG, "tempCategory.size() == " + tempCategory.size());
        int tempCategoryNum = tempCategory.size();
        for (int i = 0; tempCategoryNum > i; i++) {
            LogUtil.i(TAG, "tempCategory i == " + i + "  " + tempCategory.get(i).getName());
        }
        return tempCategory;
    }

    public List<ChannelsInfo> getChannelsInfoList() {
        return channelsInfoList;
    }

    public List<CategoryInfo> getCategoryInfoList() {
        return categoryInfoList;
    }


}
