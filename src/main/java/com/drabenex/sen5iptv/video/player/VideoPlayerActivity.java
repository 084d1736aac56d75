/*
 * Plays IPTV channels full screen and lets remote keys and touch switch among the bare video, an
 * info bar, a control bar and a channel list. A channel can be chosen from the list (an EventBus
 * event), by up/down or page keys, or by typed digits, or it can be restored from snappydb in
 * onResume. Each of these goes through playChannel, which saves the channel under CUR_CHANNEL,
 * stops playback, schedules the info bar and posts a play message to EventHandler on a background
 * looper. That handler returns to the UI thread to set the video path; for a locked channel it
 * shows the password popup instead, which receives this activity and reaches playChannelLocked.
 * The MediaPlayer listeners then update mPlayerStatus, drive the loading spinner and retry
 * failures through mUIHandler. curviewFlag records which overlay owns the keys, and setCurView
 * shows the overlay for a flag value, hides the others and stores the flag.
 */
package com.drabenex.sen5iptv.video.player;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.sen5.Sen5ServiceManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.eric.xlee.lib.utils.AndroidUtils;
import com.drabenex.sen5iptv.MyApplication;
import com.drabenex.sen5iptv.R;
import com.drabenex.sen5iptv.bean.ChannelsInfo;
import com.drabenex.sen5iptv.fragment.ViewPagerFragment;
import com.drabenex.sen5iptv.utils.CustomizationUtil;
import com.drabenex.sen5iptv.utils.LoadChannelUtil;
import com.drabenex.sen5iptv.utils.LocalParams;
import com.drabenex.sen5iptv.utils.LogUtil;
import com.drabenex.sen5iptv.utils.SharedPreferencesUtil;
import com.drabenex.sen5iptv.utils.TLog;
import com.drabenex.sen5iptv.utils.ToastSen5;
import com.drabenex.sen5iptv.video.entity.Program;
import com.drabenex.sen5iptv.views.ChannelInforView;
import com.drabenex.sen5iptv.views.LockChannelPopupWindow;
import com.drabenex.sen5iptv.views.PlayerSettingsController;
import com.drabenex.sen5iptv.views.Sen5VideoView;
import com.snappydb.DB;
import com.snappydb.SnappydbException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Serves as the fragment's ISwitchChannelCallBack, so changes of channel source arrive in
 * switchChannelsCallBack. It is also the Player handed to the lock popup, which reaches
 * playChannelLocked.
 */
@SuppressLint("NewApi")
public class VideoPlayerActivity extends FragmentActivity  implements LoadChannelUtil.ISwitchChannelCallBack, LockChannelPopupWindow.Player {
    private static final String TAG = VideoPlayerActivity.class.getSimpleName();

    /**
     * Message codes for EventHandler on the background looper. EVENT_PLAY shares the value 0 with
     * PROGRESS_CHANGED, but they go to different handlers, so they never meet in one queue.
     */
    private static final int EVENT_PLAY = 0;
    private static final int EVENT_PLAY_LOCK_CHANNEL = 1006;

    /**
     * Delay between a channel being unlocked in the popup and its play message being handled.
     */
    private static final int DELAYED_PLAY_CHANNEL = 500; // 500 ms
    /**
     * Used twice: as the delay before the first info bar after onCreate, and as the pause after
     * the last typed digit before the number is played.
     */
    private static final int DELAYED_UPDATE_TIMER = 1000;

    /**
     * Codes for mUIHandler, which runs on the main looper.
     */
    private static final int MSG_AGAIN_PALY = 1004;
    private static final int MSG_SHOW_TOAST = 1005;
    private static final int MSG_SHOW_LOADING = 1007;
    private static final int MSG_HIDE_LOADING = 1008;

    private static final int PROGRESS_CHANGED = 0;
    /**
     * Values of curviewFlag; each names the overlay that currently receives keys.
     */
    public static final int ON_OK_LIST = 0;
    public static final int ON_CONTROL_BAR = 1;
    /**
     * 播放视频的view
     */
    public static final int ON_VIDEO_VIEW = 3;
    /**
     * 显示播放的各种数据的view
     */
    public static final int ON_INFO_BAR = 4;
    /**
     * Auto-hide and info-bar codes for mUIHandler; HIDE_CONTROLER is posted TIME ms after playback
     * resumes.
     */
    private static final int HIDE_CONTROLER = 1001;
    private static final int HIDE_INFOR_BAR = 1002;
    private static final int UPDATE_INFOR_DATA = 1003;
    /**
     * snappydb keys: CUR_CHANNEL holds the last ChannelsInfo played, and CUR_GROUP holds the group
     * the list opens on.
     */
    public static final String CUR_CHANNEL = "curChannel";
    public static final String CUR_GROUP = "curGroup";
    /**
     * Set in onCreate from MyApplication before initUI or onResume read it; being public and
     * static, it is shared with any class that reaches it.
     */
    public static DB snappydb = null;

    /**
     * Milliseconds before the control bar hides itself after playback resumes.
     */
    private static final int TIME = 5000;
    /**
     * Broadcast action that finishes this activity through DVBPlayerHomeKeyReceiver.
     */
    public static final String ACTION_KEYCODE_HOME="com.amlogic.dvbplayer.homekey";
    private static final int SCREEN_FULL = 0;
    private static final int SCREEN_DEFAULT = 1;

    /**
     * Retries given to a channel before the "can not play" toast; reset whenever the user picks a
     * channel or a stream prepares.
     */
    private static final int PLAY_AGIAN_WHILE_ERROR_TIMES = 3;

    private static final int MEDIA_INFO_BUFFERING_PERCENT = 36866;

    /**
     * Only removed from mUIHandler in onDestroy.
     */
    private final static int TO_EDIT_ACTIVITY = 4;

    /**
     * IDLE means no playback needs stopping. setVideoPath moves the status to PREPARING,
     * onPrepared moves it to PREPARED, and an error or completion returns it to IDLE.
     */
    private enum PLAYER_STATUS {
        PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED,
    };

    /**
     * btn_screen reads this to pick the argument it passes to setVideoScale.
     */
    private enum VIDEO_SCERRN {
        FULL, DEFAULT
    };

