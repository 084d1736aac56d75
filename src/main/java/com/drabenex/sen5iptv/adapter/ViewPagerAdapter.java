/*
 * Pager adapter for the channel screen. Page 0 lists every channel, and page n lists the channels
 * of the category at index n-1 in categoryList. getItem builds a ChannelsFragment for each page,
 * instantiateItem and destroyItem keep registeredFragments in step with the pages the pager
 * currently holds, and getPageTitle names each page. A page's channels are chosen by category name
 * through LoadChannelUtil when one is set; otherwise each channel's group id is compared with the
 * page index.
 */
package com.drabenex.sen5iptv.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.drabenex.sen5iptv.R;
import com.drabenex.sen5iptv.bean.CategoryInfo;
import com.drabenex.sen5iptv.bean.ChannelsInfo;
import com.drabenex.sen5iptv.fragment.ChannelsFragment;
import com.drabenex.sen5iptv.utils.LoadChannelUtil;
import com.drabenex.sen5iptv.utils.LogUtil;
import com.drabenex.sen5iptv.utils.TLog;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private final static String TAG = ViewPagerAdapter.class.getSimpleName();

    List<ChannelsInfo> channelsList;
    // Define the categories
    List<CategoryInfo> categoryList;
    Context context;
    /**
     * Maps each page position to its live fragment. Destroyed pages are removed, so
     * getRegisteredFragment returns null for them.
     */
    SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
    private LoadChannelUtil mLoadChannelUtil;

    public ViewPagerAdapter(FragmentManager fm, Context con,
                            List<ChannelsInfo> channelsInfo, List<CategoryInfo> categoryInfo) {
        super(fm);
        this.context = con;
        this.channelsList = channelsInfo;
        this.categoryList = categoryInfo;
    }


    // Initialize each Fragment and return it
    @Override
    public ChannelsFragment getItem(int pos) {
        TLog.e("vpa pos:" + pos);
        if (pos == 0) {
            // Page 0 receives the shared list itself; every other page receives a newly filtered
            // list on each call.
            return ChannelsFragment.newInstance(pos, channelsList);
        } else {
            return ChannelsFragment.newInstance(pos, getChannelsFromGroup(pos));
        }
    }

    public List<ChannelsInfo> getChannelsList(int pos) {
        if (pos == 0) {
            return channelsList;
        } else {
            return getChannelsFromGroup(pos);
        }
    }


    // Keeps track of the created fragment by position
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    // One page for all channels plus one per category
    @Override
    public int getCount() {
        // Reads the category list's current size, so the single "all" page always comes before the
        // category pages.
        return categoryList.size() + 1;
    }

    // Returns the category title
    @Override
    public CharSequence getPageTitle(int pos) {
        // Titles come from categoryList, while getChannelsFromGroup reads names from
        // LoadChannelUtil. Both use index pos - 1, so the two sources must list categories in the
        // same order for a page's title and contents to match.
        return pos == 0 ? context.getString(R.string.all) : categoryList.get(pos - 1).getName();
    }

    public void setLoadChannelUtil(LoadChannelUtil loadChannelUtil) {
        this.mLoadChannelUtil = loadChannelUtil;
    }

    public List<ChannelsInfo> getChannelsFromGroup(int id) {
        List<ChannelsInfo> tmpChannelsList = new ArrayList<>();
        if (mLoadChannelUtil != null) {
            // The page id maps to category index id - 1, so page 3 uses the third category's name;
            // an empty name gives an empty page and a logged warning.
            String groupName = mLoadChannelUtil.getCategoryName(id - 1);
            if (!TextUtils.isEmpty(groupName)) {
                for (int i = 0; i < channelsList.size(); i++) {
                    if (groupName.equals(channelsList.get(i).getGroupName())) {
                        tmpChannelsList.add(channelsList.get(i));
                    }
                }
            } else {
                LogUtil.w(TAG, "TextUtils.isEmpty(groupName)");
            }
        } else {
            // Without LoadChannelUtil, the page index itself is matched against group ids. This
            // lines up when the category on page n has id n, as addCategory's size-plus-one
            // numbering gives for a list built from empty. Channels with group id -1 appear only
            // on page 0.
            for (int i = 0; i < channelsList.size(); i++) {
                if (channelsList.get(i).getGroupId() == id) {
                    tmpChannelsList.add(channelsList.get(i));
                }
            }
        }
        return tmpChannelsList;
    }

}
