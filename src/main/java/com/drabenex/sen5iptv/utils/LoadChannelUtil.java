/*
 * Keeps one combined channel list and one combined category list, built from M3U playlists that
 * are fetched over HTTP or read from a local file path. Separate web and USB sub-lists record
 * where each entry came from, so one source can be taken out of the combined lists while the other
 * stays. Playlist text is decoded by DecodeM3UPlaylist, merged into the lists, and queued for a
 * background insert through ChannelDBHelper; stored rows are later read back by type and merged
 * the same way. A channel-list state (all, web or USB) is saved in SharedPreferencesUtil and
 * decides which sources are loaded; switchChannels moves it to the next state. Listeners hear of
 * list changes, load times and state switches through IChannelCallBack and ISwitchChannelCallBack.
 */
package com.drabenex.sen5iptv.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.eric.xlee.lib.utils.HttpSimple;
import com.eric.xlee.lib.utils.HttpWorkTask;
import com.eric.xlee.lib.utils.ThreadManager;
import com.litesuits.android.log.Log;
import com.drabenex.sen5iptv.DecodeM3UPlaylist;
import com.drabenex.sen5iptv.R;
import com.drabenex.sen5iptv.bean.CategoryInfo;
import com.drabenex.sen5iptv.bean.ChannelsInfo;
import com.drabenex.sen5iptv.fragment.ChannelsFragment;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LoadChannelUtil {
	private static final String M3U_FILE_NAME = "iptv_test.m3u";
	private static final String POSTFIX_M3U = ".m3u";
	/**
	 * These states are stored through SharedPreferencesUtil and passed to ISwitchChannelCallBack,
	 * and getNextChannelListSate moves between them.
	 */
	public static final int CHANNEL_STATE_ALL = 0;
	public static final int CHANNEL_STATE_WEB = 1;
	public static final int CHANNEL_STATE_USB = 2;
	/**
	 * Update types tell the getChannels overloads which lists to empty before merging; the two
	 * CLEAR_*_CHANNEL types only remove one source and return, and CLEAR_ALL_CHANNEL merges
	 * nothing.
	 */
	private static final int UPDATE_TYPE_WEB = 0;
	private static final int UPDATE_TYPE_USB = 1;
	private static final int UPDATE_TYPE_WEB_CLEAR_CHANNEL = 2;
	private static final int UPDATE_TYPE_USB_CLEAR_CHANNEL = 3;
	private static final int UPDATE_TYPE_WEB_CLEAR_ALL = 4;
	private static final int UPDATE_TYPE_USB_CLEAR_ALL = 5;
	private static final int UPDATE_TYPE_CLEAR_USB_CHANNEL = 6;
	private static final int UPDATE_TYPE_CLEAR_WEB_CHANNEL = 7;
	private static final int UPDATE_TYPE_CLEAR_ALL_CHANNEL = 8;
	private static final String PREFIX_USB = "usb";
	private static final String TAG = LoadChannelUtil.class.getSimpleName();
	/**
	 * Combined lists handed out by the getters; web channels are inserted at the front and USB
	 * channels appended at the end.
	 */
	private List<CategoryInfo> mCategoryList;
	private List<ChannelsInfo> mChannelsList;
	private Context mContext;
	private IChannelCallBack mIChannelCallBack;
	private ISwitchChannelCallBack mISwitchChannelCallBack;
	/**
	 * Entries that came from the web, used to subtract that source from the combined lists;
	 * created on first use.
	 */
	private List<CategoryInfo> mWebCategoryList;
	private List<ChannelsInfo> mWebChannelsList;
	private List<CategoryInfo> mUsbCategoryList;
	private List<ChannelsInfo> mUsbChannelsList;
	/**
	 * Position in the URL array for the current web attempt; set back to 0 after a response with
	 * content or after the last URL fails.
	 */
	private int mCurrentUrlIndex = 0;
	/**
	 * Stays ALL until loadCachedChannels reads the stored state.
	 */
	private int mCurrentChannelState = CHANNEL_STATE_ALL;
	/**
	 * Count of database inserts queued or running; atomic because saveChannels decrements it on a
	 * worker thread.
	 */
	private final AtomicInteger mSavingChannels = new AtomicInteger();

	/**
	 * The combined-list fields are still null here, so both lists are always created empty and the
	 * getters never return null.
	 */
	public LoadChannelUtil(Context context) {
		mContext = context;
		if ((mCategoryList == null) || (mChannelsList == null)) {
			mCategoryList = new ArrayList<CategoryInfo>();
			mChannelsList = new ArrayList<ChannelsInfo>();
		}
	}

	public static String getM3UFileName() {
		return M3U_FILE_NAME;
	}

	/**
	 * Points into the app-private files directory under the fixed playlist name.
	 */
	public static java.io.File getChannelCachedFile(Context context) {
		if (null == context) {
			throw new IllegalArgumentException("null == context");
		}
		return new java.io.File(context.getFilesDir().getAbsolutePath() + "/"
				+ LoadChannelUtil.getM3UFileName());
	}

	/**
	 * The postfix is added unless ".m3u" appears anywhere in the name, so "list" becomes
	 * "list.m3u" while "list.m3u" is kept as it is.
	 */
	public static java.io.File getUsbCacheFile(Context context, String fileName) {
		if (null == context) {
			throw new IllegalArgumentException("null == context");
		}
		if (TextUtils.isEmpty(fileName)) {
			throw new IllegalArgumentException("file name can't be null");
		}
		String fileNameWithPostfix = fileName;
		if (!fileNameWithPostfix.contains(".m3u")) {
			fileNameWithPostfix = fileName + POSTFIX_M3U;
		}
		return new java.io.File(context.getFilesDir().getAbsolutePath() + "/"
				+ fileNameWithPostfix);
	}

	public void updateChannels(String[] sources) {
		if ((null == sources) || (0 >= sources.length)) {
			LogUtil.w(TAG, "null == sources || 0 > sources.length");
			return;
		}
		if (!isWebUrl(sources)) {
			LogUtil.i(TAG, "isUsb");
			updateChannelsFromUsb(sources);
		} else {
			LogUtil.i(TAG, "isWebUrl");
			updateChannelsFromWeb(sources);
		}
	}

	/**
	 * Requests urls[mCurrentUrlIndex]; on an empty response reQuestUrl moves the index on and
	 * calls this method again, so the URLs are tried in order until one returns content. The array
	 * must be non-empty.
	 */
	public void updateChannelsFromWeb(final String[] urls) {
		if (mCurrentUrlIndex < urls.length) {
			String url = urls[mCurrentUrlIndex];
			LogUtil.i(TAG, "url[" + (mCurrentUrlIndex + 1) + "] -->" + url);
		}
		new HttpWorkTask<String>(new HttpWorkTask.ParseCallBack<String>() {

			@Override
			public String onParse() {
				// The index is read when the request runs, so the value left by reQuestUrl picks
				// the URL for this attempt.
				return HttpSimple.getContent(urls[mCurrentUrlIndex], null);
			}
		}, new HttpWorkTask.PostCallBack<String>() {

			@Override
			public void onPost(final String netString) {
				// An empty or null body counts as a failed attempt and moves on to the next URL.
				if (TextUtils.isEmpty(netString)) {
					LogUtil.w(TAG, "onFailure()");
					reQuestUrl(urls);
					return;
				}
				LogUtil.i(TAG, "request sucess");
				// Reset so the next refresh starts again from the first URL.
				mCurrentUrlIndex = 0;
				// Null and empty bodies were handled above; what is left to drop here is a body
				// that is only the playlist header with no entries.
				if ((netString == null) || (netString.equals("#EXTM3U"))
						|| (netString.equals(""))) {
					return;
				}
				// The lists change only after the user confirms; cancelling leaves them as they
				// were.
				new AlertDialog.Builder(mContext)
						.setTitle(R.string.load_programs_from_web)
						.setMessage(R.string.update_to_new_channel_list)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										ChannelsFragment.clearCached();
										// WEB_CLEAR_CHANNEL replaces only the web part, keeps USB
										// entries, saves the new channels as web rows and marks
										// locked channels.
										getChannels(netString, false,
												UPDATE_TYPE_WEB_CLEAR_CHANNEL);
										if (mContext != null) {
											Toast.makeText(
													mContext,
													R.string.load_from_web_sucess,
													Toast.LENGTH_SHORT).show();
										}
										// One timestamp string is passed to both callbacks so they
										// show the same time.
										String lastModified = getLastModified();
										if (mIChannelCallBack != null) {
											mIChannelCallBack
													.updateLoadTime(lastModified);
											mIChannelCallBack
													.updateLastModified(lastModified);
										}
										LogUtil.i(TAG, "refresh()");
									}
								})
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										LogUtil.i(TAG, "cancel");
									}
								}).show();
			}
		}).execute();
	}

	/**
	 * Reads the stored rows of one type and merges them without saving them again. clearAll picks
	 * the *_CLEAR_ALL types, which empty the combined lists first; otherwise WEB replaces the web
	 * part and USB appends. Returns false and leaves the lists unchanged when no rows of that type
	 * are stored.
	 */
	public boolean updateChannelsFromDB(boolean isWeb, boolean clearAll) {
		List<ChannelsInfo> list = getChannels(isWeb);
		return getChannels(list, false, clearAll ? (isWeb ? UPDATE_TYPE_WEB_CLEAR_ALL
				: UPDATE_TYPE_USB_CLEAR_ALL) : (isWeb ? UPDATE_TYPE_WEB
				: UPDATE_TYPE_USB));
	}

	public void updateChannelsFromUsb(String[] filePaths)
			throws IllegalArgumentException {
		if ((null == filePaths) || (0 >= filePaths.length)) {
			throw new IllegalArgumentException(
					"null == filePaths || 0 >= filePaths.length");
		}
		// Only the first path is read; the other entries are ignored.
		String usbPath = filePaths[0];
		if (null == mContext) {
			throw new IllegalArgumentException("null == mContext");
		}
		java.io.File usbFile = new java.io.File(usbPath);
		Log.i(TAG, "usbPath == " + usbPath);
		String s = null;
		if (usbFile.exists()) {
			try {
				// A missing file or a read error leaves s null, which leads to the empty-file
				// toast below.
				s = com.litesuits.common.io.FileUtils.readFileToString(usbFile);
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		} else {
			LogUtil.w(TAG, "usbFile not exist");
		}

		if (!TextUtils.isEmpty(s)) {
			Log.i(TAG, "s == " + s);
			ChannelsFragment.clearCached();
			// USB_CLEAR_ALL empties the web, USB and combined lists before the file's channels are
			// decoded, merged and saved as USB rows.
			getChannels(s, false, UPDATE_TYPE_USB_CLEAR_ALL);
			if (mIChannelCallBack != null) {
				mIChannelCallBack.updateLoadTime(getLastModified());
			}
			// When the web-only list is showing, the stored state and the in-memory state are
			// set to USB and listeners are told the view is now USB.
			if ((CHANNEL_STATE_WEB == getCurrentChannelListSate())
					&& (mISwitchChannelCallBack != null)) {
				SharedPreferencesUtil.saveChannelListState(mContext,
						CHANNEL_STATE_USB);
				mCurrentChannelState = CHANNEL_STATE_USB;
				mISwitchChannelCallBack.switchChannelsCallBack(
						mCurrentChannelState, true);
			}
		} else {
			Toast.makeText(mContext, R.string.load_from_usb_failure_empty_file,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns the live list, so callers see later merges and removals.
	 */
	public List<ChannelsInfo> getALLChannelsList() {
		return mChannelsList;
	}

	public List<CategoryInfo> getAllCategoryList() {
		return mCategoryList;
	}

	/**
	 * Matches by name ignoring case and changes only the first match, in memory only; a null info
	 * does nothing.
	 */
	public void updateState(ChannelsInfo info, Boolean lock) {
		if (info == null) {
			return;
		}
		for (ChannelsInfo channel : mChannelsList) {
			if (info.getName().equalsIgnoreCase(channel.getName())) {
				channel.setLocked(lock);
				LogUtil.i(TAG, "Lock channel == lock:" + lock + " "
						+ info.toString());
				break;
			}
		}
	}

	/**
	 * Compares each channel with each stored web-type row by name, ignoring case, and sets locked
	 * on any match; it never clears a lock. The work grows with the product of the two sizes, for
	 * example 200 channels against 50 rows gives 10,000 comparisons.
	 */
	private void checkLockChannels() {
		LogUtil.i(TAG, "checkLockChannels start");
		long time = System.currentTimeMillis();
		List<ChannelsInfo> list = getLockList();
		LogUtil.i(TAG, "mChannelsList.size() == " + mChannelsList.size());
		for (ChannelsInfo channel : mChannelsList) {
			LogUtil.i(TAG, "channel == " + channel.getName());
			for (ChannelsInfo channelLocked : list) {
				LogUtil.i(TAG, "channelLocked == " + channelLocked.getName());
				if (channelLocked.getName()
						.equalsIgnoreCase(channel.getName())) {
					channel.setLocked(true);
					LogUtil.i(TAG, "channel locked == " + channel);
				}
			}
		}
		LogUtil.i(TAG, "checkLockChannels end duration: "
				+ (System.currentTimeMillis() - time));
	}

	public List<ChannelsInfo> getLockList() {
		return ChannelDBHelper.getInstance(mContext).queryAllChannelsByType(ChannelDB.CHANNEL_TYPE_WEB);
	}

	/**
	 * Returns an empty string for a negative or out-of-range index.
	 */
	public String getCategoryName(int index) {
		String name = "";
		if ((mCategoryList != null) && (index >= 0)
				&& (mCategoryList.size() > index)) {
			name = mCategoryList.get(index).getName();
		}
		return name;
	}

	/**
	 * Returns the position in mCategoryList of the first category whose name equals the channel's
	 * group name. If the group name is empty or matches nothing, it falls back to the channel's
	 * own group id, and a null channel gives 0. For example, with categories [News, Sport] a
	 * channel grouped "Sport" gives 1.
	 */
	public int getCategoryIndex(ChannelsInfo channel) {
		String gruopName = null;
		if (channel == null) {
			return 0;
		}
		if (mCategoryList != null) {
			for (int index = 0, size = mCategoryList.size(); size > index; index++) {
				gruopName = mCategoryList.get(index).getName();
				if (!TextUtils.isEmpty(channel.getGroupName())
						&& channel.getGroupName().equals(gruopName)) {
					return index;
				}
			}
		}
		return channel.getGroupId();
	}

	/**
	 * Removes USB entries from memory and deletes the stored USB rows; the toast appears only when
	 * rows were deleted. If the USB view is showing, switchChannels then moves to the web state.
	 */
	public void clearUSBChannels() {
		removeAllUsbCategorys();
		removeAllUsbChannels();
		int fileNum = com.drabenex.sen5iptv.database.ChannelDBHelper.getInstance(mContext)
				.deleteChannelsByType(com.drabenex.sen5iptv.database.ChannelDB.CHANNEL_TYPE_USB);
		LogUtil.i(TAG, "remove file num == " + fileNum);
		if (fileNum > 0) {
			Toast.makeText(mContext, mContext
					.getString(R.string.clear_usb_cached_file_sucess),
					Toast.LENGTH_SHORT).show();
		}
		if (CHANNEL_STATE_USB == getCurrentChannelListSate()) {
			switchChannels();
		}
	}

	/**
	 * Unlike the USB counterpart, this shows no toast and leaves the current state alone.
	 */
	public void clearWebChannels() {
		removeAllWebCategorys();
		removeAllWebChannels();
		int fileNum = com.drabenex.sen5iptv.database.ChannelDBHelper.getInstance(mContext)
				.deleteChannelsByType(com.drabenex.sen5iptv.database.ChannelDB.CHANNEL_TYPE_WEB);
		LogUtil.i(TAG, "remove file num == " + fileNum);
	}

	/**
	 * Text overload: decodes playlist text and, on the paths that reach the merge, saves the
	 * result.
	 */
	private void getChannels(CharSequence text, boolean needplay, int updateType) {
		switch (updateType) {
		case UPDATE_TYPE_WEB:
		case UPDATE_TYPE_WEB_CLEAR_CHANNEL:
		case UPDATE_TYPE_WEB_CLEAR_ALL:
		case UPDATE_TYPE_CLEAR_WEB_CHANNEL:
			getChannelsFromWeb(text, needplay, updateType);
			break;
		case UPDATE_TYPE_USB:
		case UPDATE_TYPE_USB_CLEAR_CHANNEL:
		case UPDATE_TYPE_USB_CLEAR_ALL:
		case UPDATE_TYPE_CLEAR_USB_CHANNEL:
			getChannelsFromUsb(text, needplay, updateType);
			break;
		case UPDATE_TYPE_CLEAR_ALL_CHANNEL:
			break;
		default:
			LogUtil.w(TAG, "no such update type == " + updateType);
			break;
		}
	}

	/**
	 * List overload: merges channels that are already stored. Returns true for CLEAR_ALL_CHANNEL
	 * without doing anything, and false for an unknown type.
	 */
	private boolean getChannels(List<ChannelsInfo> channelList,
			boolean needPlay, int updateType) {
		boolean result = true;
		switch (updateType) {
		case UPDATE_TYPE_WEB:
		case UPDATE_TYPE_WEB_CLEAR_CHANNEL:
		case UPDATE_TYPE_WEB_CLEAR_ALL:
		case UPDATE_TYPE_CLEAR_WEB_CHANNEL:
			result = getChannelsFromWeb(channelList, needPlay, updateType);
			break;
		case UPDATE_TYPE_USB:
		case UPDATE_TYPE_USB_CLEAR_CHANNEL:
		case UPDATE_TYPE_USB_CLEAR_ALL:
		case UPDATE_TYPE_CLEAR_USB_CHANNEL:
			result = getChannelsFromUsb(channelList, needPlay, updateType);
			break;
		case UPDATE_TYPE_CLEAR_ALL_CHANNEL:
			break;
		default:
			result = false;
			LogUtil.w(TAG, "no such update type == " + updateType);
			break;
		}

		return result;
	}

	/**
	 * An empty or null list returns false before any list is touched. Unlike the text path, this
	 * merge does not save and does not mark locked channels.
	 */
	private boolean getChannelsFromWeb(List<ChannelsInfo> channelList,
			boolean needPlay, int updateType) {
		boolean result = true;
		if ((channelList == null) || (channelList.isEmpty())) {
			result = false;
			LogUtil.w(TAG, "null ==channelList || channelList.isEmpty()");
		} else {
			if ((null == mWebCategoryList) || (null == mWebChannelsList)) {
				mWebCategoryList = new ArrayList<CategoryInfo>();
				mWebChannelsList = new ArrayList<ChannelsInfo>();
			}
			switch (updateType) {
			case UPDATE_TYPE_CLEAR_WEB_CHANNEL:
				removeAllWebCategorys();
				removeAllWebChannels();
				return result;
			case UPDATE_TYPE_WEB:
			case UPDATE_TYPE_WEB_CLEAR_CHANNEL:
				removeAllWebCategorys();
				removeAllWebChannels();
				break;
			case UPDATE_TYPE_WEB_CLEAR_ALL:
				// The USB lists are emptied while the combined list still holds their entries.
				removeAllUsbCategorys();
				removeAllUsbChannels();
				mChannelsList.clear();
				mCategoryList.clear();
				mWebChannelsList.clear();
				mWebCategoryList.clear();
				break;
			default:
				break;
			}
			// The decoder gets empty text together with the current categories, and is asked for
			// the categories of the given channels.
			DecodeM3UPlaylist decode = new DecodeM3UPlaylist("", mCategoryList);
			mWebCategoryList.addAll(decode.getNewCategoryInfoList(channelList));
			mWebChannelsList.addAll(channelList);
			mCategoryList.addAll(mWebCategoryList);
			// Inserting at index 0 keeps web channels ahead of USB ones, so the channel posted for
			// playback is a web channel whenever any exist.
			mChannelsList.addAll(0, mWebChannelsList);
			if (mIChannelCallBack != null) {
				mIChannelCallBack.updateChannelList();
			}

			// Every call in this class passes false, so nothing is posted from here at present.
			if ((needPlay) && (0 < mChannelsList.size())) {
				EventBus.getDefault().post(mChannelsList.get(0));
			}
		}
		return result;
	}

	/**
	 * An empty or null list returns false before any list is touched. The channels are appended
	 * after any web entries.
	 */
	private boolean getChannelsFromUsb(List<ChannelsInfo> channelList,
			boolean needplay, int updateType) {
		boolean result = true;
		if ((channelList == null) || (channelList.isEmpty())) {
			result = false;
			LogUtil.w(TAG, "null ==channelList || channelList.isEmpty()");
		} else {
			if ((null == mUsbCategoryList) || (null == mUsbChannelsList)) {
				mUsbCategoryList = new ArrayList<CategoryInfo>();
				mUsbChannelsList = new ArrayList<ChannelsInfo>();
			}
			switch (updateType) {
			case UPDATE_TYPE_USB_CLEAR_CHANNEL:
				removeAllUsbCategorys();
				removeAllUsbChannels();
				break;
			case UPDATE_TYPE_CLEAR_USB_CHANNEL:
				removeAllUsbCategorys();
				removeAllUsbChannels();
				return result;
			case UPDATE_TYPE_USB_CLEAR_ALL:
				mUsbCategoryList.clear();
				mUsbChannelsList.clear();
				mChannelsList.clear();
				mCategoryList.clear();
				removeAllWebCategorys();
				removeAllWebChannels();
				break;
			default:
				break;
			}
			// Working on copies lets categories already in the combined list be filtered out
			// without changing what the decoder returns.
			List<CategoryInfo> tempCategoryInfoList = new ArrayList<CategoryInfo>();
			List<ChannelsInfo> tempChannelList = new ArrayList<ChannelsInfo>();
			DecodeM3UPlaylist decode = new DecodeM3UPlaylist("", mCategoryList);
			tempCategoryInfoList.addAll(decode
					.getNewCategoryInfoList(channelList));
			tempChannelList.addAll(channelList);
			// Relies on CategoryInfo equality so that a category already present is not added a
			// second time.
			tempCategoryInfoList.removeAll(mCategoryList);
			mCategoryList.addAll(tempCategoryInfoList);
			mChannelsList.addAll(tempChannelList);
			// The USB record takes the decoder's no-argument category list, which is read after
			// the call that takes the channel list.
			mUsbCategoryList.addAll(decode.getNewCategoryInfoList());
			mUsbChannelsList.addAll(tempChannelList);
			if (mIChannelCallBack != null) {
				mIChannelCallBack.updateChannelList();
			}

			if ((needplay) && (0 < mChannelsList.size())) {
				EventBus.getDefault().post(mChannelsList.get(0));
			}
		}
		return result;
	}

	/**
	 * Decodes the playlist text, merges the result after any web entries and queues a save as USB
	 * rows.
	 */
	private void getChannelsFromUsb(CharSequence text, boolean needplay,
			int updateType) {
		if ((null == mUsbCategoryList) || (null == mUsbChannelsList)) {
			mUsbCategoryList = new ArrayList<CategoryInfo>();
			mUsbChannelsList = new ArrayList<ChannelsInfo>();
		}

		switch (updateType) {
		case UPDATE_TYPE_USB_CLEAR_CHANNEL:
			removeAllUsbCategorys();
			removeAllUsbChannels();
			break;
		case UPDATE_TYPE_CLEAR_USB_CHANNEL:
			removeAllUsbCategorys();
			removeAllUsbChannels();
			return;
		case UPDATE_TYPE_USB_CLEAR_ALL:
			mUsbCategoryList.clear();
			mUsbChannelsList.clear();
			mChannelsList.clear();
			mCategoryList.clear();
			removeAllWebCategorys();
			removeAllWebChannels();
			break;
		// CLEAR_ALL_CHANNEL falls through, so on this path the text is merged without clearing
		// anything first.
		case UPDATE_TYPE_CLEAR_ALL_CHANNEL:
		default:
			break;
		}
		List<CategoryInfo> tempCategoryInfoList = new ArrayList<CategoryInfo>();
		List<ChannelsInfo> tempChannelList = new ArrayList<ChannelsInfo>();
		DecodeM3UPlaylist decode = new DecodeM3UPlaylist(text, mCategoryList);
		tempCategoryInfoList.addAll(decode.getNewCategoryInfoList());
		tempChannelList.addAll(decode.getChannelsInfoList());
		tempCategoryInfoList.removeAll(mCategoryList);
		mCategoryList.addAll(tempCategoryInfoList);
		mChannelsList.addAll(tempChannelList);
		// The save gets the temporary list, which this method does not change afterwards, so the
		// worker thread reads a stable list.
		saveChannels(tempChannelList, false);
		mUsbCategoryList.addAll(decode.getNewCategoryInfoList());
		mUsbChannelsList.addAll(tempChannelList);
		if (mIChannelCallBack != null) {
			mIChannelCallBack.updateChannelList();
		}

		if ((needplay) && (0 < mChannelsList.size())) {
			EventBus.getDefault().post(mChannelsList.get(0));
		}
	}

	/**
	 * Categories that are also in the web record are first taken out of the USB record, so a
	 * category shared by both sources stays in the combined list. With web {News, Sport} and USB
	 * {Sport, Film}, only Film is removed. When either list is empty, the method returns without
	 * clearing the USB record.
	 */
	private void removeAllUsbCategorys() {
		if ((null == mCategoryList) || (mCategoryList.isEmpty())
				|| (null == mUsbCategoryList) || (mUsbCategoryList.isEmpty())) {
			LogUtil.i(
					TAG,
					"null == mCategoryList || mCategoryList.isEmpty() || null == mUsbCategoryList || mUsbCategoryList.isEmpty()");
			return;
		}
		if ((mWebCategoryList != null) && !mWebCategoryList.isEmpty()) {
			mUsbCategoryList.removeAll(mWebCategoryList);
		}
		mCategoryList.removeAll(mUsbCategoryList);
		mUsbCategoryList.clear();
	}

	/**
	 * Shared channels are kept in the same way as in removeAllUsbCategorys; an empty combined list
	 * or an empty USB record returns early and leaves the record as it is.
	 */
	private void removeAllUsbChannels() {
		if ((null == mChannelsList) || (mChannelsList.isEmpty())
				|| (null == mUsbChannelsList) || (mUsbChannelsList.isEmpty())) {
			LogUtil.i(
					TAG,
					"null == mChannelsList || mChannelsList.isEmpty() || null == mUsbChannelsList || mUsbChannelsList.isEmpty()");
			return;
		}
		if ((mWebChannelsList != null) && !mWebChannelsList.isEmpty()) {
			mUsbChannelsList.removeAll(mWebChannelsList);
		}
		mChannelsList.removeAll(mUsbChannelsList);
		mUsbChannelsList.clear();
	}

	/**
	 * Decodes web playlist text, places it at the front of the combined list, saves it as web rows
	 * and then marks locked channels.
	 */
	private void getChannelsFromWeb(CharSequence text, boolean needplay,
			int updateType) {
		if ((null == mWebCategoryList) || (null == mWebChannelsList)) {
			mWebCategoryList = new ArrayList<CategoryInfo>();
			mWebChannelsList = new ArrayList<ChannelsInfo>();
		}

		switch (updateType) {
		case UPDATE_TYPE_CLEAR_WEB_CHANNEL:
			removeAllWebCategorys();
			removeAllWebChannels();
			return;
		case UPDATE_TYPE_WEB:
		case UPDATE_TYPE_WEB_CLEAR_CHANNEL:
			removeAllWebCategorys();
			removeAllWebChannels();
			break;
		case UPDATE_TYPE_WEB_CLEAR_ALL:
			// The USB lists are emptied while the combined list still holds their entries.
			removeAllUsbCategorys();
			removeAllUsbChannels();
			mChannelsList.clear();
			mCategoryList.clear();
			mWebChannelsList.clear();
			mWebCategoryList.clear();
			break;
		case UPDATE_TYPE_CLEAR_ALL_CHANNEL:
		case UPDATE_TYPE_USB_CLEAR_CHANNEL:
		case UPDATE_TYPE_USB_CLEAR_ALL:
		default:
			break;
		}

		// Any clearing above has already happened, so empty text leaves the web part empty and
		// does not notify the listener.
		if (TextUtils.isEmpty(text)) {
			LogUtil.w(TAG, "TextUtils.isEmpty(text)");
		} else {
			DecodeM3UPlaylist decode = new DecodeM3UPlaylist(text, mCategoryList);
			mWebCategoryList.addAll(decode.getNewCategoryInfoList());
			mWebChannelsList.addAll(decode.getChannelsInfoList());
			saveChannels(decode.getChannelsInfoList(), true);
			mCategoryList.addAll(mWebCategoryList);
			// The whole web record goes to the front of the combined list.
			mChannelsList.addAll(0, mWebChannelsList);
			// Runs after the merge, so locks are applied to every channel in the combined list,
			// USB ones included.
			checkLockChannels();
			if (mIChannelCallBack != null) {
				mIChannelCallBack.updateChannelList();
			}

			if (needplay && 0 < mChannelsList.size()) {
				EventBus.getDefault().post(mChannelsList.get(0));
			}
		}
	}

	/**
	 * The web counterpart of removeAllUsbCategorys: categories also in the USB record survive in
	 * the combined list.
	 */
	private void removeAllWebCategorys() {
		if ((null == mCategoryList) || (mCategoryList.isEmpty())
				|| (null == mWebCategoryList) || (mWebCategoryList.isEmpty())) {
			LogUtil.i(
					TAG,
					"null == mCategoryList || mCategoryList.isEmpty() || null == mWebCategoryList || mWebCategoryList.isEmpty()");
			return;
		}

		if ((mUsbCategoryList != null) && !mUsbCategoryList.isEmpty()) {
			mWebCategoryList.removeAll(mUsbCategoryList);
		}
		mCategoryList.removeAll(mWebCategoryList);
		mWebCategoryList.clear();
	}

	/**
	 * Channels also in the USB record are kept in the combined list; empty inputs return without
	 * clearing the web record.
	 */
	private void removeAllWebChannels() {
		if ((null == mChannelsList) || (mChannelsList.isEmpty())
				|| (null == mWebChannelsList) || (mWebChannelsList.isEmpty())) {
			LogUtil.i(
					TAG,
					"null == mChannelsList || mChannelsList.isEmpty() || null == mWebChannelsList || mWebChannelsList.isEmpty()");
			return;
		}
		if ((mUsbChannelsList != null) && !mUsbChannelsList.isEmpty()) {
			mWebChannelsList.removeAll(mUsbChannelsList);
		}
		mChannelsList.removeAll(mWebChannelsList);
		mWebChannelsList.clear();
	}

	public void setIChannelCallBack(IChannelCallBack iChannelCallBack) {
		mIChannelCallBack = iChannelCallBack;
	}

	public void setISwitchChannelCallBack(
			ISwitchChannelCallBack switchChannelCallBack) {
		mISwitchChannelCallBack = switchChannelCallBack;
	}

	/**
	 * Gives minute precision in the default locale and time zone; a new formatter is made on each
	 * call because SimpleDateFormat must not be shared between threads.
	 */
	public static String dateToString(Date time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return formatter.format(time);
	}

	/**
	 * Moves to the next URL. With three URLs, failures move the index 0→1→2→3, and then it resets
	 * to 0 and reports once. An empty first URL is reported as missing credentials; otherwise a
	 * network error toast is shown.
	 */
	private void reQuestUrl(final String[] urls) {
		mCurrentUrlIndex++;
		LogUtil.i(TAG, "RequestUrl repeat == " + mCurrentUrlIndex);
		if (urls.length <= mCurrentUrlIndex) {
			mCurrentUrlIndex = 0;
			if ((mContext != null) && (0 < urls.length)
					&& (TextUtils.isEmpty(urls[0]))) {
				if (mIChannelCallBack != null) {
					mIChannelCallBack.noUserNameOrPassword();
				}
			} else {
				Toast.makeText(mContext,
						mContext.getString(R.string.cant_access_network),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			updateChannelsFromWeb(urls);
		}
	}

	/**
	 * Formats the current time, not the time the playlist was changed.
	 */
	private String getLastModified() {
		long modifiedTime = System.currentTimeMillis();
		Date time = new Date(modifiedTime);
		return dateToString(time);
	}

	private boolean isWebUrl(String[] sources) {
		boolean result = false;
		if (sources != null) {
			for (String source : sources) {
				if (!source.contains("http://") && !source.contains("https://")) {
					return result;
				}
			}
			result = true;
		}
		return result;
	}

	/**
	 * The insert runs on a background thread, so callers return before the database write ends;
	 * isSavingChannels reports saves that are queued or running.
	 */
	private void saveChannels(final List<ChannelsInfo> list, final boolean isWeb) {
		// The count goes up before the task is scheduled, so isSavingChannels is true from the
		// moment of the call until the insert returns.
		mSavingChannels.incrementAndGet();
		ThreadManager.execute(new Runnable() {

			@Override
			public void run() {
				LogUtil.i(TAG, "saving channels num == " + list.size());
				com.drabenex.sen5iptv.database.ChannelDBHelper.getInstance(mContext).insertChannelList(list,
						(isWeb ? com.drabenex.sen5iptv.database.ChannelDB.CHANNEL_TYPE_WEB
								: com.drabenex.sen5iptv.database.ChannelDB.CHANNEL_TYPE_USB));
				mSavingChannels.decrementAndGet();
			}
		});
	}

	/**
	 * All stored rows of one type; an empty result makes the list-merge methods return false.
	 */
	private List<ChannelsInfo> getChannels(boolean isWeb) {
		return com.drabenex.sen5iptv.database.ChannelDBHelper.getInstance(mContext).queryAllChannelsByType(
				isWeb ? com.drabenex.sen5iptv.database.ChannelDB.CHANNEL_TYPE_WEB
						: com.drabenex.sen5iptv.database.ChannelDB.CHANNEL_TYPE_USB);
	}

	/**
	 * While this is true, switchChannels shows a loading toast instead of switching.
	 */
	public boolean isSavingChannels() {
		return mSavingChannels.get() > 0;
	}

	/**
	 * Reads the stored state, with web as the default. ALL loads web first and then appends USB,
	 * so web channels come first; the non-clearing update types keep whatever is already in the
	 * lists.
	 */
	public void loadCachedChannels() {
		mCurrentChannelState = SharedPreferencesUtil.getChannelListSate(
				mContext, CHANNEL_STATE_WEB);
		LogUtil.i(TAG, "mCurrentChannelState == " + mCurrentChannelState);
		switch (mCurrentChannelState) {
		case CHANNEL_STATE_WEB:
			initWebChannels();
			break;
		case CHANNEL_STATE_USB:
			initUsbChannels();
			break;
		case CHANNEL_STATE_ALL:
			initWebChannels();
			initUsbChannels();
			break;
		default:
			LogUtil.w(TAG, "error state == " + mCurrentChannelState);
			break;
		}
	}

	private void initWebChannels() {
		updateChannelsFromDB(true, false);
		LogUtil.i(TAG, "updateChannelsFromCache web");
	}

	private void initUsbChannels() {
		updateChannelsFromDB(false, false);
		LogUtil.i(TAG, "updateChannelsFromCache usb");
	}

	/**
	 * From USB it switches to web first, which empties the lists and loads web rows, and then
	 * appends the stored USB rows. It reports success even when no USB rows are stored.
	 */
	private boolean switchtoAllChannels() {
		boolean result = false;
		if (mCurrentChannelState != CHANNEL_STATE_ALL) {
			if (CHANNEL_STATE_USB == mCurrentChannelState) {
				switchtoWebChannels();
			}
			updateChannelsFromDB(false, false);
			SharedPreferencesUtil.saveChannelListState(mContext,
					CHANNEL_STATE_ALL);
			mCurrentChannelState = CHANNEL_STATE_ALL;
			result = true;
		} else {
			LogUtil.i(TAG, "same state current state == CHANNEL_STATE_ALL == "
					+ mCurrentChannelState);
		}
		return result;
	}

	/**
	 * USB_CLEAR_ALL clears only when stored USB rows exist, so a failed switch keeps the current
	 * lists and state and shows a toast.
	 */
	private boolean switchtoUSBChannels() {
		boolean result = false;
		if (CHANNEL_STATE_USB != mCurrentChannelState) {
			if (!updateChannelsFromDB(false, true)) {
				Toast.makeText(
						mContext,
						mContext.getResources().getString(
								R.string.switch_channel_to_usb_failure),
						Toast.LENGTH_SHORT).show();
			} else {
				SharedPreferencesUtil.saveChannelListState(mContext,
						CHANNEL_STATE_USB);
				mCurrentChannelState = CHANNEL_STATE_USB;
				result = true;
			}
		} else {
			LogUtil.i(TAG, "same state current state == CHANNEL_STATE_USB == "
					+ mCurrentChannelState);
		}
		return result;
	}

	/**
	 * Loads only web rows, dropping USB entries. If none are stored, it returns false with the
	 * lists and state unchanged and shows no toast.
	 */
	private boolean switchtoWebChannels() {
		boolean result = false;
		if (CHANNEL_STATE_WEB != mCurrentChannelState) {
			if (updateChannelsFromDB(true, true)) {
				SharedPreferencesUtil.saveChannelListState(mContext,
						CHANNEL_STATE_WEB);
				mCurrentChannelState = CHANNEL_STATE_WEB;
				result = true;
			}
		} else {
			LogUtil.i(TAG, "same state current state == CHANNEL_STATE_WEB == "
					+ mCurrentChannelState);
		}
		return result;
	}

	/**
	 * Clears the fragment cache even when the switch is refused. The listener receives the target
	 * state together with the outcome, and the target state is returned whether or not the switch
	 * happened.
	 */
	public int switchChannels() {
		LogUtil.i(TAG, "mCurrentChannelState == " + mCurrentChannelState);
		int nextChannelState = getNextChannelListSate();
		LogUtil.i(TAG, "nextChannelState == " + nextChannelState);
		boolean switchSucess = false;
		ChannelsFragment.clearCached();
		if (!isSavingChannels()) {
			switch (nextChannelState) {
			case CHANNEL_STATE_ALL:
				switchSucess = switchtoAllChannels();
				break;
			case CHANNEL_STATE_WEB:
				switchSucess = switchtoWebChannels();
				break;
			case CHANNEL_STATE_USB:
				switchSucess = switchtoUSBChannels();
				break;
			}

			if (mISwitchChannelCallBack != null) {
				mISwitchChannelCallBack.switchChannelsCallBack(
						nextChannelState, switchSucess);
			}

			Toast.makeText(
					mContext,
					String.format(mContext.getResources().getString(
							R.string.switch_channel), switchSucess ? "sucess"
							: "same channel state"), Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(mContext, R.string.loading_channels,
					Toast.LENGTH_SHORT).show();
		}
		return nextChannelState;
	}

	/**
	 * ALL and USB lead to WEB, WEB leads to USB, and any unknown value gives WEB.
	 */
	public int getNextChannelListSate() {
		int nextState = CHANNEL_STATE_WEB;
		switch (mCurrentChannelState) {
		case CHANNEL_STATE_ALL:
			nextState = CHANNEL_STATE_WEB;
			break;
		case CHANNEL_STATE_WEB:
			nextState = CHANNEL_STATE_USB;
			break;
		case CHANNEL_STATE_USB:
			nextState = CHANNEL_STATE_WEB;
			break;
		}
		return nextState;
	}

	public int getCurrentChannelListSate() {
		return mCurrentChannelState;
	}

	public static interface ISwitchChannelCallBack {

		/**
		 * 
		 * @param state
		 *            CHANNEL_STATE_ALL = 0; CHANNEL_STATE_WEB = 1;
		 *            CHANNEL_STATE_USB = 2;
		 */
		void switchChannelsCallBack(int state, boolean switchSucess);
	}

	/**
	 * updateChannelList follows every merge; updateLoadTime follows a confirmed web load or a USB
	 * file load; updateLastModified follows a confirmed web load only; noUserNameOrPassword is
	 * called when every URL failed and the first one was empty.
	 */
	public interface IChannelCallBack {

		void updateLoadTime(String Time);

		void updateChannelList();

		void noUserNameOrPassword();

		void updateLastModified(String lastModified);

		void showSettingDialog();
	}

}
