/*
 * Manages the four popup windows of the player settings UI (settings menu, server URL, USB file
 * list, channel lock), all centered on one decor view. Each show method first closes the settings,
 * USB and lock windows. It then builds its window once and reuses it, and starts the auto-dismiss
 * timer hook. Windows get a back-reference through SettingsView so they can open each other or
 * close themselves through this controller. setDecorView must be called before any show method, or
 * a RuntimeException is thrown. The server URL window is closed only by
 * dismissServerUrlPopupWindow or clear.
 */
package com.drabenex.sen5iptv.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.drabenex.sen5iptv.bean.ChannelsInfo;
import com.drabenex.sen5iptv.utils.LogUtil;

/**
 * player settings pop window controller
 */
public class PlayerSettingsController {

    private static final String TAG = PlayerSettingsController.class
            .getCanonicalName();
    /**
     * Starting value of mTimeToDismiss in milliseconds; setAutoDismiss replaces it.
     */
    public static final long DEFAULT_TIME_DISMISS = 6000;
    private static final int MESSAGE_HIDE_DIALOG = 0;

    /**
     * Implemented by the popup windows so each can keep this controller and call back into it, for
     * example to open another window or to close the current set.
     */
    public interface SettingsView {
        public void setController(PlayerSettingsController controller);
    }

    private Context mContext;
    /**
     * set this mDecorView as root view
     */
    private View mDecorView;
    /**
     * auto dismiss delay in milliseconds, 6000 as default
     */
    private long mTimeToDismiss = DEFAULT_TIME_DISMISS;
    /**
     * Each window field stays null until its show method first runs; from then on the same
     * instance is reused for the life of the controller.
     */
    private PlayerSettingsPopupWindow2 mPlayerSettingsPopupWindow2;
    private UsbFileListPopupWindow mUsbFileListPopupWindow;
    private LockChannelPopupWindow mLockChannelPopupWindow;
    /**
     * Listener fields are passed to a window only when that window is first built, so they must be
     * set before the matching first show call to reach it.
     */
    private UsbFileListPopupWindow.IUpdateChannelFromUsb mIUpdateChannelFromUsb;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private PlayerSettingsPopupWindow.IUpdateChannelFromWeb mIUpdateChannelFromWeb;
    private PlayerSettingsPopupWindow.IClearUSBChannel mIClearUSBChannel;

    private ServerUrlPopupWindow mServerUrlPopupWindow;

    private ServerUrlPopupWindow.IChangeUrl mIChangeUrl;

    private Handler mHandler;

    /**
     * The handler is created with the no-argument constructor, which binds it to the calling
     * thread's looper, so the controller must be built on a thread that has one, such as the UI
     * thread.
     */
    public PlayerSettingsController(Context context) {
        mContext = context;
        initHandler();
    }

    public void setDecorView(View decorView) {
        mDecorView = decorView;
    }

    public void setAutoDismiss(long time) {
        // Negative delays are clamped: setAutoDismiss(-500) logs a warning and stores 0, while
        // setAutoDismiss(3000) stores 3000 unchanged.
        if (0 > time) {
            LogUtil.w(TAG, "time must > 0 , time set to be 0.");
            time = 0;
        }
        mTimeToDismiss = time;
    }

    /**
     * show server url pop window
     */
    public void showServerUrlPopupWindow() {
        // dismiss() leaves the server URL window itself alone; it only closes the settings, USB
        // and lock windows.
        dismiss();

        if (null == mDecorView) {
            throw new RuntimeException("null == mDecorView");
        }

        if (null == mServerUrlPopupWindow) {
            mServerUrlPopupWindow = new ServerUrlPopupWindow(mContext);
            mServerUrlPopupWindow.setController(this);
            mServerUrlPopupWindow.setIChangeUrl(mIChangeUrl);
        } else {
            mServerUrlPopupWindow.refreshFileList();
            mServerUrlPopupWindow.refreshUrl();
            mServerUrlPopupWindow.setFocusable(true);
        }

        mServerUrlPopupWindow.showAtLocation(mDecorView, Gravity.CENTER, 0, 0);
        resetDismissTime();
    }

    /**
     * show player settings pop window
     */
    public void showPlayerSettingsPopupWindow() {
        dismiss();

        if (null == mDecorView) {
            throw new RuntimeException("null == mDecorView");
        }

        // A reused settings window is shown as it is, with no refresh; its listeners are those
        // captured on first creation.
        if (null == mPlayerSettingsPopupWindow2) {
            mPlayerSettingsPopupWindow2 = new PlayerSettingsPopupWindow2(mContext);
            mPlayerSettingsPopupWindow2.setController(this);
            mPlayerSettingsPopupWindow2.setOnDismissListener(mOnDismissListener);
            mPlayerSettingsPopupWindow2.setIUpdateChannelFromWeb(mIUpdateChannelFromWeb);
            mPlayerSettingsPopupWindow2.setIClearUSBChannel(mIClearUSBChannel);
        }

        mPlayerSettingsPopupWindow2.showAtLocation(mDecorView, Gravity.CENTER, 0, 0);
        resetDismissTime();
    }

