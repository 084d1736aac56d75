/*
 * Hosts the channel-group pager and acts as the hub between channel loading, the settings popups
 * and the pages. onCreateView builds the pager, creates a LoadChannelUtil that reports back
 * through the IChannelCallBack methods, and then loads cached channels. Sources from the settings
 * controller or from a URL change are routed by updateChannels to the web or USB loader. When the
 * loader reports new data, updateChannelList rebuilds the adapter from its lists. mPerFragmentId
 * tracks the selected page, so selection refreshes, lock-state updates and the current-channel
 * lookup all act on that page's fragment.
 */
package com.drabenex.sen5iptv.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabenex.sen5iptv.R;
import com.drabenex.sen5iptv.adapter.ViewPagerAdapter;
import com.drabenex.sen5iptv.bean.ChannelsInfo;
import com.drabenex.sen5iptv.utils.CustomizationUtil;
import com.drabenex.sen5iptv.utils.LoadChannelUtil;
import com.drabenex.sen5iptv.utils.LogUtil;
import com.drabenex.sen5iptv.video.player.VideoPlayerActivity;
import com.drabenex.sen5iptv.views.LockChannelPopupWindow;
import com.drabenex.sen5iptv.views.PlayerSettingsController;
import com.drabenex.sen5iptv.views.PlayerSettingsPopupWindow;
import com.drabenex.sen5iptv.views.ServerUrlPopupWindow;
import com.drabenex.sen5iptv.views.UsbFileListPopupWindow;
import com.snappydb.SnappydbException;

import java.util.List;

/**
 * Implements the popup, controller and loader callback interfaces so that each of them reports
 * back to this one fragment.
 */
