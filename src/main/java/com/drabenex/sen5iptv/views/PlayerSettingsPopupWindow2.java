/*
 * A fixed-size settings popup with three tab buttons beside a vertical pager that holds three
 * child views: load channels, clear channels and reset password. Focusing a tab button moves the
 * pager to the matching page. A page transformer shrinks and fades pages as they move away from
 * center. The children are built in the constructor, before any setter can run, so they start with
 * a null controller and null callbacks. setController, setIUpdateChannelFromWeb and
 * setIClearUSBChannel then push the real values down to them.
 */
package com.drabenex.sen5iptv.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.eric.xlee.lib.widget.VerticalViewPager;
import com.eric.xlee.lib.widget.ViewPagerAdapter;
import com.drabenex.sen5iptv.R;

import java.util.ArrayList;

/**
 * defined choose settings menu dialog
 */
public class PlayerSettingsPopupWindow2 extends PopupWindow implements PlayerSettingsController.SettingsView {

    /*
     * Log tag
     */
    private static final String TAG = PlayerSettingsPopupWindow2.class
            .getSimpleName();
    /**
     * content view to load xml
     */
    private View mContentView;

    /**
     * Tab buttons whose focus drives which pager page is shown; they have no click handlers here.
     */
    private Button mBtnLoadChannelsPage;
    private Button mBtnClearChannelsPage;
    private Button mBtnResetPasswordPage;

    /**
     * Holds the three child views, in the order they are added in initDatas.
     */
    private VerticalViewPager mVerticalViewPager;
    private ViewPagerAdapter mViewPagerAdapter;

    private LoadChannelsView mLoadChannelsView;
    private ClearChannelView mClearChannelView;
    private ResetPasswordView mResetPasswordView;

    private PlayerSettingsPopupWindow.IUpdateChannelFromWeb mIUpdateChannelFromWeb;
    private PlayerSettingsPopupWindow.IClearUSBChannel mIClearUSBChannel;

    /**
     * related to PlayerSettingsController
     */
    private PlayerSettingsController mPlayerSettingsController;
    /**
     * Shared by all three tab buttons; it acts only on gaining focus, so losing focus never
     * changes the page.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {

        // Page indices must match the order initDatas adds views to the adapter (load, clear,
        // reset); changing either order breaks the tab-to-page mapping.
        private static final int PAGE_LOAD_CHANNELS = 0;
        private static final int PAGE_CLEAR_CHANNELS = 1;
        private static final int PAGE_RESET_PASSWORD = 2;

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (hasFocus) {
                if (null != mPlayerSettingsController) {
                    mPlayerSettingsController.resetDismissTime();
                }

                // An id not listed here leaves the current page unchanged.
                switch (v.getId()) {
                    case R.id.btn_load_channels_page:
                        mVerticalViewPager.setCurrentItem(PAGE_LOAD_CHANNELS);
                        break;
                    case R.id.btn_clear_channels_page:
                        mVerticalViewPager.setCurrentItem(PAGE_CLEAR_CHANNELS);
                        break;
                    case R.id.btn_reset_password_page:
                        mVerticalViewPager.setCurrentItem(PAGE_RESET_PASSWORD);
                        break;
                }
            }
        }
    };

    //缩放倍数
    private static final float MIN_SCALE = 0.9f;
    //透明度，缩的越小的越透明
    private static final float MIN_ALPHA = 0.7f;

    public PlayerSettingsPopupWindow2(Context context) {
        // get view
        mContentView = ((LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.player_settings2, null);

        // set up content view
        setContentView(mContentView);
        // Size is fixed in dp and converted to pixels with the display density: at density 1.5,
        // 500 x 300 dp becomes 750 x 450 px.
        setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500, context.getResources().getDisplayMetrics()));
        setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources().getDisplayMetrics()));
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable(mContentView.getContext().getResources(), (Bitmap) null));
        setAnimationStyle(R.style.menu_animation);
        update();

        initDatas();
        initViews();
    }

    @Override
    public void setController(PlayerSettingsController controller) {
        // The children got a null controller during construction, so this call is what gives them
        // the real one.
        mPlayerSettingsController = controller;

        // set controller to children views
        if (null != mLoadChannelsView) {
            mLoadChannelsView.setController(mPlayerSettingsController);
        }

        if (null != mClearChannelView) {
            mClearChannelView.setController(mPlayerSettingsController);
        }

        if (null != mResetPasswordView) {
            mResetPasswordView.setController(mPlayerSettingsController);
        }
    }

    /**
     * set update chanel from web callback
     *
     * @param listener
     */
    public void setIUpdateChannelFromWeb(PlayerSettingsPopupWindow.IUpdateChannelFromWeb listener) {
        // Only the load-channels page uses the web callback, so it is the only child that receives
        // it.
        mIUpdateChannelFromWeb = listener;

        // set callback to children views
        if (null != mLoadChannelsView) {
            mLoadChannelsView.setIUpdateChannelFromWeb(mIUpdateChannelFromWeb);
        }
    }

