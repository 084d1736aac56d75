/*
 * Fills an info bar for one channel: the constructor inflates the channel_info layout and caches
 * its number, name, group and logo views, and setInfobarData later writes a channel's details into
 * them. The channel number and group name are looked up through the given ViewPagerFragment, and
 * Picasso loads the logo behind a one-letter placeholder.
 */
package com.drabenex.sen5iptv.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.drabenex.sen5iptv.R;
import com.drabenex.sen5iptv.bean.ChannelsInfo;
import com.drabenex.sen5iptv.fragment.ViewPagerFragment;
import com.squareup.picasso.Picasso;

public class ChannelInforView {
	
	private TextView tvInfobarNum;
	private TextView tvInfobarName;
	private TextView tvInfobarGourp;
	private ImageView imgInfobarLogo;
	
	private View infobarView = null;
	private Context mContext = null;
	
	public ChannelInforView(Context context){
		mContext = context;
		initUI();
	}
	
	public View getView(){
		return infobarView;
	}

	private void initUI() {
		// The context must be an Activity or this cast throws; with a null parent the inflated
		// view stays unattached until the caller of getView adds it.
		infobarView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.channel_info, null);
		tvInfobarNum = (TextView) infobarView.findViewById(R.id.textView);
		tvInfobarName = (TextView) infobarView.findViewById(R.id.tv_infobar_name);
		tvInfobarGourp = (TextView) infobarView.findViewById(R.id.tv_infobar_group);
		imgInfobarLogo = (ImageView) infobarView.findViewById(R.id.info_bar_logo);
	}
	
	
	public void setInfobarData(ChannelsInfo curChannelInfor, ViewPagerFragment viewPagerFragment) {
		if (curChannelInfor != null) {
			// The number is the 1-based position in the fragment's current list, so a channel
			// absent from that list gets indexOf -1 and shows "0".
			tvInfobarNum.setText(String.valueOf(viewPagerFragment.getCurChannelsList().indexOf(curChannelInfor) + 1));//channel num
			String letter = "*";
			String name = curChannelInfor.getName();
			if (!TextUtils.isEmpty(name)) {
				letter = name.substring(0, 1);
			}
			tvInfobarName.setText(name);//channel name
			// Group ids are treated as 1-based here, so groupId 3 reads category index 2.
			tvInfobarGourp.setText(viewPagerFragment.getCategoryName(curChannelInfor.getGroupId() - 1));//channel group name
			TextDrawable placeholder = TextDrawable.builder().buildRect(letter, Color.GRAY);
			try {
				//channel logo
				// An empty logo is passed as null, so the placeholder replaces the previous logo.
				Picasso.with(mContext).load(TextUtils.isEmpty(curChannelInfor.getLogo()) ? null
						: curChannelInfor.getLogo()).placeholder(placeholder).into(imgInfobarLogo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			imgInfobarLogo.setBackgroundColor(Color.WHITE);
		}else {
			tvInfobarName.setText("");//channel name
			tvInfobarGourp.setText("");//channel group name
		}
	}

}
