/*
 * Settings panel with a single button that asks for the USB channels to be cleared. The click goes
 * to the IClearUSBChannel set through setIClearUSBChannel. Focus changes on the button only push
 * back the auto-dismiss timer of the PlayerSettingsController given via setController. Both
 * collaborators are optional and are checked for null on every event.
 */
package com.drabenex.sen5iptv.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.drabenex.sen5iptv.R;
import com.drabenex.sen5iptv.utils.LogUtil;

public class ClearChannelView extends RelativeLayout implements PlayerSettingsController.SettingsView {
    private static final String TAG = ClearChannelView.class.getSimpleName();
    private PlayerSettingsController mPlayerSettingsController;
    private Button mBtnClearUSBChannel;
    private PlayerSettingsPopupWindow.IClearUSBChannel mIClearUSBChannel;

    public ClearChannelView(Context context) {
        super(context);
        inflate(context, R.layout.clear_channels_view, this);
        setGravity(Gravity.CENTER);
        initViews();
    }

    private void initViews() {
        mBtnClearUSBChannel = findViewById(R.id.btn_clear_usb_channel);
        mBtnClearUSBChannel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a click does nothing beyond writing a warning log.
                if (null != mIClearUSBChannel) {
                    mIClearUSBChannel.clearUSBChannels();
                } else {
                    LogUtil.w(TAG, "null == mPlayerSettingsController");
                }
            }
        });
        mBtnClearUSBChannel.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Any focus change, gained or lost, restarts the controller's dismiss countdown,
                // so the panel stays open while the user moves between controls.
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

    public void setIClearUSBChannel(PlayerSettingsPopupWindow.IClearUSBChannel IClearUSBChannel) {
        mIClearUSBChannel = IClearUSBChannel;
    }
}
