/*
 * A popup where the user sets the server URL, either by typing it or by choosing a URL file that
 * CheckUsbDeviceUtil finds on USB storage. The constructor fills the shared file adapter
 * (initDatas), looks up the views and wires them (initViews), then loads the saved URL
 * (refreshUrl). That order matters: initViews attaches the adapter that initDatas created, and
 * refreshUrl writes into the field that initViews found. Choosing a file parses it with
 * JDKDomParser and copies only the first host's URL into the field. The Done button then asks for
 * confirmation, saves the URL, passes it to IChangeUrl and closes the popup.
 */
package com.drabenex.sen5iptv.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.drabenex.sen5iptv.R;
import com.drabenex.sen5iptv.utils.CheckUsbDeviceUtil;
import com.drabenex.sen5iptv.utils.LogUtil;
import com.drabenex.sen5iptv.utils.SharedPreferencesUtil;
import com.drabenex.sen5iptv.xml.Host;
import com.drabenex.sen5iptv.xml.JDKDomParser;

import java.util.List;

import org.xml.sax.SAXException;

public class ServerUrlPopupWindow extends PopupWindow implements
        PlayerSettingsController.SettingsView {

    private static final String TAG = ServerUrlPopupWindow.class.getSimpleName();
    /**
     * Adapter type borrowed from UsbFileListPopupWindow; its items are full file paths, and each
     * row shows only the file name.
     */
    private UsbFileListPopupWindow.UsbFileListAdapter mUsbFileListAdapter;
    private ListView mListFiles;
    private CheckUsbDeviceUtil mCheckUsbDeviceutil;
    private Button mBtnDone;
    private EditText mEtxtUrl;
    /**
     * If no listener is set, confirming Done neither saves the URL nor closes the popup.
     */
    private IChangeUrl mIChangeUrl;
    private PlayerSettingsController mPlayerSettingsController;

    public ServerUrlPopupWindow(Context context) {
        View content = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.server_url_pop, null);
        setContentView(content);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A drawable with no bitmap gives the popup a non-null background that draws nothing,
        // which PopupWindow uses when handling outside touches.
        setBackgroundDrawable(new BitmapDrawable(getContentView()
                .getContext().getResources(),
                (Bitmap) null));
        setAnimationStyle(R.style.menu_animation);
        update();
        initDatas();
        initViews();
        refreshUrl();
    }

    public void setIChangeUrl(IChangeUrl listener) {
        mIChangeUrl = listener;
    }

    private void initDatas() {
        refreshFileList();
    }

    /**
     * The first call creates the adapter; later calls clear it and reload it from
     * CheckUsbDeviceUtil.getURLFileList, so the list shows the files present at that moment. When
     * called from the constructor, mListFiles is still null, hence the check.
     */
    public void refreshFileList() {
        if (null == mUsbFileListAdapter) {
            mUsbFileListAdapter = new UsbFileListPopupWindow.UsbFileListAdapter(getContentView()
                    .getContext());
        } else {
            mUsbFileListAdapter.clear();
        }
        if (null == mCheckUsbDeviceutil) {
            mCheckUsbDeviceutil = new CheckUsbDeviceUtil(getContentView()
                    .getContext());
        }
        mUsbFileListAdapter.addAll(mCheckUsbDeviceutil.getURLFileList());
        if (null != mListFiles) {
            mListFiles.setFocusable(true);
        }
    }

    /**
     * When no URL has been saved the default is an empty string, so the field starts empty and
     * Done shows the url_is_empty toast.
     */
    public void refreshUrl() {
        String url = SharedPreferencesUtil.getServerUrl(getContentView()
                .getContext(), "");
        mEtxtUrl.setText(url);
    }

    @Override
    public void setController(PlayerSettingsController controller) {
        mPlayerSettingsController = controller;
    }

    private void initViews() {
        mListFiles = (ListView) getContentView().findViewById(R.id.list_files);
        mBtnDone = (Button) getContentView().findViewById(R.id.btn_done);
        mBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is rejected before any dialog appears, so an empty URL is never
                // saved.
                if (TextUtils.isEmpty(mEtxtUrl.getText())) {
                    Toast.makeText(getContentView().
                            getContext(),
                            R.string.url_is_empty,
                            Toast.LENGTH_SHORT).show();
                } else {
                    new AlertDialog
                            .Builder(getContentView().getContext())
                            .setTitle(R.string.load)
                            .setMessage(getContentView()
                                    .getContext()
                                    .getResources()
                                    .getString(R.string.change_server_url))
                            .setPositiveButton(R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The URL is read again when OK is pressed, so any
                                            // edits made while the dialog was open are included.
                                            // The dialog is closed in every case.
                                            if (null != mIChangeUrl) {
                                                String url = mEtxtUrl.getText().toString();
                                                SharedPreferencesUtil.saveServerUrl(getContentView()
                                                        .getContext().getApplicationContext(), url);
                                                // The URL is wrapped in a one-element array to match
                                                // the callback's signature.
                                                mIChangeUrl.changeUrl(new String[]{url});
                                                dismiss();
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
                }
            }
        });
        mEtxtUrl = (EditText) getContentView().findViewById(R.id.etxt_url);
        mEtxtUrl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Selecting all text when the field gains focus means typing replaces the whole
                // URL.
                if (hasFocus) {
                    mEtxtUrl.selectAll();
                }
            }
        });
        mListFiles.setAdapter(mUsbFileListAdapter);
        mListFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // The message is the load_from string followed by the chosen file's name, not its
                // full path.
                new AlertDialog
                        .Builder(getContentView().getContext())
                        .setTitle(R.string.load)
                        .setMessage(getContentView()
                                .getContext()
                                .getResources()
                                .getString(R.string.load_from) + CheckUsbDeviceUtil.
                                getFileName((String) parent.getItemAtPosition(position)))
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        List<Host> hostList = null;
                                        // The list item is the file's full path, which is what the
                                        // parser receives.
                                        String xmlFile = (String) parent.getItemAtPosition(position);
                                        // Any parsing failure is printed and leaves hostList null,
                                        // so execution falls through to the no_server_list toast.
                                        try {
                                            hostList = new JDKDomParser().
                                                    getServer(getContentView()
                                                            .getContext().getApplicationContext(), xmlFile);
                                            for (Host host : hostList) {
                                                LogUtil.i(TAG, "host == " + host);
                                            }
                                        } catch (SAXException e) {
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (null != hostList && !hostList.isEmpty()) {
                                            // Only the first host's URL is copied into the field;
                                            // the rest are only logged. Nothing is saved until
                                            // Done is confirmed.
                                            String url = hostList.get(0).getUrl();
                                            LogUtil.i(TAG, "url == " + url);
                                            mEtxtUrl.setText(url);
                                        } else {
                                            LogUtil.w(TAG, "null != hostList && !hostList.isEmpty()");
                                            Toast.makeText(getContentView().getContext(),
                                                    R.string.no_server_list, Toast.LENGTH_SHORT).show();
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
            }
        });
        mListFiles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Receives the saved URL as a one-element array.
     */
    public interface IChangeUrl {
        void changeUrl(String[] files);
    }
}
