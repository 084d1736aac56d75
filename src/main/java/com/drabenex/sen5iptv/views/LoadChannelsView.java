/*
 * Settings panel offering two ways to load channels, from the web or from USB, each a button wired
 * to the PlayerSettingsController supplied through setController. Clicking either button asks the
 * controller for a further popup, and focus changes on either button restart the controller's
 * auto-dismiss timer. Each listener checks for a null controller first, so no button does anything
 * until setController has been called.
 */
package com.drabenex.sen5iptv.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.drabenex.sen5iptv.R;
import com.drabenex.sen5iptv.utils.LogUtil;

public class LoadChannelsView extends RelativeLayout implements PlayerSettingsController.SettingsView {
    private static final String TAG = LoadChannelsView.class.getSimpleName();
    private PlayerSettingsController mPlayerSettingsController;
    private PlayerSettingsPopupWindow.IUpdateChannelFromWeb mIUpdateChannelFromWeb;
    private Button mBtnLoadFromWeb;
    private Button mBtnLoadFromUsb;


    public LoadChannelsView(Context context) {
        super(context);
        inflate(context, R.layout.load_channel_view, this);
        setGravity(Gravity.CENTER);
        initViewsAndListeners();
    }

    /**
     * Both buttons must exist in load_channel_view, because each lookup result is dereferenced
     * immediately to attach listeners.
     */
    private void initViewsAndListeners() {
        mBtnLoadFromWeb = findViewById(R.id.btn_load_from_web);
        mBtnLoadFromWeb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the server URL popup and then dismisses this settings window, so the URL
                // entry takes its place.
                if (null != mPlayerSettingsController) {
                    mPlayerSettingsController.showServerUrlPopupWindow();
                    mPlayerSettingsController.dismiss();
                }
            }
        });
        // Gaining and losing focus both count as activity and reset the dismiss countdown.
        mBtnLoadFromWeb.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (null != mPlayerSettingsController) {
                    mPlayerSettingsController.resetDismissTime();
                }
            }
        });


        mBtnLoadFromUsb = findViewById(R.id.btn_load_from_usb);
        mBtnLoadFromUsb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the web button, this one does not dismiss the settings window; it only
                // requests the USB file list popup.
                if (null != mPlayerSettingsController) {
                    mPlayerSettingsController.showUsbFileListPopupWindow();
                } else {
                    LogUtil.w(TAG, "null == mPlayerSettingsController");
                }
            }
        });
        mBtnLoadFromUsb.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (null != mPlayerSettingsController) {
                    mPlayerSettingsController.resetDismissTime();
                }
            }
        });
    }

    @Override
    public void setController(PlayerSettingsController controller) {
        mPlayerSettingsController = controller;
    }

    public void setIUpdateChannelFromWeb(PlayerSettingsPopupWindow.IUpdateChannelFromWeb IUpdateChannelFromWeb) {
        mIUpdateChannelFromWeb = IUpdateChannelFromWeb;
    }
}
