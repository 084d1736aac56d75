/*
 * Mutable holder for one playlist channel: its stream address, logo, group, tvg attributes, an
 * added number and a lock flag, each with a plain getter and setter. Only name and url take part
 * in equals and hashCode, so two instances that differ in group, logo, tvg fields, addedNum or
 * locked still count as the same channel.
 */
package com.drabenex.sen5iptv.bean;

import android.text.TextUtils;

/**
 * One channel of a playlist. Two channels are the same when name and url match, so copies made
 * by Gson, the database or snappydb are found again with indexOf and equals.
 */
public class ChannelsInfo {
    private String name;
    private String url;
    private String logo;
    private String groupName;
    private int groupId;
    private String tvgId;
    private String tvgName;
    private int tvgNum;
    private String tvgShift;
    private int addedNum;
    private boolean locked;

    public String getName() {
        return name;
    }

    /**
     * Changing name or url changes equality and hash, so an instance should not be changed while
     * it is a key in a HashMap or HashSet.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getTvgId() {
        return tvgId;
    }

    public void setTvgId(String tvgId) {
        this.tvgId = tvgId;
    }

    public String getTvgName() {
        return tvgName;
    }

    public void setTvgName(String tvgName) {
        this.tvgName = tvgName;
    }

    public int getTvgNum() {
        return tvgNum;
    }

    public void setTvgNum(int tvgNum) {
        this.tvgNum = tvgNum;
    }

    public String getTvgShift() {
        return tvgShift;
    }

    public void setTvgShift(String tvgShift) {
        this.tvgShift = tvgShift;
    }

    public int getAddedNum() {
        return addedNum;
    }

    public void setAddedNum(int addedNum) {
        this.addedNum = addedNum;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChannelsInfo)) {
            return false;
        }
        ChannelsInfo other = (ChannelsInfo) o;
        // TextUtils.equals counts two nulls as equal, so two channels with null names and the same
        // url match.
        return TextUtils.equals(name, other.name) && TextUtils.equals(url, other.url);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, with null counting as 0; for example, name and url
        // both null give 31 * 0 + 0 = 0.
        return 31 * (name == null ? 0 : name.hashCode()) + (url == null ? 0 : url.hashCode());
    }

    @Override
    public String toString() {
        // Logo, tvg fields, group id and addedNum are left out of the text.
        return "ChannelsInfo [name=" + name + ", url=" + url + ", group=" + groupName
                + ", locked=" + locked + "]";
    }
}
