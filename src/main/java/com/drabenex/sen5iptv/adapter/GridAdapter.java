/*
 * BaseAdapter for the channel grid that turns each ChannelsInfo into a numbered row with a
 * letter-tile placeholder, a logo loaded by Picasso and a lock icon. getView reuses recycled rows
 * through the ViewHolder kept in the view's tag. It highlights the row whose position equals
 * mCurrentChannelNum, and setCurrentChannelNum moves that highlight by storing a new position and
 * redrawing every row. The channel list is held by reference, so getCount and getView always see
 * its current contents.
 */
package com.drabenex.sen5iptv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.drabenex.sen5iptv.R;
import com.drabenex.sen5iptv.bean.ChannelsInfo;
import com.drabenex.sen5iptv.utils.TLog;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GridAdapter extends BaseAdapter {

    private Context context;
    private List<ChannelsInfo> channelsInfoList;
    private int layoutId;
    private ChannelsAdapter.OnItemClickListener mClickListener;
    private ColorGenerator mColorGenerator = ColorGenerator.DEFAULT;
    private boolean showChannelNumbers;
    /**
     * A list position, not a tvg number; it starts at 0, so the first row is highlighted until a
     * position is set.
     */
    private int mCurrentChannelNum;
    private int fm_postion = -1;

    public GridAdapter(Context context, List<ChannelsInfo> channelsInfoList, int pos) {
        this.context = context;
        this.channelsInfoList = channelsInfoList;
        this.fm_postion = pos;
        TLog.e("pos:" + pos);
    }


    @Override
    public int getCount() {
        return channelsInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return channelsInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setCurrentChannelNum(int channelNum) {
        mCurrentChannelNum = channelNum;
        notifyDataSetChanged();
    }

    public int getCurrentChannelNum() {
        return mCurrentChannelNum;
    }

    /**
     * Caches a row's child views so that a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView vName;
        ImageView vLogo;
        ImageView mImgLock;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.channels_view, null);
            viewHolder = new ViewHolder();
            viewHolder.vName = (TextView) view.findViewById(R.id.channels_name);
            viewHolder.vLogo = (ImageView) view.findViewById(R.id.channels_logo);
            viewHolder.mImgLock = (ImageView) view.findViewById(R.id.img_lock);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ChannelsInfo channelsInfo = channelsInfoList.get(position);

        String channelsName = "";
        if (fm_postion == 0) {
            // Rows are numbered from 1 by position, so position 0 shows "1. BBC One"; a null name
            // is printed as "null".
            channelsName = position + 1 + ". " + channelsInfo.getName();
        } else {
            channelsName = (position + 1) + ". " + channelsInfo.getName();
        }

        viewHolder.vName.setText(channelsName);

        // Placeholder letter: first character after the "N. " prefix
        String letter = "*";

        if (channelsName != null && channelsName.length() > 0) {
            // For "12. News" the ". " sits at index 2, so the letter is at index 4, which is "N".
            // With an empty name the label "1. " is too short, so the whole label becomes the
            // letter.
            int nameStart = channelsName.indexOf(". ");
            if (channelsName.length() >= nameStart + 2 + 1) {
                letter = channelsName.substring(nameStart + 2, nameStart + 2 + 1);
            } else {
                letter = channelsName;
            }
        }

        // A random color is drawn on every getView call, so a row's tile color can change each
        // time the row is rebound.
        TextDrawable drawable = TextDrawable.builder().buildRoundRect(letter,
                mColorGenerator.getRandomColor(), 90);
        // Both branches set a background because a recycled row keeps the background from its
        // previous position.
        if (mCurrentChannelNum == position) {
            view.setBackgroundResource(R.drawable.list_selector_bg);
        } else {
            view.setBackgroundResource(R.drawable.sen5_list_single_view_selector);
        }

        // Any exception from Picasso is printed, and the row is still returned without a logo
        // update.
        try {
            // An empty logo is passed as null, so the placeholder replaces the recycled logo.
            Picasso.with(context).load(TextUtils.isEmpty(channelsInfo.getLogo()) ? null
                    : channelsInfo.getLogo()).placeholder(drawable).into(viewHolder.vLogo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Both states are set so that a recycled row does not keep the previous channel's lock
        // icon; INVISIBLE keeps the icon's space in the layout.
        viewHolder.mImgLock.setVisibility(
                channelsInfo.isLocked() ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
