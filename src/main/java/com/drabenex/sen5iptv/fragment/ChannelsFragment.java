/*
 * Shows one channel group as a list on a D-pad driven screen. newInstance serialises the group's
 * channels to JSON in the fragment arguments and caches the fragment per group position in a
 * static map. onCreateView decodes the list, marks locked channels, binds a GridAdapter and moves
 * the selection to the channel currently playing. Clicking a row stores the group in the player's
 * snappydb store, highlights the row and posts the channel on EventBus; D-pad up and down wrap
 * around the list ends.
 */
package com.drabenex.sen5iptv.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drabenex.sen5iptv.R;
import com.drabenex.sen5iptv.adapter.GridAdapter;
import com.drabenex.sen5iptv.bean.ChannelsInfo;
import com.drabenex.sen5iptv.utils.LoadChannelUtil;
import com.drabenex.sen5iptv.utils.LogUtil;
import com.drabenex.sen5iptv.utils.TLog;
import com.drabenex.sen5iptv.video.player.VideoPlayerActivity;
import com.snappydb.SnappydbException;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelsFragment extends Fragment implements Handler.Callback {

	/**
	 * Static cache keyed by group position. A cached fragment is returned without taking the new
	 * list, so clearCached must run before groups are rebuilt with different channels.
	 */
	public static HashMap<Integer, ChannelsFragment> hasMapChannelsFragment = new HashMap<Integer, ChannelsFragment>();

	private static final String POSITION = "position";
	private static final String DATA = "data";
	private static final String TAG = ChannelsFragment.class.getSimpleName();

	/**
	 * Stays -1 until setMyDataSet reads the position argument.
	 */
	private int fm_postion = -1;
	private List<ChannelsInfo> mChannelsList;
	private ListView mListview;
	private View rootView;
	private int pChannelsView;
	private int pChannelsSort;
	private GridAdapter gridAdapter;
	private SharedPreferences sp;
	private Handler mHandler;

	public static ChannelsFragment newInstance(int pos, List channelsList) {
		ChannelsFragment f = null;
		TLog.i("dev--------------newInstance   pos = " + pos);
		if (hasMapChannelsFragment != null && hasMapChannelsFragment.get(pos) != null) {
			f = hasMapChannelsFragment.get(pos);
		} else {
			TLog.i("dev--------------newInstance   pos = " + pos + "   " + hasMapChannelsFragment.get(pos));
			Gson gson = new Gson();
			// The list travels as a JSON string in the arguments bundle and is decoded again in
			// setMyDataSet.
			String jsonChannels = gson.toJson(channelsList);
			f = new ChannelsFragment();
			Bundle bundle = new Bundle();
			bundle.putInt(POSITION, pos);
			bundle.putString(DATA, jsonChannels);
			f.setArguments(bundle);
			hasMapChannelsFragment.put(pos, f);
		}

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_channel, container, false);
		// The handler must exist before setupGridView, because its refreshData call posts the
		// delayed selection through this handler.
		mHandler = new Handler(this);
		setMyDataSet();
		setupGridView();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	private void setMyDataSet() {
		mChannelsList = new ArrayList<ChannelsInfo>();
		Gson gson = new Gson();
		String jsonData = getArguments().getString(DATA);
		fm_postion = getArguments().getInt(POSITION);
		Type type = new TypeToken<List<ChannelsInfo>>() {
		}.getType();
		// Each view creation rebuilds mChannelsList from the arguments, so lock flags set on an
		// earlier copy are lost until checkLockChannels runs again.
		mChannelsList = gson.fromJson(jsonData, type);
	}

	public List<ChannelsInfo> getChannelsList() {
		return mChannelsList;
	}

	private void setupGridView() {
		mListview = (ListView) rootView.findViewById(R.id.channels_grid_view);

		List<ChannelsInfo> list = new LoadChannelUtil(rootView.getContext()).getLockList();
		// Lock marks are applied before the adapter receives the list.
		checkLockChannels(list);
		gridAdapter = new GridAdapter(getActivity(), mChannelsList, fm_postion);

		mListview.setAdapter(gridAdapter);
		refreshData(fm_postion, 0);

		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// A failure to store the group is only printed; the row is still highlighted
					// and the channel still posted.
					VideoPlayerActivity.snappydb.putInt(VideoPlayerActivity.CUR_GROUP, fm_postion);
				} catch (SnappydbException e) {
					e.printStackTrace();
				}
				gridAdapter.setCurrentChannelNum(position);
				ChannelsInfo item = mChannelsList.get(position);
				EventBus.getDefault().post(item);
			}
		});

		mListview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// 列表首尾循环选择
					if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && mListview.getSelectedItemPosition() == mChannelsList.size() - 1) {
						// Offset 3 is in pixels from the list top. Jumping from the last row to
						// the first, or from the first to the last, gives wrap-around selection.
						mListview.setSelectionFromTop(0, 3);
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && mListview.getSelectedItemPosition() == 0) {
						mListview.setSelectionFromTop(mChannelsList.size() - 1, 3);
					}
				}

				// Returning false leaves the key unconsumed, so the ListView's own movement still
				// runs for every other key.
				return false;
			}
		});
	}
	
	public static void clearCached(){
		if (hasMapChannelsFragment != null) {			
			hasMapChannelsFragment.clear();
		}
	}

	/**
	 * tag and mytag appear only in the log line.
	 */
	public void refreshData(int tag, int mytag) {
		if (mChannelsList == null || mListview == null || gridAdapter == null)
			return;
		int indexOfCallChannel = 0;
		try {
			ChannelsInfo curChannel = VideoPlayerActivity.snappydb.get(VideoPlayerActivity.CUR_CHANNEL, ChannelsInfo.class);
			// indexOf relies on ChannelsInfo.equals and gives -1 when the playing channel is not
			// in this group; a snappydb failure leaves 0. Either value is used as-is for selection
			// and highlight.
			indexOfCallChannel = mChannelsList.indexOf(curChannel);
		} catch (SnappydbException e) {
			e.printStackTrace();
		}
		TLog.e("dev-----------------------------indexOf = " + indexOfCallChannel + "    tag = " + tag
				+ "   mytag = " + mytag);
		if (mHandler != null) {
			// The selection is applied 120 ms later in handleMessage, with the index carried as
			// msg.what.
			mHandler.sendEmptyMessageDelayed(indexOfCallChannel, 120);
		} else {
			mListview.setSelectionFromTop(indexOfCallChannel, 3);
		}

		gridAdapter.setCurrentChannelNum(indexOfCallChannel);
	}

	public ChannelsInfo getCurrentSelectedChannel() {
		int postion = mListview.getSelectedItemPosition();
		// Uses the list's selected position, which is -1 (INVALID_POSITION) when nothing is
		// selected, and returns whatever the adapter gives for it.
		return (ChannelsInfo)gridAdapter.getItem(postion);
	}

	public void updateLockState(ChannelsInfo mChannel, Boolean isLock) {
		int postion = mListview.getSelectedItemPosition();
		// The new state goes onto the item at the current selection, and the adapter then redraws.
		ChannelsInfo channel = (ChannelsInfo) gridAdapter.getItem(postion);
		if (channel != null) {			
			channel.setLocked(isLock);
		}
		gridAdapter.notifyDataSetChanged();
		LogUtil.i(TAG, "selected postion == "+postion);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean handleMessage(Message msg) {
		TLog.e("dev-----------------------------handleMessage = ");
		// Runs on the looper of the thread that created mHandler in onCreateView.
		mListview.setSelectionFromTop(msg.what, 3);
		return false;
	}
	
	
	public void checkLockChannels(List<ChannelsInfo> list){
		if (list == null || mChannelsList == null) {
			LogUtil.w(TAG, "Lock list is null");
			return;
		}
		
		// Only names are compared. A channel ends up locked if any lock-list entry has the same
		// name, because break stops at the match; otherwise each non-matching entry sets it
		// unlocked. An empty lock list leaves every flag unchanged.
		for (ChannelsInfo bean : mChannelsList) {
			for (ChannelsInfo checkBean : list) {
				if (checkBean.getName().equals(bean.getName())) {
					bean.setLocked(true);
					break;
				}else {					
					bean.setLocked(false);
				}
			}
		}
	}

}
