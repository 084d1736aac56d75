/*
 * Supplies its own search provider and click handling for the search popup. Each query change or
 * submit clears the results and reschedules one shared runnable 300 ms later on a Handler.
 * Rescheduling this way means only the last query in a burst runs. The runnable does a
 * case-insensitive substring match over the list from setAllChannels, sorts the matches and adds
 * them to the adapter. A click or long click posts the chosen ChannelsInfo on the default
 * EventBus.
 */
package com.drabenex.sen5iptv.views;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.drabenex.sen5iptv.bean.ChannelsInfo;
import com.drabenex.sen5iptv.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchChannelPopupWindowImpl extends SearchChannelPopupWindow implements SearchChannelPopupWindow.SearchResultProvider, PlayerSettingsController.ControllerView {
    private static final String TAG = SearchChannelPopupWindowImpl.class.getSimpleName();
    /**
     * Handler() binds to the constructing thread's Looper, so searches and adapter updates run on
     * that thread.
     */
    private Handler mHandler = new Handler();
    private List<ChannelsInfo> mItems = new ArrayList<>();
    /**
     * A single reused runnable makes removeCallbacks plus postDelayed a debounce: typing "b",
     * "bb", "bbc" less than 300 ms apart runs one search for "bbc".
     */
    private SearchRunnable mDelayedLoad = new SearchRunnable();
    private SearchAdatper mSearchAdatper;
    private PlayerSettingsController mPlayerSettingsController;

    public SearchChannelPopupWindowImpl(Context context) {
        super(context);

        mSearchAdatper = new SearchAdatper(context);
        setSearchResultProvider(this);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                itemClick(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                itemClick(position);
            }

            private void itemClick(int position) {
                ChannelsInfo bean = mSearchAdatper.getItem(position);
                if (bean != null) {
                    EventBus.getDefault().post(bean);
                } else {
                    LogUtil.w(TAG, "onItemClick bean =null");
                }

            }

        });
    }


    public void setAllChannels(List<ChannelsInfo> channelList) {
        // Keeps the given list itself, not a copy; a null list makes each search return with no
        // results.
        mItems = channelList;
    }


    @Override
    public SearchAdatper getResultsAdapter() {
        return mSearchAdatper;
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        LogUtil.i(TAG, "onQueryTextChange newQuery");

        // Clearing at once removes stale results while the delayed search waits.
        mSearchAdatper.clear();
        if (!TextUtils.isEmpty(newQuery)) {
            mDelayedLoad.setSearchQuery(newQuery);
            mHandler.removeCallbacks(mDelayedLoad);
            mHandler.postDelayed(mDelayedLoad, SEARCH_DELAY_MS);
        } else {
            // An empty query cancels any pending search and leaves the list empty.
            mHandler.removeCallbacks(mDelayedLoad);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        LogUtil.i(TAG, "onQueryTextSubmit query");

        mSearchAdatper.clear();
        if (!TextUtils.isEmpty(query)) {
            mDelayedLoad.setSearchQuery(query);
            mHandler.removeCallbacks(mDelayedLoad);
            mHandler.postDelayed(mDelayedLoad, SEARCH_DELAY_MS);
        } else {
            mHandler.removeCallbacks(mDelayedLoad);
        }
        return true;
    }

    @Override
    public void setController(PlayerSettingsController playerController) {
        mPlayerSettingsController = playerController;
    }

    private static final int SEARCH_DELAY_MS = 300;

    class SearchRunnable implements Runnable {
        private String mQuery;

        @Override
        public void run() {

            // Cleared again because addAll appends.
            mSearchAdatper.clear();
            if (mItems == null || TextUtils.isEmpty(mQuery)) {
                return;
            }
            final List<ChannelsInfo> result = new ArrayList<>();
            for (ChannelsInfo mItem : mItems) {
                // Both sides are lower-cased with the default locale, so "bbc" matches "BBC One".
                if (mItem.getName().toLowerCase().contains(mQuery.toLowerCase())) {
                    result.add(mItem);
                }
            }
            // Sorts by ChannelsInfo's natural ordering.
            Collections.sort(result);

            LogUtil.i(TAG, "SearchResult size == " + result.size());
            mSearchAdatper.addAll(result);
        }

        public void setSearchQuery(String query) {
            mQuery = query;
        }
    }

}
