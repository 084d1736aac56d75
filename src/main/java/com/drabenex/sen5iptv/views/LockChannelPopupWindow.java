/*
 * Popup that locks a channel, unlocks it with a password entered on four dots, or lets a locked
 * channel play once the password is entered. setData or setType picks one of three modes,
 * switching between the lock/cancel buttons and the password dots. Digit keys arrive through a key
 * listener on the dots layout and collect in a buffer that is compared with the stored lock
 * password. Lock state goes to ChannelDBHelper and the optional CallBack, and playback goes to the
 * optional Player. While the popup is shown, the controller's auto-dismiss time is raised, and
 * dismiss restores the default.
 */
package com.drabenex.sen5iptv.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenex.sen5iptv.R;
import com.drabenex.sen5iptv.bean.ChannelsInfo;
import com.drabenex.sen5iptv.utils.ChannelDB;
import com.drabenex.sen5iptv.utils.ChannelDBHelper;
import com.drabenex.sen5iptv.utils.LogUtil;
import com.drabenex.sen5iptv.utils.SharedPreferencesUtil;

public class LockChannelPopupWindow extends PopupWindow implements PlayerSettingsController.SettingsView {
    private static final String TAG = LockChannelPopupWindow.class.getSimpleName();
    public static final int TYPE_LOCK = 1;//lock channel
    public static final int TYPE_UNLOCK = 2;//unlock channel
    public static final int TYPE_PLAY_CHANNEL = 3;//lock channel and need to unlock by password
    private View mContentView;
    private int mCurrentType = TYPE_LOCK;
    private TextView mTxtInputPassword;
    private LinearLayout mLlayoutDots;
    /**
     * Holds the digits typed so far; it is cleared on a match, after four wrong digits, on any
     * non-digit key, and on dismiss outside lock mode.
     */
    private StringBuilder mInputedPassword = new StringBuilder();
    private ImageView[] mImgDot;
    private Button mBtnLock;
    private Button mBtnCancel;
    private TextView mTxtTitle;
    private ChannelsInfo mChannelsInfo;

    private PlayerSettingsController mPlayerSettingsController;
    private CallBack mCallBack;
    private Player mPlayer;

