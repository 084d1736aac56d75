/*
 * Non-focusable popup that reports channel-loading progress. It shows a title with animated dots,
 * a loaded-channel count, a package count of loaded over total, and a login message. Progress
 * setters show the title and start the dots on demand; clear, showAtLocation and dismiss stop and
 * drop the animation.
 */
package com.drabenex.sen5iptv.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eric.xlee.lib.utils.JumpingBeans;
import com.drabenex.sen5iptv.R;

public class LoadingChannelsInfo extends PopupWindow {

    private JumpingBeans mJumpingBeans;
    private TextView mTxtTitle;
    private TextView mTxtChannelsNum;
    private TextView mTxtChannelPackages;
    private TextView mTxtLoginInfo;

    public LoadingChannelsInfo(Context context){
        setContentView(((LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.load_channels_info, null));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Neither focusable nor dismissed by outside touches, so key input stays with the screen
        // behind it while it is shown.
        setFocusable(false);
        setOutsideTouchable(false);

        setAnimationStyle(R.style.menu_animation);
        update();
        initDatas();
        initViews();
    }


    private void initDatas(){

    }

    private void initViews() {

        mTxtTitle = (TextView) getContentView().findViewById(R.id.txt_title);
        mTxtChannelsNum = (TextView)getContentView().findViewById(R.id.txt_channel_num);
        mTxtChannelPackages = (TextView) getContentView().findViewById(R.id.txt_channel_packge);
        mTxtLoginInfo = (TextView) getContentView().findViewById(R.id.txt_login_info);

    }

    /**
     * The loaded_channels_num resource is used as a format string with num as its only argument.
     */
    public void setChannelNum(int num){
        mTxtTitle.setVisibility(View.VISIBLE);
        // The dots are attached by the first progress update after a start, clear or dismiss;
        // setPackageNum shares the same instance.
        if(mJumpingBeans==null)
            mJumpingBeans=JumpingBeans.with(mTxtTitle).appendJumpingDots().build();
        mTxtChannelsNum.setText
                (String.format
                        (getContentView().getContext().getResources().getString(R.string.loaded_channels_num),num));
    }
    
    /**
     * The loaded_channels_package resource is formatted with two arguments, the loaded count first
     * and then the total.
     */
    public void setPackageNum(int loadedNum, int allNum){
        mTxtTitle.setVisibility(View.VISIBLE);
        if(mJumpingBeans==null)
            mJumpingBeans=JumpingBeans.with(mTxtTitle).appendJumpingDots().build();
        mTxtChannelPackages.setText
                (String.format(
                        getContentView().getContext().getResources().getString(R.string.loaded_channels_package),
                        loadedNum, allNum));
    }

    /**
     * Hides the title and blanks both counters. The login message is left as it is.
     */
    public void clear(){
        mTxtTitle.setVisibility(View.GONE);
        if(mJumpingBeans!=null) {
            mJumpingBeans.stopJumping();
            // Dropped so the next progress call builds the dots again.
            mJumpingBeans = null;
        }
        mTxtChannelsNum.setText("");
        mTxtChannelPackages.setText("");
    }

    /**
     * Set independently of the progress counters, and not reset by clear.
     */
    public void setLoginInfo(String info){
        mTxtLoginInfo.setText(info);
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Any running dot animation is stopped before the popup is shown; the next progress call
        // starts it again.
        if(mJumpingBeans!=null) {
            mJumpingBeans.stopJumping();
            mJumpingBeans = null;
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        if(mJumpingBeans!=null) {
            mJumpingBeans.stopJumping();
            mJumpingBeans = null;
        }
        super.dismiss();
    }
}