public class ViewPagerFragment extends Fragment implements
        UsbFileListPopupWindow.IUpdateChannelFromUsb,
        PlayerSettingsPopupWindow.IUpdateChannelFromWeb,
        PlayerSettingsController.SettingsView,
        LoadChannelUtil.IChannelCallBack,
        PlayerSettingsPopupWindow.IClearUSBChannel,
        ServerUrlPopupWindow.IChangeUrl,
        LockChannelPopupWindow.CallBack {
    private static final String TAG = ViewPagerFragment.class.getSimpleName();
    /**
     * Static flag that onResume reads and then clears, so a change of preferences causes exactly
     * one page rebuild on the next resume.
     */
    static boolean isChangePreferences = false;

    private ViewPagerAdapter mViewPagerAdapter;
    private ViewPager mViewPager;
    private PagerTabStrip mPagerTitle;
    private View mRootView;
    private PlayerSettingsController mPlayerSettingsController;
    private TextView tvUpdateTime;
    private TextView tvLoadTime;
    private LoadChannelUtil mLoadChannelUtil;
    /**
     * Index of the last selected page, starting at 0 to match the pager's first page.
     * onPageSelected compares against it to refresh the page being left.
     */
    private int mPerFragmentId = 0;

    /**
     * Returns whether the pager actually accepted focus.
     */
    public boolean getFoucs() {
        return mViewPager.requestFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_view_pager, container, false);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.view_pager);
        // Keeps one page on each side of the current one alive, so the neighbouring group lists
        // are not rebuilt on every swipe.
        mViewPager.setOffscreenPageLimit(1);
        mPagerTitle = (PagerTabStrip) mRootView.findViewById(R.id.view_pager_title_strip);
        tvUpdateTime = (TextView) mRootView.findViewById(R.id.tv_update_time);
        tvLoadTime = (TextView) mRootView.findViewById(R.id.tv_file_time);
        mPagerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        mPagerTitle.setBackgroundResource(R.drawable.tabbar_bg);
        mPagerTitle.setTabIndicatorColorResource(R.color.tab_bar_indicator);
        mPagerTitle.setTextColor(Color.WHITE);

        // The loader must exist before setViewPager, because the adapter is built from its channel
        // and category lists.
        mLoadChannelUtil = new LoadChannelUtil(mRootView.getContext());
        mLoadChannelUtil.setIChannelCallBack(this);
        setViewPager();
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page being left is refreshed with mode 2 and the newly selected page with
                // mode 1. The bounds check skips the old index if it no longer fits the adapter,
                // for example after a rebuild with fewer groups.
                if (mPerFragmentId >= 0 && mPerFragmentId < mViewPagerAdapter.getCount())
                    mViewPagerAdapter.getItem(mPerFragmentId).refreshData(position, 2);
                mViewPagerAdapter.getItem(position).refreshData(position, 1);
                mPerFragmentId = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Cached channels are loaded last, so any callback this triggers finds the adapter and the
        // time labels already in place.
        mLoadChannelUtil.loadCachedChannels();
        return mRootView;
    }

    @Override
    public void updateChannelsFromUsb(String[] filePaths) {
        mLoadChannelUtil.updateChannelsFromUsb(filePaths);
    }

    @Override
    public void updateChannelsFromWeb(String[] urls) {
        mLoadChannelUtil.updateChannelsFromWeb(urls);
    }

    public void updateChannels(String[] url) {
        if (null != url && 0 < url.length) {
            if (isWebUrl(url)) {
                LogUtil.i(TAG, "isWebUrl");
                updateChannelsFromWeb(url);
            } else {
                LogUtil.i(TAG, "isUsb");
                updateChannelsFromUsb(url);
            }
        } else {
            LogUtil.w(TAG, "null == sources || 0 > sources.length");
        }
    }

    // True only when every source is an http or https address
    private boolean isWebUrl(String[] sources) {
        boolean isWeb = false;
        if (null != sources) {
            for (String s : sources) {
                if (!s.contains("http://") && !s.contains("https://")) {
                    return false;
                }
            }
            isWeb = true;
        }
        return isWeb;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the adapter again and restoring the current index rebuilds the visible pages
        // with fresh data. The flag is then cleared so the rebuild happens once.
        if (isChangePreferences) {
            refreshChannels(mViewPager.getCurrentItem());
            isChangePreferences = false;
        }
    }

    public List<ChannelsInfo> getCurChannelsList() {
        int curGroup = 0;
        // The current group index is read from the player activity's snappydb store. If the read
        // fails, the list for group 0 is returned.
        try {
            curGroup = VideoPlayerActivity.snappydb.getInt(VideoPlayerActivity.CUR_GROUP);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return mViewPagerAdapter.getChannelsList(curGroup);
    }

    public List<ChannelsInfo> getALLChannelsList() {
        return mLoadChannelUtil.getALLChannelsList();
    }

    /**
     * Returns an empty string instead of asking the loader when the loader or its category list is
     * missing or the id is negative.
     */
    public String getCategoryName(int gourpID) {
        if (null != mLoadChannelUtil &&
                null != mLoadChannelUtil.getAllCategoryList() &&
                0 <= gourpID) {
            return mLoadChannelUtil.getCategoryName(gourpID);
        }
        return "";
    }

    public void setCurChannel(ChannelsInfo channel) {
        int groupId = mLoadChannelUtil.getCategoryIndex(channel);
        int currentItem = mViewPager.getCurrentItem();
        // The pager jumps to the channel's category only when it is not showing the first page. If
        // it is on page 0, it stays there.
        if (currentItem != 0)
            mViewPager.setCurrentItem(groupId);
    }

    public ViewPagerAdapter getAdapter() {
        return mViewPagerAdapter;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * A new adapter is created on each call from the loader's current lists, replacing the
     * previous one. The guard skips this before onCreateView has found the pager. The options-menu
     * flag is set either way.
     */
    private void setViewPager() {
        if (null != mViewPager && null != mRootView) {
            mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), mRootView.getContext(),
                    mLoadChannelUtil.getALLChannelsList(), mLoadChannelUtil.getAllCategoryList());
            mViewPagerAdapter.setLoadChannelUtil(mLoadChannelUtil);
            mViewPager.setAdapter(mViewPagerAdapter);
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Setting the same adapter again makes the pager drop and recreate its pages, which also moves
     * it back to the start. The given index is therefore applied afterwards.
     */
    public void refreshChannels(int currentItem) {
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setCurrentItem(currentItem);
    }

    /**
     * Stores the controller and registers this fragment for its clear-USB and change-URL
     * callbacks, which arrive in clearUSBChannels and changeUrl.
     */
    @Override
    public void setController(PlayerSettingsController controller) {
        mPlayerSettingsController = controller;
        mPlayerSettingsController.setIClearUSBChannel(this);
        mPlayerSettingsController.setIChangeUrl(this);
    }

    @Override
    public void updateLastModified(String lastModified) {
        tvUpdateTime.setText(lastModified);
    }

    @Override
    public void updateLoadTime(String loadTime) {
        tvLoadTime.setText(loadTime);
    }

    /**
     * Called by the loader when its channel lists change. The adapter is rebuilt from those lists,
     * not patched in place.
     */
    @Override
    public void updateChannelList() {
        setViewPager();
        mViewPagerAdapter.notifyDataSetChanged();
    }

    /**
     * The OK button opens the player settings popup only if a controller has already arrived
     * through setController.
     */
    @Override
    public void showSettingDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.load_from_web_or_usb)
                .setMessage(R.string.load_from_web_or_usb)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (null != mPlayerSettingsController) {
                            mPlayerSettingsController.showPlayerSettingsPopupWindow();
                        }
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void noUserNameOrPassword() {
    }

    @Override
    public void clearUSBChannels() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.clear_usb_channel)
                .setMessage(R.string.clear_channel)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (null != mLoadChannelUtil) {
                            // For the customer matching this constant, confirming the dialog also
                            // removes web channels, not only USB ones.
                            if (CustomizationUtil.isCustomerName(mRootView.getContext(), CustomizationUtil.SS6B5C_AS063)) {
                                mLoadChannelUtil.clearWebChannels();
                            }
                            mLoadChannelUtil.clearUSBChannels();
                        } else {
                            LogUtil.w(TAG, "null == mLoadChannelUtil clearUSBChannels failure");
                        }
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    /**
     * The dialog names the state the next switch would enter, and the switch only happens when OK
     * is pressed. The value returned is that next state, read when the dialog opens, before the
     * user confirms.
     */
    public int switchChannelListState() {
        if (null != mLoadChannelUtil) {
            int messageResourceId = R.string.switch_channel_to_all;
            // Maps the state the next switch would enter to its message; other values keep the
            // "all" text.
            switch (mLoadChannelUtil.getNextChannelListSate()) {
                case LoadChannelUtil.CHANNEL_STATE_ALL:
                    messageResourceId = R.string.switch_channel_to_all;
                    break;
                case LoadChannelUtil.CHANNEL_STATE_WEB:
                    messageResourceId = R.string.switch_channel_to_web;
                    break;
                case LoadChannelUtil.CHANNEL_STATE_USB:
                    messageResourceId = R.string.switch_channel_to_usb;
                    break;
                default:
                    break;
            }
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.switch_channel_state)
                    .setMessage(messageResourceId)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (null != mLoadChannelUtil) {
                                // Switches the loader to its next channel list state and logs the
                                // state it ends in.
                                int currentState = mLoadChannelUtil.switchChannels();
                                LogUtil.i(TAG, "currentState == " + currentState);
                            } else {
                                LogUtil.w(TAG, "null == mLoadChannelUtil clearUSBChannels failure");
                            }
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
        }
        return mLoadChannelUtil.getNextChannelListSate();
    }

    public void setISwitchChannelCallBack(final LoadChannelUtil.ISwitchChannelCallBack callBack) {
        if (null != mLoadChannelUtil) {
            mLoadChannelUtil.setISwitchChannelCallBack(callBack);
        } else {
            LogUtil.e(TAG, "Set ISwitchChannelCallBack failure!");
        }
    }

    /**
     * A changed server URL is handled like any other source list, so it goes through the
     * web-or-USB routing in updateChannels.
     */
    @Override
    public void changeUrl(String[] url) {
        updateChannels(url);
    }

    /**
     * Asks the page at the last selected index for its channel. Any exception, such as no adapter
     * yet, results in null.
     */
    public ChannelsInfo getCurrentSelectedChannel() {
        try {
            return mViewPagerAdapter.getItem(mPerFragmentId).getCurrentSelectedChannel();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The lock change is first stored through the loader and then applied to the currently
     * selected page, so the visible list matches the stored state.
     */
    @Override
    public void updateState(ChannelsInfo channelsInfo, Boolean state) {
        mLoadChannelUtil.updateState(channelsInfo, state);
        mViewPagerAdapter.getItem(mPerFragmentId).updateLockState(channelsInfo, state);
    }
}