    /**
     * set clear usb channel callback
     *
     * @param listener
     */
    public void setIClearUSBChannel(PlayerSettingsPopupWindow.IClearUSBChannel listener) {
        // Only the clear-channels page uses this callback, so it is the only child that receives
        // it.
        mIClearUSBChannel = listener;

        // set callback to children views
        if (null != mClearChannelView) {
            mClearChannelView.setIClearUSBChannel(mIClearUSBChannel);
        }
    }

    /**
     * Runs from the constructor before any setter, so the controller and callback fields passed to
     * the children here are still null.
     */
    private void initDatas() {
        /**
         * init view pager datas
         */
        ArrayList<View> fragments = new ArrayList<View>();
        mLoadChannelsView = new LoadChannelsView(mContentView.getContext());
        mLoadChannelsView.setController(mPlayerSettingsController);
        mLoadChannelsView.setIUpdateChannelFromWeb(mIUpdateChannelFromWeb);

        mClearChannelView = new ClearChannelView(mContentView.getContext());
        mClearChannelView.setController(mPlayerSettingsController);
        mClearChannelView.setIClearUSBChannel(mIClearUSBChannel);

        mResetPasswordView = new ResetPasswordView(mContentView.getContext());
        mResetPasswordView.setController(mPlayerSettingsController);

        fragments.add(mLoadChannelsView);
        fragments.add(mClearChannelView);
        fragments.add(mResetPasswordView);

        // The adapter keeps the list order, which fixes the page indices at 0 for load, 1 for
        // clear and 2 for reset.
        mViewPagerAdapter = new ViewPagerAdapter(fragments);
    }

    private void initViews() {
        mBtnLoadChannelsPage = (Button) mContentView.findViewById(R.id.btn_load_channels_page);
        mBtnClearChannelsPage = (Button) mContentView.findViewById(R.id.btn_clear_channels_page);
        mBtnResetPasswordPage = (Button) mContentView.findViewById(R.id.btn_reset_password_page);

        mBtnLoadChannelsPage.setOnFocusChangeListener(mOnFocusChangeListener);
        mBtnClearChannelsPage.setOnFocusChangeListener(mOnFocusChangeListener);
        mBtnResetPasswordPage.setOnFocusChangeListener(mOnFocusChangeListener);

        mVerticalViewPager = (VerticalViewPager) mContentView.findViewById(R.id.vertical_viewpager);
        // The adapter is already built because initDatas runs before initViews in the constructor.
        mVerticalViewPager.setAdapter(mViewPagerAdapter);
        mVerticalViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                int pageWidth = view.getWidth();
                int pageHeight = view.getHeight();
                // position is the page's offset from the centered page: 0 means centered, and -1
                // or 1 means one full page away; pages beyond that are fully transparent.
                if (position < -1) { // [-Infinity,-1)
                    view.setAlpha(0);

                } else if (position <= 1) { // [-1,1]
                    // Modify the default slide transition to shrink the page as well
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));

                    // Worked for a 500 x 300 px page at position 0.5: scaleFactor = max(0.9, 0.5)
                    // = 0.9, vertMargin = 300 * 0.1 / 2 = 15, horzMargin = 500 * 0.1 / 2 = 25.
                    float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                    float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                    // Stays 0 until the page is half a page away, then rises to 0.5 at one page
                    // away; it drives the extra fade in the alpha below.
                    float clampedPosition = (float) Math.max(0.0, 0.0 + Math.abs(position) - 0.5);
                    // With the numbers above the shift is 15 - 12.5 = 2.5 px: pages before the
                    // current one move down by 2.5 and pages after it move up by 2.5.
                    if (position < 0) {
                        view.setTranslationY(vertMargin - horzMargin / 2);
                    } else {
                        view.setTranslationY(-vertMargin + horzMargin / 2);
                    }

                    // Scale the page down (between MIN_SCALE and 1)
                    view.setScaleX(scaleFactor);
                    // Alpha below, worked: at position 0 it is 0.7 + 0.3 = 1.0; at 0.5 the scale
                    // is already 0.9, giving 0.7; at 1.0 clampedPosition 0.5 subtracts 0.7 *
                    // min(0.95, 1.0) = 0.665, leaving 0.035.
                    view.setScaleY(scaleFactor);

                    // transition opacity 透明度
                    view.setAlpha(MIN_ALPHA +
                            (scaleFactor - MIN_SCALE) /
                                    (1 - MIN_SCALE) * (1 - MIN_ALPHA)
                            - MIN_ALPHA * Math.min(0.95f, clampedPosition * 2));
                } else { // (1,+Infinity]
                    // This page is way off-screen.
                    view.setAlpha(0);
                }
            }
        });
    }
}
