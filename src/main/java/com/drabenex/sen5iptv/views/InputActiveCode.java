/*
 * Popup in which the user enters or changes an activation code. The code is prefilled from the
 * stored value and filtered as it is typed. Pressing OK stores the trimmed code, then calls the
 * channel-loading callback, closes the settings controller's popups and shows the
 * download-progress view, in that order. Each of these three collaborators is set separately after
 * construction, and any left null is skipped. The controller also receives the hidden MENU-key
 * shortcut.
 */
package com.drabenex.sen5iptv.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenex.sen5iptv.R;
import com.drabenex.sen5iptv.utils.LoadChannelUtil;
import com.drabenex.sen5iptv.utils.LogUtil;
import com.drabenex.sen5iptv.utils.UserLoginUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class InputActiveCode extends PopupWindow implements PlayerSettingsController.ControllerView {

    private static final String TAG = InputActiveCode.class.getSimpleName();
    private ILoadChannels mILoadChannels;
    private Button mBtnOk;
    private EditText mEtxtCode;
    /**
     * Set through setController. It is used both when OK is pressed and by the hidden MENU
     * shortcut.
     */
    private PlayerSettingsController mPlayerSettingsController;
    private LoadChannelUtil.IShowChannelDownLoadInfo mIShowChannelDownLoadInfo;


    public InputActiveCode(Context context) {
        setContentView(((LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.active_code_pop, null));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);

        // A bitmap drawable with no bitmap draws nothing, so the popup gets an empty background.
        setBackgroundDrawable(new BitmapDrawable
                (getContentView().getContext().getResources(), (Bitmap) null));
        setAnimationStyle(R.style.menu_animation);
        update();
        // Views are looked up only after setContentView above, since both init steps search the
        // content view.
        initDatas();
        initViews();
    }


    public void setILoadChannels(ILoadChannels l){
        mILoadChannels = l;
    }

    private void initDatas() {

    }

    private void initViews() {

        mBtnOk = (Button)getContentView().findViewById(R.id.btn_ok);
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInputTextAndLoadChannel();
            }
        });

        mEtxtCode = (EditText) getContentView().findViewById(R.id.etxt_active_code);

        // Entering "3694" and pressing MENU more than three times opens the USB file list
        mBtnOk.setOnKeyListener(new View.OnKeyListener() {
            // Counts MENU presses while the field holds the code. Presses one to three raise it to
            // 3; the fourth makes it 4, which is greater than 3, so the popup opens and the count
            // returns to 0. A MENU press with any other text also resets the count, and other keys
            // leave it unchanged.
            private int mTimes;
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isConsume = false;

                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    if(KeyEvent.KEYCODE_MENU == keyCode){
                        if("3694".equals(mEtxtCode.getText().toString())){
                            mTimes++;
                            if(3 < mTimes){
                                mTimes = 0;
                                mPlayerSettingsController.showUsbFileListPopupWindow();
                            }
                            // The key is consumed only when the text matches; otherwise MENU keeps
                            // its normal handling.
                            isConsume = true;
                        }else {
                            mTimes = 0;
                        }
                    }
                }

                return isConsume;
            }
        });

        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When filtering changes the text, setText fires this watcher again. On that
                // second pass the text is already filtered, so nothing changes and the loop ends.
                // The cursor is then moved to the end of the new text.
                String text = mEtxtCode.getText().toString();
                String filterText = stringFilter(text.toString());
                if (!text.equals(filterText)){
                    mEtxtCode.setText(filterText);
                    mEtxtCode.setSelection(filterText.length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        mEtxtCode.addTextChangedListener(tw);

        mEtxtCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.i(TAG, "actionId == " + actionId + " event.getKeyCode()==" + (event != null ? event.getKeyCode() : -1));
                // Only logs the action; returning false leaves the editor's default handling in
                // place.
                return false;
            }
        });


        // The stored code is set through setText, so it passes through the filter watcher like
        // typed input.
        mEtxtCode.setText(UserLoginUtil.getActiveCode(getContentView().getContext()));
    }


    private void checkInputTextAndLoadChannel(){
        // Blank or whitespace-only input shows a short toast and changes nothing.
        String code = mEtxtCode.getText().toString().trim();
        if(!TextUtils.isEmpty(code)) {
            // The code is stored before the loading callback runs.
            UserLoginUtil.setActiveCode(getContentView().getContext(), code);
            if (mILoadChannels != null) {
                mILoadChannels.loadChannels();
            } else {
                LogUtil.w(TAG, "");
            }

            // Closes both the settings popup and this code popup through the controller.
            if (mPlayerSettingsController != null) {
                mPlayerSettingsController.dismiss();
                mPlayerSettingsController.dismissInputActiveCode();
            }

            if(mIShowChannelDownLoadInfo != null){
                mIShowChannelDownLoadInfo.showChannelDownloadInfo();
                mIShowChannelDownLoadInfo.showLoginInform("Login...");
            }
        }else {
            Toast.makeText(getContentView().getContext(),"Empty code",Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void setController(PlayerSettingsController controller) {
        this.mPlayerSettingsController = controller;
    }


    /**
     * Removes every character that is not an ASCII letter, an ASCII digit or in the range U+4E00
     * to U+9FA5, then trims. For example, "ab-12 c!" becomes "ab12c".
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    public void setIShowChannelDownLoadInfo(final LoadChannelUtil.IShowChannelDownLoadInfo l) {
        mIShowChannelDownLoadInfo = l;
    }


    public interface ILoadChannels {
        public void loadChannels();
    }
}
