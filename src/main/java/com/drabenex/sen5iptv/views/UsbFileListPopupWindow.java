/*
 * A popup that lists M3U files found on USB storage and lets the user load channels from one of
 * them. The constructor inflates the layout, sets the window flags, fills the adapter from
 * CheckUsbDeviceUtil.getM3uFileList, and then binds the list to the adapter. Tapping a file opens
 * a confirmation dialog and dismisses the settings controller; confirming passes the file path to
 * IUpdateChannelFromUsb. Moving the selection restarts the controller's dismiss timer.
 * UsbFileListAdapter is public and is also used by ServerUrlPopupWindow.
 */
package com.drabenex.sen5iptv.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabenex.sen5iptv.R;
import com.drabenex.sen5iptv.utils.CheckUsbDeviceUtil;
import com.drabenex.sen5iptv.utils.LogUtil;

public class UsbFileListPopupWindow extends PopupWindow implements
        PlayerSettingsController.SettingsView {

    private static final String TAG = UsbFileListPopupWindow.class.getSimpleName();
    /**
     * The inflated content, kept so its context and child views can be reached later.
     */
    private View mContentView;
    private ListView mListFiles;
    private UsbFileListAdapter mUsbFileListAdapter;
    private CheckUsbDeviceUtil mCheckUsbDeviceutil;
    private PlayerSettingsController mPlayerSettingsController;
    private IUpdateChannelFromUsb mIUpdateChannelFromUsb;

    public UsbFileListPopupWindow(Context context) {
        mContentView = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.player_usb_file_list_pop, null);
        setContentView(mContentView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable(mContentView
                .getContext().getResources(),
                (Bitmap) null));
        setAnimationStyle(R.style.menu_animation);
        update();
        initDatas();
        initViews();
    }

    /**
     * Adds files without clearing first; this relies on being called only from the constructor,
     * while the adapter is still empty.
     */
    private void initDatas() {
        if (null == mUsbFileListAdapter) {
            mUsbFileListAdapter = new UsbFileListAdapter(mContentView
                    .getContext());
        }
        if (null == mCheckUsbDeviceutil) {
            mCheckUsbDeviceutil = new CheckUsbDeviceUtil(mContentView
                    .getContext());
        }
        mUsbFileListAdapter.addAll(mCheckUsbDeviceutil.getM3uFileList());
    }

    /**
     * Clears and reloads the list so it matches the files on USB right now. mListFiles is checked
     * because it stays null until initViews has run.
     */
    public void refreshFileList() {
        if (null == mUsbFileListAdapter) {
            mUsbFileListAdapter = new UsbFileListAdapter(mContentView
                    .getContext());
        } else {
            mUsbFileListAdapter.clear();
        }
        if (null == mCheckUsbDeviceutil) {
            mCheckUsbDeviceutil = new CheckUsbDeviceUtil(mContentView
                    .getContext());
        }
        mUsbFileListAdapter.addAll(mCheckUsbDeviceutil.getM3uFileList());
        if (null != mListFiles) {
            mListFiles.setFocusable(true);
        }
    }

    private void initViews() {
        mListFiles = (ListView) mContentView.findViewById(R.id.list_files);
        mListFiles.setAdapter(mUsbFileListAdapter);
        mListFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // The dialog stays on screen after the controller is dismissed below, and its
                // buttons still act through this popup's fields.
                new AlertDialog
                        .Builder(mContentView.getContext())
                        .setTitle(R.string.load)
                        .setMessage(mContentView
                                .getContext()
                                .getResources()
                                .getString(R.string.load_url_from_file)
                                + CheckUsbDeviceUtil.getFileName((String) parent.getItemAtPosition(position)))
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The chosen path is passed as a one-element array; with
                                        // no listener set, only a warning is logged.
                                        if (null != mIUpdateChannelFromUsb) {
                                            mIUpdateChannelFromUsb.updateChannelsFromUsb(new String[]{(String)
                                                    parent.getItemAtPosition(position)});
                                        } else {
                                            LogUtil.w(TAG, "null == mIUpdateChannelFromUsb");
                                        }
                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .show();
                // The controller is dismissed as soon as the dialog is shown, without waiting for
                // the user's answer.
                if (null != mPlayerSettingsController) {
                    mPlayerSettingsController.dismiss();
                }
            }
        });
        mListFiles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Scrolling through the list keeps restarting the dismiss timer, so the panel
                // stays open while the user browses.
                if (null != mPlayerSettingsController) {
                    mPlayerSettingsController.resetDismissTime();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void setController(PlayerSettingsController controller) {
        mPlayerSettingsController = controller;
    }

    public void setIUpdateChannelFromUsb(IUpdateChannelFromUsb listener) {
        mIUpdateChannelFromUsb = listener;
    }

    /**
     * Holds full file paths. Resource id 0 is passed because getView inflates its own row layout
     * and never uses the adapter's default one.
     */
    public static class UsbFileListAdapter extends ArrayAdapter<String> {

        public UsbFileListAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View result;
            TextView txtDetails;
            // The row's TextView is stored as the view's tag, so a recycled row reuses it without
            // calling findViewById again. Inflating with attachToRoot false applies the parent's
            // layout params without adding the row to the parent.
            if (null == convertView) {
                result = LayoutInflater.from(getContext()).inflate(R.layout.usb_file_list_item, parent, false);
                txtDetails = (TextView) result.findViewById(R.id.txt_details);
                result.setTag(txtDetails);
            } else {
                result = convertView;
                txtDetails = (TextView) convertView.getTag();
            }
            String filePath = getItem(position);
            // Only the file name from the stored path is shown.
            txtDetails.setText(CheckUsbDeviceUtil.getFileName(filePath));
            return result;
        }
    }

    /**
     * Receives the chosen M3U file path as a one-element array.
     */
    public interface IUpdateChannelFromUsb {
        void updateChannelsFromUsb(String[] files);
    }
}
