/*
 * Wraps a single ChannelsInfo. The value is set by the constructor and can be replaced later
 * through the setter.
 */
package com.drabenex.sen5iptv.events;

import com.drabenex.sen5iptv.bean.ChannelsInfo;

public class EventLoadFinished {
    private ChannelsInfo mChannelsInfo;

    public EventLoadFinished(ChannelsInfo channelsInfo) {
        mChannelsInfo = channelsInfo;
    }

    public ChannelsInfo getChannelsInfo() {
        return mChannelsInfo;
    }

    public void setChannelsInfo(ChannelsInfo channelsInfo) {
        this.mChannelsInfo = channelsInfo;
    }
}