    private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
    private VIDEO_SCERRN videoScreenMode = VIDEO_SCERRN.DEFAULT;
    /**
     * Filled by getScreenSize; controlHeight is one sixth of the screen height and sizes both bar
     * popups.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static int controlHeight = 0;

    private LocalParams localParams = null;
    boolean testurl = true;

    private ImageButton btn_edit = null;
    private ImageButton btn_last = null;
    private ImageButton btn_play = null;
    private ImageButton btn_next = null;
    private ImageButton mBtnSwitchChannelState = null;
    private ImageButton btn_account_setting = null;
    private ImageButton btn_screen = null;
    private TextView mTxtVersionName = null;
    private TextView tv_id_name = null;
    private PopupWindow controler = null;
    private PopupWindow title = null;
    private PopupWindow infoBar = null;
    private Sen5VideoView mVideoView = null;
    private ImageView mImgLoading = null;
    private SeekBar seekBar = null;
    private View controlView = null;
    private View titleView = null;
    private Program currentProgram = null;
    /**
     * Created during field setup on the main thread, so serviceNumberTimerRunnable runs on the UI
     * thread.
     */
    private Handler mServiceNumberTimerHandler = new Handler();
    /**
     * Digits typed so far, kept to at most four; cleared to 0 once the number has been acted on.
     */
    private int mInputServiceNumber = 0;
    /**
     * Read by onKeyDown, onTouchEvent and the control-bar listeners to decide what a key or tap
     * does.
     */
    private int curviewFlag = ON_VIDEO_VIEW;
    /**
     * Counts down on each playback error; at 0 the error toast replaces the retry.
     */
    private int mTryAgainTimes = PLAY_AGIAN_WHILE_ERROR_TIMES;
    // 键盘最后一次Back键的时间
    private long mLastTimePressBack = 0;
    /**
     * Toggled by the play button; false at start, so the first click pauses.
     */
    private boolean isPaused = false;
    /**
     * Set by each digit key and cleared by serviceNumberTimerRunnable, which does nothing while it
     * is false.
     */
    private boolean mDigitalKeyIsDown = false;
    /**
     * True between an error and the next successful prepare or user choice; while it is set the
     * info bar is not shown for the automatic replay.
     */
    private boolean isOnErrorPlayAgain = false; 
    private Context mContext;
    private View listLayout;
    private Sen5ServiceManager mSen5ServiceManager;
    /**
     * Channel last handed to playChannel; retries replay it, and next/previous step from its
     * index.
     */
    private ChannelsInfo curChannel = null;
    private AudioManager mAudioManager = null;
    private HandlerThread mHandlerThread;
    private EventHandler mEventHandler;
    private TextView tvChannelID;
    private ViewPagerFragment mFragment;
    private PlayerSettingsController mPlayerSettingsController;
    private ChannelInforView mChannelInforView;
    private USBBroadCastReceiver mBroadcastReceiver;
    private DVBPlayerHomeKeyReceiver mDVBPlayerHomeKeyReceiver;
    
    private AlertDialog alertDialogError; 
    /**
     * True only until the first playChannel after onCreate, which gives the first info bar the
     * longer 1000 ms delay.
     */
    private boolean fromCreate;
    
    /**
     * Shown and hidden together with the channel list.
     */
    private View mHint;
    
    
    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both give false.
     */
    private boolean getListVisibility() {
        boolean b = false;
        int i = listLayout.getVisibility();
        switch (i) {
        case View.VISIBLE:
            b = true;
            break;
        default:
            break;
        }
        return b;
    }