    /**
     * show usb file list pop window
     */
    public void showUsbFileListPopupWindow() {
        dismiss();

        if (null == mDecorView) {
            throw new RuntimeException("null == mDecorView");
        }

        if (null == mUsbFileListPopupWindow) {
            mUsbFileListPopupWindow = new UsbFileListPopupWindow(mContext);
            mUsbFileListPopupWindow.setController(this);
            mUsbFileListPopupWindow.setIUpdateChannelFromUsb(mIUpdateChannelFromUsb);
            mUsbFileListPopupWindow.setOnDismissListener(mOnDismissListener);
        } else {
            // A reused USB window reloads its file list and takes focus again before it is shown.
            mUsbFileListPopupWindow.refreshFileList();
            mUsbFileListPopupWindow.setFocusable(true);
        }

        mUsbFileListPopupWindow.showAtLocation(mDecorView, Gravity.CENTER, 0, 0);
        resetDismissTime();
    }

    /**
     * 显示锁频道输入密码界面
     *
     * @param info 要操作的频道信息
     */
    public void showLockPopupWindow(ChannelsInfo info, LockChannelPopupWindow.CallBack callBack, LockChannelPopupWindow.Player player) {
        dismiss();

        if (null == mDecorView) {
            throw new RuntimeException("null == mDecorView");
        }

        // A null channel only logs a warning, so the call ends with the other windows already
        // closed and no lock window shown.
        if (null == info) {
            LogUtil.w(TAG, "info == null");
        } else {
            if (null == mLockChannelPopupWindow) {
                mLockChannelPopupWindow = new LockChannelPopupWindow(mContext);
                mLockChannelPopupWindow.setController(this);
            } else {
                mLockChannelPopupWindow.setFocusable(true);
            }
            // Channel data, player and callback are set on every show, so a reused lock window
            // gets the latest values; the type changes to TYPE_PLAY_CHANNEL only when a player is
            // passed.
            mLockChannelPopupWindow.setData(info);
            if (null != player) {
                mLockChannelPopupWindow.setType(LockChannelPopupWindow.TYPE_PLAY_CHANNEL);
            }
            mLockChannelPopupWindow.setPlayer(player);
            mLockChannelPopupWindow.setCallBack(callBack);
            mLockChannelPopupWindow.showAtLocation(mDecorView, Gravity.CENTER, 0, 0);
            resetDismissTime();
        }
    }

    /**
     * Closes whichever of the USB, settings and lock windows are showing; windows never created
     * are skipped by the null checks.
     */
    public void dismiss() {
        if (null != mUsbFileListPopupWindow && mUsbFileListPopupWindow.isShowing()) {
            mUsbFileListPopupWindow.dismiss();
        }

        if (null != mPlayerSettingsPopupWindow2 && mPlayerSettingsPopupWindow2.isShowing()) {
            mPlayerSettingsPopupWindow2.dismiss();
        }

        if (null != mLockChannelPopupWindow && mLockChannelPopupWindow.isShowing()) {
            mLockChannelPopupWindow.dismiss();
        }

    }

    /**
     * Separate from dismiss() so the other show methods can close the rest without closing the
     * server URL window.
     */
    public void dismissServerUrlPopupWindow() {
        if (null != mServerUrlPopupWindow && mServerUrlPopupWindow.isShowing()) {
            mServerUrlPopupWindow.dismiss();
        }
    }

    /**
     * no-op: auto dismiss is not used
     */
    public void resetDismissTime() {
    }

    /**
     * Only windows on screen are refreshed; hidden ones reload their list on their next show
     * instead.
     */
    public void refreshUSBFileList () {
        if (null != mUsbFileListPopupWindow && mUsbFileListPopupWindow.isShowing()) {
            mUsbFileListPopupWindow.refreshFileList();
        }

        if (null != mServerUrlPopupWindow && mServerUrlPopupWindow.isShowing()) {
            mServerUrlPopupWindow.refreshFileList();
        }
    }

    /**
     * Pending handler messages are removed and the handler is released, then all four windows are
     * closed; initHandler is not called again, so the handler stays null afterwards.
     */
    public void clear() {
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        dismissServerUrlPopupWindow();
        dismiss();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public void setIUpdateChannelFromUsb(
            UsbFileListPopupWindow.IUpdateChannelFromUsb listener) {
        mIUpdateChannelFromUsb = listener;
    }

    public void setIUpdateChannelFromWeb(
            PlayerSettingsPopupWindow.IUpdateChannelFromWeb listener) {
        mIUpdateChannelFromWeb = listener;
    }

    public void setIClearUSBChannel(
            PlayerSettingsPopupWindow.IClearUSBChannel listener) {
        mIClearUSBChannel = listener;
    }

    public void setIChangeUrl(ServerUrlPopupWindow.IChangeUrl listener) {
        mIChangeUrl = listener;
    }

    private void initHandler() {
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Every message, including MESSAGE_HIDE_DIALOG, falls through without any action.
                switch (msg.what) {
                    case MESSAGE_HIDE_DIALOG:
                        break;
                    default:
                        break;
                }
            }
        };
    }

}