    public LockChannelPopupWindow(Context context) {
        mContentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lock_channel_pop, null);
        setContentView(mContentView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable(mContentView.getContext().getResources(), (Bitmap) null));
        this.setAnimationStyle(R.style.menu_animation);
        // 刷新状态
        this.update();
        initViews();
    }

    /**
     * @param type can update the panel on the UI
     */
    public void setType(int type) {
        // Lock mode shows the buttons and hides password entry; unlock and play modes do the
        // reverse and differ only in title and icon. Any other value changes no views but is still
        // stored as the current type.
        if (TYPE_LOCK == type) {
            mBtnLock.setVisibility(View.VISIBLE);
            mBtnCancel.setVisibility(View.VISIBLE);
            mLlayoutDots.setVisibility(View.INVISIBLE);
            mTxtInputPassword.setVisibility(View.INVISIBLE);
            mTxtTitle.setText(R.string.lock_the_channel);
            mTxtTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_lock, 0, 0, 0);
        } else if (TYPE_UNLOCK == type || TYPE_PLAY_CHANNEL == type) {
            mBtnLock.setVisibility(View.INVISIBLE);
            mBtnCancel.setVisibility(View.INVISIBLE);
            mTxtInputPassword.setVisibility(View.VISIBLE);
            mLlayoutDots.setVisibility(View.VISIBLE);
            if (TYPE_UNLOCK == type) {
                mTxtTitle.setText(R.string.unlock_the_channel);
                mTxtTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_unlock, 0, 0, 0);
            } else {
                mTxtTitle.setText(R.string.play_this_channel);
                mTxtTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_play, 0, 0, 0);
            }
        }
        mCurrentType = type;
    }


    /**
     * @param channelsInfo update the channelinfo on the UI
     */
    public void setData(ChannelsInfo channelsInfo) {
        // channelsInfo must not be null because isLocked is called on it; a locked channel opens
        // in unlock mode and an unlocked one in lock mode, so play mode is reached only through
        // setType.
        mChannelsInfo = channelsInfo;

        setType(channelsInfo.isLocked() ? TYPE_UNLOCK : TYPE_LOCK);
    }

    protected void initViews() {
        mBtnLock = mContentView.findViewById(R.id.btn_lock);
        mBtnCancel = mContentView.findViewById(R.id.btn_cancel);
        mTxtTitle = mContentView.findViewById(R.id.txt_title);
        mBtnLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the lock first, then closes through the controller's dismiss rather than
                // this popup directly.
                changeChannelLockState(mChannelsInfo, true);
                if (null != mPlayerSettingsController) {
                    mPlayerSettingsController.dismiss();
                }
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mPlayerSettingsController) {
                    mPlayerSettingsController.dismiss();
                }
            }
        });

        mTxtInputPassword = mContentView.findViewById(R.id.txt_input_password);
        mLlayoutDots = mContentView.findViewById(R.id.ll_dots);
        mLlayoutDots.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The stored password is read again on every key event, so a changed password
                // takes effect at once.
                String passWord = SharedPreferencesUtil.getLockPassword(mLlayoutDots.getContext());
                boolean retValue = false;
                if (null != mPlayerSettingsController) {
                    mPlayerSettingsController.resetDismissTime();
                }
                // Only key-down events edit the buffer; key-up events still reset the dismiss
                // timer above.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_0:
                        case KeyEvent.KEYCODE_1:
                        case KeyEvent.KEYCODE_2:
                        case KeyEvent.KEYCODE_3:
                        case KeyEvent.KEYCODE_4:
                        case KeyEvent.KEYCODE_5:
                        case KeyEvent.KEYCODE_6:
                        case KeyEvent.KEYCODE_7:
                        case KeyEvent.KEYCODE_8:
                        case KeyEvent.KEYCODE_9:
                            // Key codes for 0 to 9 are consecutive, so subtracting KEYCODE_0 gives
                            // the digit; for example, KEYCODE_7 appends 7.
                            mInputedPassword.append(keyCode - KeyEvent.KEYCODE_0);
                            retValue = true;
                            setDotsSelected(mInputedPassword.length());
                            break;
                        default:
                            // Any other key clears the entry and leaves retValue false, so the key
                            // is not consumed and other handlers can act on it.
                            mInputedPassword.delete(0, mInputedPassword.length());
                            break;
                    }
                    // The check runs after every key-down. With stored password 1234, typing 1, 2,
                    // 3, 4 matches on the fourth digit; typing 1, 2, 3, 5 reaches length four
                    // without a match and is rejected below.
                    if (passWord.equals(mInputedPassword.toString())) {
                        if (null != mPlayerSettingsController) {
                            mPlayerSettingsController.dismiss();
                        }
                        // Buffer and dots are reset before acting, so the next entry starts from
                        // empty.
                        mInputedPassword.delete(0, mInputedPassword.length());
                        setDotsSelected(0);

                        if (mCurrentType == TYPE_UNLOCK) {
                            changeChannelLockState(mChannelsInfo, false);
                        } else if (TYPE_PLAY_CHANNEL == mCurrentType && null != mPlayer) {
                            mPlayer.playChannelLocked(mChannelsInfo);

                        }
                    } else {
                        // Entry is capped at four digits to match the four dots.
                        if (mInputedPassword.length() >= 4) {
                            Toast.makeText(getContentView().getContext(), R.string.wrong_password, Toast.LENGTH_SHORT).show();
                            mInputedPassword.delete(0, mInputedPassword.length());
                            setDotsSelected(0);
                        }
                    }
                }
                return retValue;
            }
        });

        mImgDot = new ImageView[4];
        mImgDot[0] = mContentView.findViewById(R.id.img_dot1);
        mImgDot[1] = mContentView.findViewById(R.id.img_dot2);
        mImgDot[2] = mContentView.findViewById(R.id.img_dot3);
        mImgDot[3] = mContentView.findViewById(R.id.img_dot4);
    }

    private void setDotsSelected(int num) {
        // Dot i is selected when more than i digits have been entered, so num 2 lights the first
        // two dots and 0 clears all of them.
        for (int i = 0; i < mImgDot.length; i++) {
            mImgDot[i].setSelected(num > i);
        }
    }

    @Override
    public void setController(PlayerSettingsController controller) {
        mPlayerSettingsController = controller;
    }

    private void changeChannelLockState(ChannelsInfo channelsInfo, Boolean isLock) {
        // A null channel is ignored entirely, with no database change and no callback.
        if (null != channelsInfo) {
            if (isLock) {
                // Locking calls insertWebChannel and unlocking calls deleteChannel with the web
                // channel type, so lock state is kept through these ChannelDBHelper calls.
                ChannelDBHelper.getInstance(mContentView.getContext()).insertWebChannel(channelsInfo);
                LogUtil.i(TAG, "Lock channel == " + channelsInfo.toString());

            } else {
                ChannelDBHelper.getInstance(mContentView.getContext()).deleteChannel(channelsInfo, ChannelDB.CHANNEL_TYPE_WEB);
                LogUtil.i(TAG, "Unlock channel == " + channelsInfo.toString());
            }
            channelsInfo.setLocked(isLock);
            if (null != mCallBack) {
                mCallBack.updateState(channelsInfo, isLock);
            }
        }
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Notified after a channel's lock state changes, together with the new state.
     */
    public interface CallBack {
        void updateState(ChannelsInfo channelsInfo, Boolean isLock);
    }

    public void setPlayer(Player player) {
        this.mPlayer = player;
    }

    /**
     * Asked to start playback of a locked channel once its password is accepted in play mode.
     */
    public interface Player {
        void playChannelLocked(ChannelsInfo channelsInfo);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (null != mPlayerSettingsController) {
            // Raises the controller's auto-dismiss time to 600000 while the popup is open, then
            // restarts the countdown.
            mPlayerSettingsController.setAutoDismiss(600000L);
            mPlayerSettingsController.resetDismissTime();
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // Lock mode has no password entry, so only the other modes need their buffer and dots
        // cleared.
        if (TYPE_LOCK != mCurrentType) {
            mInputedPassword.delete(0, mInputedPassword.length());
            setDotsSelected(0);
        }
        if (null != mPlayerSettingsController) {
            // Puts back the controller's default auto-dismiss time that showAtLocation raised.
            mPlayerSettingsController.setAutoDismiss(PlayerSettingsController.DEFAULT_TIME_DISMISS);
            mPlayerSettingsController.resetDismissTime();
        }
        super.dismiss();
    }
}