    /**
     * Showing the list reopens the group saved under CUR_GROUP, or group 0 if the read throws, and
     * moves focus into the list so D-pad keys go to it. Hiding touches only the two views, so it
     * is safe to call before mFragment is set.
     */
    private void setListVisibility(boolean b) {
        if (b)
        {
            listLayout.setVisibility(View.VISIBLE);
            mHint.setVisibility(View.VISIBLE);
            
            int curGroup = 0;
            try {
                curGroup = VideoPlayerActivity.snappydb.getInt(CUR_GROUP);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            
            TLog.e("jyc---------curGroup = "+curGroup);
            mFragment.refreshChannels(curGroup);
            boolean foucs = listLayout.requestFocus();
            TLog.i("get foucs;"+foucs);
        }
        else
        {
            listLayout.setVisibility(View.GONE);
            mHint.setVisibility(View.GONE);
        }
            
    }
    
    /**
     * Builds the popups and wires the listeners. It must run after setContentView, because it
     * looks views up in the content layout, and before any key reaches onKeyDown.
     */
    private void initUI() {
        listLayout = findViewById(R.id.ll_loading);
        mHint = findViewById(R.id.v_hint);
        // Runs before mFragment is assigned below; the hide branch does not use the fragment.
        setListVisibility(false);
        listLayout.setOnKeyListener(null);
        mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Must come before the controller popup is built, because that popup takes screenWidth and
        // controlHeight.
        getScreenSize();
        controlView = getLayoutInflater().inflate(R.layout.controler, null);
        mTxtVersionName = (TextView) controlView.findViewById(R.id.txt_version);
        mTxtVersionName.setText(String.format(getText(R.string.version_name).toString(),
                AndroidUtils.getVesionName(this)));
        titleView = getLayoutInflater().inflate(R.layout.program_title, null);
        title = new PopupWindow(titleView);
        
        mChannelInforView = new ChannelInforView(this);
        View infobarView = mChannelInforView.getView();
        // The 600x400 size is only a start; setInfobarVisibility resizes the popup to the
        // dimension resources every time it is shown.
        infoBar = new PopupWindow(infobarView, 600, 400, false);
        
        // The last argument makes the popup focusable, so its buttons can take D-pad focus and key
        // events.
        controler = new PopupWindow(controlView, screenWidth, controlHeight, true);
        btn_edit = (ImageButton) controlView.findViewById(R.id.btn_ok_list);
        btn_last = (ImageButton) controlView.findViewById(R.id.btn_last);
        btn_play = (ImageButton) controlView.findViewById(R.id.btn_play);
        btn_next = (ImageButton) controlView.findViewById(R.id.btn_next);
        btn_account_setting = (ImageButton) controlView.findViewById(R.id.btn_settings);
        mBtnSwitchChannelState = (ImageButton) controlView.findViewById(R.id.btn_swtich_channel_state);
        btn_screen = (ImageButton) controlView.findViewById(R.id.btn_screen);

        btn_play.setImageResource(R.drawable.ibtn_play);

        tvChannelID = (TextView) findViewById(R.id.channels_id);
        seekBar = (SeekBar) controlView.findViewById(R.id.seekbar);
        tv_id_name = (TextView) titleView.findViewById(R.id.tv_program_id_name);
        mImgLoading = (ImageView) findViewById(R.id.img_loading);
        mVideoView = (Sen5VideoView) findViewById(R.id.vv);
        // The buffering listener is not set here; onPrepared attaches it to each prepared
        // MediaPlayer.
        mVideoView.setOnErrorListener(mErrorListener);
        mVideoView.setOnPreparedListener(mOnPreparedListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnInfoListener(mOnInfoListener);

        ControllViewOnClick controllViewOnClick = new ControllViewOnClick();
        btn_edit.setOnClickListener(controllViewOnClick);
        btn_next.setOnClickListener(controllViewOnClick);
        btn_play.setOnClickListener(controllViewOnClick);
        btn_last.setOnClickListener(controllViewOnClick);
        btn_account_setting.setOnClickListener(controllViewOnClick);
        mBtnSwitchChannelState.setOnClickListener(controllViewOnClick);
        btn_screen.setOnClickListener(controllViewOnClick);

        // The key listener lets INFO, MENU and BACK close or swap the control bar while one of its
        // buttons has focus.
        ControllViewKeyDown ckd = new ControllViewKeyDown();
        btn_edit.setOnKeyListener(ckd);
        btn_play.setOnKeyListener(ckd);
        btn_next.setOnKeyListener(ckd);
        btn_last.setOnKeyListener(ckd);
        btn_account_setting.setOnKeyListener(ckd);
        mBtnSwitchChannelState.setOnKeyListener(ckd);
        
        mFragment = (ViewPagerFragment)getSupportFragmentManager().findFragmentById(
                R.id.main_fragment);
        // The guard builds the settings controller only once and gives it the fragment, so loading
        // channels from USB or the web updates the list.
        if (mPlayerSettingsController == null) {
            mPlayerSettingsController = new PlayerSettingsController(this);
            mPlayerSettingsController.setDecorView(getWindow().getDecorView());
            mPlayerSettingsController.setIUpdateChannelFromUsb(mFragment);
            mPlayerSettingsController.setIUpdateChannelFromWeb(mFragment);
        }
        // The fragment receives the controller and this activity as its switch callback before
        // switchChannelsCallBack first runs below.
        mFragment.setController(mPlayerSettingsController);
        mFragment.setISwitchChannelCallBack(this);
        // Called with success true at startup so the button icon and channel source match the
        // saved state, defaulting to the web list.
        switchChannelsCallBack(SharedPreferencesUtil.getChannelListSate(mContext,
                LoadChannelUtil.CHANNEL_STATE_WEB),true);

        // Allows the update check to run on any network, not only Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The full-screen flag and no-title feature are set before setContentView, which Android
        // requires for requestWindowFeature.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        setContentView(R.layout.main);

        // Assigned before initUI and onResume, both of which lead to snappydb reads or writes.
        snappydb = MyApplication.getSnappydb();
        
        initUI();
        // For this customer, with no server URL saved, the channel-source switch button is hidden.
        if (CustomizationUtil.isCustomerName(this,
                CustomizationUtil.SS6B5C_AS063)
                && TextUtils.isEmpty(SharedPreferencesUtil.getServerUrl(this,
                        "")))
        {
            LogUtil.i(TAG, "CustomizationUtil name == SS6B5C_AS063");
            mBtnSwitchChannelState.setVisibility(View.GONE);
        }
        else
        {
            LogUtil.i(TAG, "CustomizationUtil name != SS6B5C_AS063");
        }
        
        // EventBus finds onEvent(ChannelsInfo) by its name, so channels posted on the bus, such as
        // a pick from the list, start playback here.
        EventBus.getDefault().register(this);
        // Channel play requests are queued on this background looper, which hands each play to
        // the UI thread.
        mHandlerThread = new HandlerThread("event handler thread",
                Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mEventHandler = new EventHandler(mHandlerThread.getLooper());
        // Makes the first playChannel use the 1000 ms info-bar delay.
        fromCreate = true;
        // Both receivers are unregistered in onDestroy.
        registDVBPlayerHomeKeyReceiver();
        registUSBReceiver();
    }
    
    /**
     * Replays the channel saved under CUR_CHANNEL on every resume, including the first one after
     * onCreate. Any SnappydbException is only printed, and then nothing plays.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        
        try {
            ChannelsInfo info = VideoPlayerActivity.snappydb.get(CUR_CHANNEL,ChannelsInfo.class);
            
            if(info != null)
                playChannel(info);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Only analytics; playback is neither paused nor stopped here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    /**
     * Sets the list as the active view first, so playChannel does not schedule the info bar over
     * the list. Choosing the channel that is already playing, judged by ChannelsInfo.equals, only
     * closes the list and goes back to the bare video.
     */
    public void onEvent(ChannelsInfo iChannelnfo) {
        if (iChannelnfo != null){
            curviewFlag = ON_OK_LIST;
            
            if(iChannelnfo.equals(curChannel))
            {
                TLog.e("-----------------------------onEvent");
                setCurView(curviewFlag, ON_VIDEO_VIEW, 5);
            }
            else
            {
                playChannel(iChannelnfo);
            }
        }
    }
    
    /**
     * Sets curChannel and stores it in snappydb before the null-view check, so the choice is
     * remembered even when nothing can play. A null channel is only logged.
     */
    private void playChannel(ChannelsInfo iChannelnfo) {
        if (iChannelnfo != null){
            curChannel = iChannelnfo;
            
            try {
                VideoPlayerActivity.snappydb.put(CUR_CHANNEL,curChannel);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            
            if (null == mVideoView) {
                LogUtil.e(TAG, "null == mbVideoView");
                return;
            }

            // Stopping here and again when EventHandler's play reaches the UI thread covers the
            // delay in between; a stop on an idle view is skipped.
            if(mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE){
                mVideoView.stopPlayback();
            }
            // The info bar is scheduled only from the bare video or the info bar. The flag is set
            // to ON_INFO_BAR at once, so keys pressed during the delay already act as if the bar
            // were shown.
            if(curviewFlag == ON_VIDEO_VIEW || curviewFlag == ON_INFO_BAR){
                // Example: the first play after onCreate shows the info bar after 1000 ms, and
                // later plays after 100 ms.
                if(fromCreate){
                    mUIHandler.sendEmptyMessageDelayed(UPDATE_INFOR_DATA, DELAYED_UPDATE_TIMER);
                    fromCreate = false;
                }else{
                    mUIHandler.sendEmptyMessageDelayed(UPDATE_INFOR_DATA, 100);
                }
                
                curviewFlag = ON_INFO_BAR;
            }
            
            
            // Removing pending EVENT_PLAY messages first means fast channel zapping within 200 ms
            // plays only the last channel chosen.
            // A locked channel asks for the password first; playChannelLocked then plays it.
            Message message = mEventHandler.obtainMessage(
                    iChannelnfo.isLocked() ? EVENT_PLAY_LOCK_CHANNEL : EVENT_PLAY, iChannelnfo);
            // obtainMessage does not enqueue, so the removal cannot cancel the message just built.
            // Only EVENT_PLAY messages are removed; a pending EVENT_PLAY_LOCK_CHANNEL stays
            // queued.
            mEventHandler.removeMessages(EVENT_PLAY);
            mEventHandler.sendMessageDelayed(message, 200);
        } else {
            TLog.e("null == iChannelnfo");
        }
    }

    @Override
    public void playChannelLocked(ChannelsInfo iChannelnfo) {
        if (iChannelnfo != null) {
            Message message = mEventHandler.obtainMessage(EVENT_PLAY, iChannelnfo);
            mEventHandler.sendMessageDelayed(message, DELAYED_PLAY_CHANNEL);
        } else {
            TLog.e("null == iChannelnfo");
        }
    }
    
    /**
     * A direction of 1 moves to the next channel, 2 to the previous, both wrapping around the
     * current list; any other value does nothing. An empty or null list also does nothing.
     */
    private void playChannelByMode(int direction) {
        // A channel the user steps to gets the full retry count and is allowed to show its info
        // bar again.
        isOnErrorPlayAgain = false;
        mTryAgainTimes = PLAY_AGIAN_WHILE_ERROR_TIMES;
        List<ChannelsInfo> curChannelsList = mFragment.getCurChannelsList();
        if(curChannelsList != null){
            if(curChannelsList.size() == 0){
                return;
            }
        }else{
            return;
        }
        
        if(curChannel != null){
            // indexOf gives -1 when curChannel is not in the current list. Direction 1 then gives
            // 0, the first channel, and direction 2 gives the last. With 5 channels, index 4 goes
            // next to 0 and index 0 goes back to 4.
            int i = curChannelsList.indexOf(curChannel);
            switch (direction) {
            case 1:
                if (curChannelsList.size() > (i + 1)) {
                    i = i + 1;
                } else {
                    TLog.i("curChannelsList.size() < i 播放第一个视频");
                    i = 0;
                }
                break;
            case 2:
                if ((curChannelsList.size() <= i) || (i <= 0)) {
                    i = curChannelsList.size() - 1;
                    TLog.i("curChannelsList.size() < i 播放最后一个视频");
                } else {
                    i = i - 1;
                }
                break;
            default:
                return;
            }
            
            curChannel = curChannelsList.get(i);
            playChannel(curChannel);
        }else{
            // With no current channel, either direction starts at the first entry.
            if(curChannelsList.size() > 0){
                curChannel = curChannelsList.get(0);
                playChannel(curChannel);
            }else{
                TLog.e("curChannelsList.size() < i");
            }
        }
    }
    
    @Override
    protected void onStart() {
        Log.v(TAG, "onStart()");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.v(TAG, "onStop()");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.v(TAG, "onDestroy");
        
        unregisterUSBReceiver();

        // Lets the settings controller release what it holds before the activity goes.
        if(mPlayerSettingsController != null){
            mPlayerSettingsController.clear();
        }
        
        if (currentProgram != null && localParams != null) {
            localParams.setLastPlayedProgram(currentProgram.getId());
        }
        unregisterDVBPlayerHomeKeyReceiver();
        EventBus.getDefault().unregister(this);
        mHandlerThread.quit();
        
        mUIHandler.removeMessages(PROGRESS_CHANGED);
        mUIHandler.removeMessages(HIDE_CONTROLER);
        mUIHandler.removeMessages(TO_EDIT_ACTIVITY);
        // Dismisses the dialog so it is not left attached to a destroyed window.
        if(alertDialogError!=null){
            alertDialogError.dismiss();
        }
        
        if (null != mVideoView || mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
            mVideoView.resume();
            mVideoView = null;
        }
        if (localParams != null) {
            localParams.setCheckVersion(false);
            localParams.remove(LocalParams.UPDATE_URL_TEST);
        }
        super.onDestroy();
    }

    /**
     * Example: on a 1920x1080 screen, controlHeight is 1080 / 6 = 180, and the title popup gets
     * half of that, 90.
     */
    private void getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        controlHeight = screenHeight / 6;
    }

    /**
     * Only posts the message; setControllerVisibility removes any pending HIDE_CONTROLER whenever
     * the bar is shown or hidden.
     */
    private void hideControllerDelay() {
        Log.v(TAG, "hideControllerDelay");
        mUIHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
    }

    /**
     * During an automatic replay after an error, the bar is not shown and the flag falls back to
     * the bare video. Otherwise it is filled with curChannel's data and placed 60 px above the
     * bottom, and any earlier hide message is replaced, so each show restarts the 6000 ms timer.
     */
    private void setInfobarVisibility(boolean b) {
        if (b) {
            if(isOnErrorPlayAgain){
                LogUtil.w(TAG, "retry not show UI");
                curviewFlag = ON_VIDEO_VIEW;
            }else{
                mChannelInforView.setInfobarData(curChannel,mFragment);
                
                infoBar.setAnimationStyle(R.style.ControlViewPopupAnimation);
                infoBar.showAtLocation(mVideoView, Gravity.BOTTOM, 0, 60);
                infoBar.update((int) getResources().getDimension(R.dimen.infor_bar_width),
                        (int) getResources().getDimension(R.dimen.infor_bar_height));
                
                mUIHandler.removeMessages(HIDE_INFOR_BAR);
                mUIHandler.sendEmptyMessageDelayed(HIDE_INFOR_BAR, 6000);
            }
        } else {
            if (infoBar.isShowing()) {
                infoBar.dismiss();
            }
        }
    }

    /**
     * Showing moves focus to the play button first, so D-pad keys start on it. The controller sits
     * at the bottom and the title at the top, at full screen width. Hiding also shrinks the title
     * to zero size.
     */
    private void setControllerVisibility(boolean b) {
        mUIHandler.removeMessages(HIDE_CONTROLER);
        if (b) {
            boolean b1 = btn_play.requestFocus();
            TLog.e("b1:" + b1);
            controler.setAnimationStyle(R.style.ControlViewPopupAnimation);
            controler.showAtLocation(mVideoView, Gravity.BOTTOM, 0, 0);
            controler.update(0, 0, screenWidth, controlHeight);
            controler.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            title.setAnimationStyle(R.style.TitleViewPopupAnimation);
            title.showAtLocation(mVideoView, Gravity.TOP, 0, 0);
            title.update(0, 0, screenWidth, controlHeight / 2);
        } else {
            if (controler.isShowing()) {
                controler.dismiss();
            }
            if (title.isShowing()) {
                title.dismiss();
                title.update(0, 0, 0, 0);
            }
        }
    }

    private void setVideoScale(int flag) {
        getScreenSize();
        LogUtil.w(TAG, "Not such method.");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int digit = 0;
        boolean b = true;
        String name = KeyEvent.keyCodeToString(keyCode);
        TLog.e("nihao:" + name);
        switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_UP:
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            b = super.onKeyDown(keyCode, event);
            break;
        // From the video or info bar, MENU opens the control bar, and from the control bar it
        // closes it. With the list open it shows the lock popup for the highlighted channel,
        // passing no player, so nothing plays from that popup.
        case KeyEvent.KEYCODE_MENU:
            String name1 = KeyEvent.keyCodeToString(keyCode);
            TLog.i("nihao1:" + name1);
            switch (curviewFlag) {
            case ON_INFO_BAR:
            case ON_VIDEO_VIEW:
                setCurView(curviewFlag, ON_CONTROL_BAR, 9);
                break;
            case ON_OK_LIST:
                LogUtil.i(TAG, "ON_OK_LIST show lock popup window");
                mPlayerSettingsController.showLockPopupWindow(mFragment.getCurrentSelectedChannel(), mFragment,null);
                break;
            case ON_CONTROL_BAR:
                setCurView(curviewFlag, ON_VIDEO_VIEW, 8);
                break;
            }
            break;
        // Up steps to the next channel and down to the previous one, except while the list is
        // open, where they only reach the default handler.
        case KeyEvent.KEYCODE_DPAD_UP:
            if(curviewFlag != ON_OK_LIST){
                playChannelByMode(1);
            }
            b = super.onKeyDown(keyCode, event);
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            if(curviewFlag != ON_OK_LIST){
                playChannelByMode(2);
            }
            b = super.onKeyDown(keyCode, event);
            break;
        // Page keys change channel even while the list is open.
        case KeyEvent.KEYCODE_PAGE_UP:
            playChannelByMode(1);
            b = super.onKeyDown(keyCode, event);
            break;
        case KeyEvent.KEYCODE_PAGE_DOWN:
            playChannelByMode(2);
            b = super.onKeyDown(keyCode, event);
            break;
        case KeyEvent.KEYCODE_DPAD_CENTER:
            // The list is toggled before the view switch. From the control bar, no case below
            // matches, so only the list toggles and curviewFlag stays on the control bar.
            setListVisibility(!getListVisibility());
            switch (curviewFlag) {
            case ON_INFO_BAR:
                setCurView(curviewFlag, ON_OK_LIST, 12);
                break;
            case ON_VIDEO_VIEW:
                setCurView(curviewFlag, ON_OK_LIST, 11);
                break;
            case ON_OK_LIST:
                setCurView(curviewFlag, ON_VIDEO_VIEW, 10);
                break;
            }
            break;
        // INFO closes the info bar if it is showing; from any other view it opens the info bar.
        case KeyEvent.KEYCODE_INFO:
            switch (curviewFlag) {
            case ON_INFO_BAR:
                setCurView(curviewFlag, ON_VIDEO_VIEW, 14);
                break;
            default:
                setCurView(curviewFlag, ON_INFO_BAR, 15);
                break;
            }
            break;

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
            // Each digit restarts the 1000 ms timer, so the number is played 1000 ms after the
            // last key. Example: 1 then 2 gives 12. Typing 1,2,3,4,5 gives 12345, which is over
            // 9999, so the entry restarts at 5.
            mServiceNumberTimerHandler.removeCallbacks(serviceNumberTimerRunnable);
            digit = keyCode - KeyEvent.KEYCODE_0;
            mInputServiceNumber = mInputServiceNumber * 10 + digit;
            if (mInputServiceNumber > 9999) {
                mInputServiceNumber = digit;
            }
            showServiceNumber(mInputServiceNumber);
            mServiceNumberTimerHandler.postDelayed(serviceNumberTimerRunnable,
                    DELAYED_UPDATE_TIMER);
            mDigitalKeyIsDown = true;
            b = super.onKeyDown(keyCode, event);
            break;
        // Left and right change the volume with the system volume panel only on the bare video;
        // over overlays they go to the default handler for focus and list use.
        case KeyEvent.KEYCODE_DPAD_LEFT:
            if (ON_VIDEO_VIEW == curviewFlag) {
                mAudioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                break;
            } else {
                b = super.onKeyDown(keyCode, event);
                break;
            }
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            if (ON_VIDEO_VIEW == curviewFlag) {
                mAudioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                break;
            } else {
                b = super.onKeyDown(keyCode, event);
                break;
            }
        // BACK closes any overlay back to the video; on the bare video it starts the two-press
        // exit.
        case KeyEvent.KEYCODE_BACK:
            switch (curviewFlag) {
            case ON_OK_LIST:
            case ON_INFO_BAR:
            case ON_CONTROL_BAR:
                setCurView(curviewFlag, ON_VIDEO_VIEW, 13);
                break;
            case ON_VIDEO_VIEW:
                exit();
                break;
            }
            break;
        default:
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * The first press shows a toast and records the time, and a second press within 2000 ms
     * finishes the activity. Because the time starts at 0, the first press always toasts.
     */
    public void exit() {
        if (System.currentTimeMillis() - mLastTimePressBack > 2000) {
            ToastSen5.showToast(this, "Press again to exit!", Toast.LENGTH_SHORT);
            mLastTimePressBack = System.currentTimeMillis();
        } else {
            finish();
        }
    }
    
    /**
     * Channel numbers are 1-based positions in the current list. With 10 channels, input 3 gives
     * index 2, while 0 or 11 give null, which playChannel only logs.
     */
    private ChannelsInfo checkInput(int inputServiceNumber) {
        ChannelsInfo mChannelsInfo;
        List<ChannelsInfo> curChannelsList = mFragment.getCurChannelsList();
        int len = curChannelsList.size();
        if (inputServiceNumber < 1 || inputServiceNumber > len){
            mChannelsInfo = null;
        }else{
            mChannelsInfo = curChannelsList.get(inputServiceNumber-1);
        }
    
        return mChannelsInfo;
    }

    private void showServiceNumber(int tempServiceNumber) {
        tvChannelID.setVisibility(View.VISIBLE);
        tvChannelID.setText(String.valueOf(tempServiceNumber));
    }
    
    /**
     * Each target hides the other two overlays and shows its own, then stores nextViewFlag as the
     * active view.
     */
    private void setCurView(int olderViewFlag, int nextViewFlag, int flag) {
        switch (nextViewFlag) {
        case ON_CONTROL_BAR:
            setInfobarVisibility(false);
            setControllerVisibility(true);
            setListVisibility(false);
            break;
        case ON_INFO_BAR:
            setInfobarVisibility(true);
            setControllerVisibility(false);
            setListVisibility(false);
            break;
        case ON_VIDEO_VIEW:
            setInfobarVisibility(false);
            setControllerVisibility(false);
            setListVisibility(false);
            break;
        case ON_OK_LIST:
            setInfobarVisibility(false);
            setControllerVisibility(false);
            setListVisibility(true);
            break;
        }
        curviewFlag = nextViewFlag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float y = event.getY();
            int height = getResources().getDisplayMetrics().heightPixels;
            LogUtil.i(TAG, "height == "+height+" y == "+y+" y < (height / 5) * 4 == "+(y < (height / 5) * 4));
            // In the upper area, a tap while the list or control bar is active only toggles the
            // list and also passes the event to the default handler.
            if (y < (height / 5) * 4) {
                setListVisibility(!getListVisibility());
                switch (curviewFlag) {
                case ON_INFO_BAR:
                    setCurView(curviewFlag, ON_OK_LIST, 12);
                    break;
                case ON_VIDEO_VIEW:
                    setCurView(curviewFlag, ON_OK_LIST, 11);
                    break;
                default:
                    b = super.onTouchEvent(event);
                    break;
                }
            } else {
                switch (curviewFlag) {
                case ON_OK_LIST:
                case ON_VIDEO_VIEW:
                case ON_INFO_BAR:
                    setCurView(curviewFlag, ON_CONTROL_BAR, 9);
                    break;
                case ON_CONTROL_BAR:
                    setCurView(curviewFlag, ON_VIDEO_VIEW, 8);
                    break;
                default:
                    b = super.onTouchEvent(event);
                    break;
                }
            }
        } else {
            b = super.onTouchEvent(event);
        }
        return b;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (event.getRepeatCount() > 0 && KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
            LogUtil.i(TAG, "KEYCODE_DPAD_CENTER Long click! ");
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    
    protected void onHomeKey(){
        finish();
    }
    
    
    /**
     * Media broadcasts carry file: URIs, so the filter needs the "file" data scheme or none of the
     * four actions would arrive.
     */
    private void registUSBReceiver()
    {
        IntentFilter iFilter = new IntentFilter();
        
        iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        iFilter.addDataScheme("file");
        mBroadcastReceiver = new USBBroadCastReceiver();
        registerReceiver(mBroadcastReceiver,iFilter);
    }
    
    private void unregisterUSBReceiver()
    {
        if(mBroadcastReceiver != null)
        {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }    

    private class USBBroadCastReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context,Intent intent)
        {
            String path;
            String action = intent.getAction();
            path = intent.getDataString();
            path = path.substring(7) + "/";
            // Only eject and mount refresh the USB file list; removal and unmount are received but
            // not acted on.
            if (action.equals(Intent.ACTION_MEDIA_EJECT)
                    || action.equals(Intent.ACTION_MEDIA_MOUNTED))
            {   
                if(mPlayerSettingsController != null)
                {
                    mPlayerSettingsController.refreshUSBFileList();
                }
            }
        }
    }
    
    /**
     * The null check keeps the receiver from being registered twice.
     */
    private void registDVBPlayerHomeKeyReceiver(){
        if(mDVBPlayerHomeKeyReceiver == null){
            
            IntentFilter iFilter = new IntentFilter();
            
            iFilter.addAction(ACTION_KEYCODE_HOME);
           
            mDVBPlayerHomeKeyReceiver = new DVBPlayerHomeKeyReceiver();
            registerReceiver(mDVBPlayerHomeKeyReceiver,iFilter);
        }
    }
    
    private void unregisterDVBPlayerHomeKeyReceiver(){
        if(mDVBPlayerHomeKeyReceiver != null){
            unregisterReceiver(mDVBPlayerHomeKeyReceiver);
            mDVBPlayerHomeKeyReceiver = null;
        }
    }
    
    private class DVBPlayerHomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            
            String action = intent.getAction();
            if(ACTION_KEYCODE_HOME.equals(action)){
                LogUtil.i(TAG, "Home Key Down! exit app");
                onHomeKey();
            }
        }
    }
    
    /**
     * Handles keys on the control-bar buttons. INFO swaps to the info bar, and MENU closes the bar
     * on key down. Both MENU's down and up events are consumed.
     */
    class ControllViewKeyDown implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean b = true;
            switch (keyCode) {
            case KeyEvent.KEYCODE_INFO:
                setCurView(curviewFlag, ON_INFO_BAR, 4);
                break;
            case KeyEvent.KEYCODE_MENU:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (curviewFlag) {
                    case ON_CONTROL_BAR:
                        setCurView(curviewFlag, ON_VIDEO_VIEW, 3);
                        break;
                    }
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                // BACK closes the bar and then falls into the default case, so it returns false
                // and the key is not consumed.
                setCurView(curviewFlag, ON_VIDEO_VIEW, 2);
            default:
                b = false;
            }
            return b;
        }

    }

