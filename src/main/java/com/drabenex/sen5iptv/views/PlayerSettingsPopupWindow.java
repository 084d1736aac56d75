/*
 * A popup menu of three buttons inflated from a layout: load channels from web, load from USB, and
 * clear USB channels. It wraps its content, takes focus and accepts outside touches. The web and
 * USB buttons route through PlayerSettingsController to open the server URL or USB file list
 * windows. The clear button calls the IClearUSBChannel callback directly. The controller and
 * callbacks are injected through setters after construction, so clicks before that only log
 * warnings or do nothing. For one customer build the web button is hidden and the other two are
 * moved.
 */
package com.drabenex.sen5iptv.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.drabenex.sen5iptv.R;
import com.drabenex.sen5iptv.utils.CustomizationUtil;
import com.drabenex.sen5iptv.utils.LogUtil;

/**
 * defined choose settings menu dialog
 */
public class PlayerSettingsPopupWindow extends PopupWindow implements PlayerSettingsController.SettingsView {

    /*
     * Log tag
     */
    private static final String TAG = PlayerSettingsPopupWindow.class
            .getSimpleName();
    /**
     * content view to load xml
     */
    private View mContentView;

    private Button mBtnLoadFromWeb;
    private Button mBtnLoadFromUsb;
    private Button mBtnClearUSBChannel;

    /**
     * related to PlayerSettingsController
     */
    private PlayerSettingsController mPlayerSettingsController;

    /**
     * update channel from web callback
     */
    private IUpdateChannelFromWeb mIUpdateChannelFromWeb;

    /**
     * clear usb channel callback
     */
    private IClearUSBChannel mIClearUSBChannel;

    /**
     * The layout is inflated with no parent, so the window size comes from setWidth and setHeight
     * below.
     */
    public PlayerSettingsPopupWindow(Context context) {
        // get view
        mContentView = ((LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.player_settings, null);

        // set up content view
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable with no bitmap gives the window a non-null but empty background,
        // which PopupWindow relies on to handle outside touches and the back key on older platform
        // versions.
        setBackgroundDrawable(new BitmapDrawable(mContentView.getContext().getResources(), (Bitmap) null));
        setAnimationStyle(R.style.menu_animation);
        update();

        // initViews looks up buttons inside mContentView, so it must run after the content view is
        // set above.
        initDatas();
        initViews();
    }

    @Override
    public void setController(PlayerSettingsController controller) {
        mPlayerSettingsController = controller;
    }

    /**
     * set update chanel from web callback
     *
     * @param listener
     */
    public void setIUpdateChannelFromWeb(IUpdateChannelFromWeb listener) {
        mIUpdateChannelFromWeb = listener;
    }

    /**
     * set clear usb channel callback
     *
     * @param listener
     */
    public void setIClearUSBChannel(IClearUSBChannel listener) {
        mIClearUSBChannel = listener;
    }

    /**
     * defined callback listeners
     */
    public interface IUpdateChannelFromWeb {
        /**
         * Implemented by the caller to load channels from the given array of addresses.
         */
        public void updateChannelsFromWeb(String[] address);
    }

    /**
     * Implemented by the caller to clear channels loaded from USB; invoked from the clear button.
     */
    public interface IClearUSBChannel {
        public void clearUSBChannels();
    }

    private void initDatas() {
    }

    private void initViews() {
        mBtnLoadFromWeb = (Button) mContentView
                .findViewById(R.id.btn_load_from_web);
        // After the server URL window opens, dismiss() closes the controller's USB, settings and
        // lock windows but not the server URL window just shown.
        mBtnLoadFromWeb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPlayerSettingsController.showServerUrlPopupWindow();
                if (null != mPlayerSettingsController) {
                    mPlayerSettingsController.dismiss();
                }
            }
        });
        // Runs on both gaining and losing focus and calls resetDismissTime, which the controller
        // implements as an empty method.
        mBtnLoadFromWeb.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (null != mPlayerSettingsController) {
                    mPlayerSettingsController.resetDismissTime();
                }
            }
        });

        mBtnLoadFromUsb = (Button) mContentView
                .findViewById(R.id.btn_load_from_usb);
        // Shows the USB file list through the controller, or only logs a warning when no
        // controller has been set.
        mBtnLoadFromUsb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != mPlayerSettingsController) {
                    mPlayerSettingsController.showUsbFileListPopupWindow();
                } else {
                    LogUtil.w(TAG, "null == mPlayerSettingsController");
                }
            }
        });

        mBtnLoadFromUsb.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (null != mPlayerSettingsController) {
                    mPlayerSettingsController.resetDismissTime();
                }
            }
        });

        mBtnClearUSBChannel = (Button) mContentView.findViewById(
                R.id.btn_clear_usb_channel);
        // Clearing goes straight to the injected callback, not through the controller; with no
        // callback it only logs.
        mBtnClearUSBChannel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != mIClearUSBChannel) {
                    mIClearUSBChannel.clearUSBChannels();
                } else {
                    LogUtil.w(TAG, "null == mPlayerSettingsController");
                }
            }
        });

        mBtnClearUSBChannel.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (null != mPlayerSettingsController) {
                    mPlayerSettingsController.resetDismissTime();
                }
            }
        });

        // For the SS6B5C_AS063 customer build the web button is removed from layout and the
        // remaining two buttons are repositioned.
        if (CustomizationUtil.isCustomerName
                (getContentView().getContext(),
                        CustomizationUtil.SS6B5C_AS063)) {
            mBtnLoadFromWeb.setVisibility(View.GONE);
            // The USB button loses its left margin and is centered horizontally; requestLayout
            // applies the changed params.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBtnLoadFromUsb.getLayoutParams();
            lp.leftMargin = 0;
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mBtnLoadFromUsb.requestLayout();

            lp = (RelativeLayout.LayoutParams) mBtnClearUSBChannel.getLayoutParams();
            // The margin is given in dp and scaled to pixels; the compound *= truncates back to
            // int, so at density 1.5 the 150 becomes 225 px and at density 2.0 it becomes 300 px.
            lp.leftMargin = 150;
            lp.leftMargin *= getContentView().getContext().getResources().getDisplayMetrics().density;
            mBtnClearUSBChannel.requestLayout();
        }
    }
}