    class seekBarKeyDown implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // The step is 1% of the duration on key up. Example: a 600000 ms stream seeks 6000 ms
            // back or forward from the seek bar's progress. It returns false, so the seek bar
            // still handles the key.
            int step = 0;
            switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    step = mVideoView.getDuration() / 100;
                    mVideoView.seekTo(seekBar.getProgress() - step);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    step = mVideoView.getDuration() / 100;
                    mVideoView.seekTo(seekBar.getProgress() + step);
                }
                break;
            }
            return false;
        }

    }

    class ControllViewOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
            case R.id.btn_ok_list:
                setCurView(curviewFlag, ON_OK_LIST, 1);
                break;
            // Playing the video again posts the delayed auto-hide. Pausing leaves the bar up,
            // since the pending hide was just removed. isPaused flips after either branch.
            case R.id.btn_play:
                mUIHandler.removeMessages(HIDE_CONTROLER);
                if (isPaused) {
                    mVideoView.start();
                    btn_play.setImageResource(R.drawable.ibtn_pause);
                    hideControllerDelay();
                } else {
                    mVideoView.pause();
                    btn_play.setImageResource(R.drawable.ibtn_play);
                }
                isPaused = !isPaused;
                break;
            case R.id.btn_screen:
                if (VIDEO_SCERRN.DEFAULT == videoScreenMode) {
                    setVideoScale(SCREEN_FULL);
                } else if (VIDEO_SCERRN.FULL == videoScreenMode) {
                    setVideoScale(SCREEN_DEFAULT);
                }
                break;
            case R.id.btn_last:
                playChannelByMode(2);
                break;
            case R.id.btn_next:
                playChannelByMode(1);
                break;
            case R.id.btn_settings:
                mPlayerSettingsController.showPlayerSettingsPopupWindow();
                break;
            // The fragment switches the source and reports back through switchChannelsCallBack,
            // because initUI gave it this activity as its callback.
            case R.id.btn_swtich_channel_state:
                if(mFragment != null)
                    mFragment.switchChannelListState();
                break;
            default:
                break;
            }

        }
    }
    
    @Override
    public void switchChannelsCallBack(int state, boolean isSwitchSuccess) {
        
        LogUtil.i(TAG, "nextState == "+state+" success == "+isSwitchSuccess);
        if(isSwitchSuccess && mBtnSwitchChannelState != null)
        {
            int resId = -1;
            switch(state)
            {
            // The ALL state leaves the button image unchanged; only web and USB have an icon.
            case LoadChannelUtil.CHANNEL_STATE_ALL:
                LogUtil.i(TAG, "no CHANNEL_STATE_ALL state");
                return;    
            case LoadChannelUtil.CHANNEL_STATE_WEB:
                resId = R.drawable.switch_channel_web;
                final String url = SharedPreferencesUtil.getServerUrl(
                        mContext, "");
                
                // With the web state and no server URL saved, the user is sent to the settings
                // popup instead of loading channels; with a URL, channels are loaded from it.
                if (TextUtils.isEmpty(url)) {
                    if (mPlayerSettingsController != null) {
                        // At startup this runs from onCreate, before the window can host a popup,
                        // so the settings popup waits for the first global layout. The listener
                        // removes itself at once, so it runs only once.
                        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
        
                            @Override
                            public void onGlobalLayout() {
                                getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                if (TextUtils.isEmpty(url)) {
                                    mPlayerSettingsController.showPlayerSettingsPopupWindow();
                                }
                            }});
                        break;
                    }
                } else {
                    mFragment.updateChannels(new String[]{url});
                }
                break;
            case LoadChannelUtil.CHANNEL_STATE_USB:
                resId = R.drawable.switch_channel_usb;
                break;
            default:
                LogUtil.w(TAG, "nextState == "+state);
                return;
                
            }
            
            if(resId != -1)
            {
                mBtnSwitchChannelState.setImageResource(resId);
            }
            
        }
    }
    
    @SuppressLint("HandlerLeak")
    Handler mUIHandler = new Handler() {

        public void handleMessage(Message m) {
            switch (m.what) {
            case HIDE_CONTROLER:
                Log.v(TAG, "handle message:HIDE_CONTROLER");
                // Returns to the bare video through setCurView, which hides all three overlays.
                setCurView(curviewFlag, ON_VIDEO_VIEW, 6);
                break;
            case HIDE_INFOR_BAR:
                if (infoBar != null && infoBar.isShowing()) {
                    infoBar.dismiss();
                }
                // Sets the flag directly rather than through setCurView, so the controller and
                // list are not touched.
                curviewFlag = ON_VIDEO_VIEW;
                break;
            case MSG_HIDE_LOADING:
            {
                // The loading image's drawable must be an AnimationDrawable, or the cast throws.
                mImgLoading.setVisibility(View.INVISIBLE);
                AnimationDrawable mAnimationDrawable = (AnimationDrawable) mImgLoading.getDrawable();  
                mAnimationDrawable.stop();  
            }
                break;
            case UPDATE_INFOR_DATA:
                setCurView(curviewFlag, ON_INFO_BAR, 7);
                break;
            case MSG_AGAIN_PALY:
                // Replays curChannel through playChannel. isOnErrorPlayAgain is already set, so
                // the info bar stays hidden for this replay.
                playChannel(curChannel);
                break;
            case MSG_SHOW_TOAST:
            {
                ToastSen5.showToast(mContext, getResources().getString(R.string.can_not_play_this_channel), Toast.LENGTH_SHORT);
            }
                break;
            case MSG_SHOW_LOADING:
            {
                mImgLoading.setVisibility(View.VISIBLE);
                AnimationDrawable mAnimationDrawable = (AnimationDrawable) mImgLoading.getDrawable();  
                // start does nothing on an animation that is already running; stopping it first
                // makes it restart from its first frame.
                mAnimationDrawable.stop();  
                mAnimationDrawable.start();  
            }
                break;
            case PROGRESS_CHANGED:
                // Once posted, it reposts itself every 10 ms until removed, as onDestroy does.
                sendEmptyMessageDelayed(PROGRESS_CHANGED, 10);
                break;
            case EVENT_PLAY_LOCK_CHANNEL:
            {
                final ChannelsInfo channelsInfo = (ChannelsInfo)m.obj;
                LogUtil.i(TAG, "show lock channel :"+channelsInfo);
                mVideoView.stopPlayback();
                runOnUiThread(new Runnable(){

                    @Override
                    public void run() {
                        LogUtil.i(TAG, "show input dialog");
                        mPlayerSettingsController.showLockPopupWindow(channelsInfo, mFragment,VideoPlayerActivity.this);
                    } 
                });
            }
                break;
            }
            super.handleMessage(m);
        }
    };

    private Runnable serviceNumberTimerRunnable = new Runnable() {

        @Override
        public synchronized void run() {

            if (mDigitalKeyIsDown) {
                Log.i(TAG, "serviceNumberTimerRunnable: mInputServiceNumber:"
                        + mInputServiceNumber);
                // A typed channel gets the full retry count and its info bar, like a stepped one.
                isOnErrorPlayAgain = false;
                mTryAgainTimes = PLAY_AGIAN_WHILE_ERROR_TIMES;
                final ChannelsInfo info = checkInput(mInputServiceNumber);
                playChannel(info);
                
                // Cleared so a stray later run does nothing until another digit is typed.
                mDigitalKeyIsDown = false;
                
                
                tvChannelID.setText("");
                tvChannelID.setVisibility(View.GONE);
                
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (info != null) {
                            ToastSen5.showToast(mContext, "Start: " + mInputServiceNumber, Toast.LENGTH_SHORT);
                        } else {
                            ToastSen5.showToast(mContext, getResources()
                                    .getString(R.string.invalid_input), Toast.LENGTH_SHORT);
                        }
                        mInputServiceNumber = 0;
                    }
                });


            }
        }
    };

    /**
     * Runs on the background HandlerThread and only relays work to the UI thread. Its queue is
     * where playChannel drops superseded plays and where onDestroy's quit drops the rest.
     */
    class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            
            switch (msg.what) {
            case EVENT_PLAY:
            {
                ChannelsInfo info = (ChannelsInfo)msg.obj;
    
                // Runs on the background event thread, but the video view and mPlayerStatus are
                // only touched on the UI thread, where the MediaPlayer callbacks also run.
                // A null info in the message would throw here; playChannel and playChannelLocked
                // only post non-null channels.
                final String url = info.getUrl();
                LogUtil.i("play channel url = "+url);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A play can follow another within the same delay, so any playback that
                        // started meanwhile is stopped before the new path is set.
                        if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
                            mVideoView.stopPlayback();
                        }
                        // The loading spinner is shown before setVideoPath so it is already
                        // visible while the stream connects; MSG_HIDE_LOADING on
                        // MEDIA_INFO_BUFFERING_END, on prepare or on the last error hides it again.
                        mUIHandler.sendEmptyMessage(MSG_SHOW_LOADING);
                        mVideoView.setVideoPath(url);
                        // The status is set after setVideoPath, so an onError or onPrepared
                        // arriving later overwrites it.
                        mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;
                    }
                });
            }
                break;
            case EVENT_PLAY_LOCK_CHANNEL:
            {
                final ChannelsInfo channel = (ChannelsInfo)msg.obj;
                LogUtil.i(TAG, "show lock channel :"+channel);
                runOnUiThread(new Runnable(){

                    @Override
                    public void run() {
                        // Playback stops before the password popup appears; the popup is given
                        // this activity as its player.
                        mVideoView.stopPlayback();
                        LogUtil.i(TAG, "show input dialog");
                        mPlayerSettingsController.showLockPopupWindow(channel, mFragment,VideoPlayerActivity.this);
                    } 
                });
            }
                break;
            default:
                break;
            }
        }
    }

    
    /**
     * Logs the error kind and then always retries or gives up. Returning true marks the error as
     * handled, so the completion listener is not called for it.
     */
    MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {

            switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                LogUtil.i(TAG, "MEDIA_ERROR_UNKNOWN extra == " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                LogUtil.i(TAG, "MEDIA_ERROR_SERVER_DIED extra == " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                LogUtil.i(TAG, "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK extra == " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                LogUtil.i(TAG, "MEDIA_ERROR_IO extra == " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                LogUtil.i(TAG, "MEDIA_ERROR_MALFORMED extra == " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                LogUtil.i(TAG, "MEDIA_ERROR_TIMED_OUT extra == " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                LogUtil.i(TAG, "MEDIA_ERROR_UNSUPPORTED extra == " + extra);
                break;
            default:
                break;
            }
            // IDLE tells the next play that there is nothing to stop.
            mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
            
            // Up to PLAY_AGIAN_WHILE_ERROR_TIMES (3) retries, each 100 ms after the error; once
            // the count reaches 0 the "can not play" toast is shown instead. The count and
            // isOnErrorPlayAgain are reset by playChannelByMode, by digit entry and by a
            // successful prepare.
            if(mTryAgainTimes > 0){
                // Example: with 3 retries, errors one to three leave 2, 1, 0 and replay each time;
                // the fourth error finds 0 and shows the toast.
                isOnErrorPlayAgain = true;
                mTryAgainTimes -- ;
                // the retry is handled by the UI handler
                mUIHandler.removeMessages(MSG_AGAIN_PALY);
                mUIHandler.sendEmptyMessageDelayed(MSG_AGAIN_PALY, 100);
            }else{
                // Removing first keeps a burst of errors to a single pending toast.
                mUIHandler.removeMessages(MSG_SHOW_TOAST);
                mUIHandler.sendEmptyMessage(MSG_SHOW_TOAST);
                // No further replay will come, so the spinner is hidden here rather than by a
                // prepare or buffering end.
                mUIHandler.sendEmptyMessage(MSG_HIDE_LOADING);
            }
            
            return true;
        }
    };

    /**
     * Attached in onPrepared; it only logs the buffered percentage.
     */
    MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            LogUtil.i(TAG, "percent == " + percent);
        }
    };

    MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {

        // Setting IDLE lets the next play skip stopPlayback on a stream that has already ended.
        @Override
        public void onCompletion(MediaPlayer mp) {
            mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
        }
    };

    MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {

        // Only buffering start and end act: they show and hide the loading spinner; every other
        // code is logged. Returning false leaves the info unhandled for others.
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {

            LogUtil.i(TAG, "what == " + what + " extra == " + extra);
            switch (what) {
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                LogUtil.i(TAG, "MEDIA_INFO_BAD_INTERLEAVING extra == " + extra);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                LogUtil.i(TAG, "MEDIA_INFO_BUFFERING_END extra == " + extra);
                mUIHandler.sendEmptyMessage(MSG_HIDE_LOADING);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                LogUtil.i(TAG, "MEDIA_INFO_BUFFERING_START extra == " + extra);
                mUIHandler.sendEmptyMessage(MSG_SHOW_LOADING);
                break;
            case MEDIA_INFO_BUFFERING_PERCENT:
                LogUtil.i(TAG, "MEDIA_INFO_BUFFERING_PERCENT extra == " + extra);
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                LogUtil.i(TAG, "MEDIA_INFO_METADATA_UPDATE extra == " + extra);
                break;
            case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                LogUtil.i(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT extra == " + extra);
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                LogUtil.i(TAG, "MEDIA_INFO_NOT_SEEKABLE extra == " + extra);
                break;
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                LogUtil.i(TAG, "MEDIA_INFO_UNKNOW N extra == " + extra);
                break;
            case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                LogUtil.i(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE extra == " + extra);
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                LogUtil.i(TAG, "MEDIA_INFO_VIDEO_RENDERING_START extra == " + extra);
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                LogUtil.i(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING extra == " + extra);
                break;
            }
            return false;
        }
    };

    MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {

            Log.v(TAG, "onPrepared");
            // Playback starts as soon as the source is prepared; the pending error toast is
            // dropped because this channel now plays, and the next failure gets its retries again.
            mVideoView.start();
            // Attached to the MediaPlayer passed in, so each prepared player gets the listener.
            mp.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
            mUIHandler.removeMessages(MSG_SHOW_TOAST);
            mUIHandler.sendEmptyMessage(MSG_HIDE_LOADING);
            isOnErrorPlayAgain = false;
            mTryAgainTimes = PLAY_AGIAN_WHILE_ERROR_TIMES;
            mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
        }
    };

    MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            LogUtil.i(TAG, "width == " + width);
            LogUtil.i(TAG, "height == " + height);
        }
    };


}
