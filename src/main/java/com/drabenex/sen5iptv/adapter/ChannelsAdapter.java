/*
 * RecyclerView adapter that shows each ChannelsInfo as a channels_view row with its name and logo.
 * onCreateViewHolder inflates the row and wraps it in a ChannelsViewHolder, and onBindViewHolder
 * fills that holder's name text and logo image for one position. The channel list is held by
 * reference and its size is read on every call, so the caller must notify the adapter after
 * changing the list.
 */
package com.drabenex.sen5iptv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.drabenex.sen5iptv.R;
import com.drabenex.sen5iptv.bean.ChannelsInfo;
import com.drabenex.sen5iptv.views.ChannelsViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ChannelsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ChannelsInfo> channelsInfoList;
    private int layoutId;
    private OnItemClickListener mClickListener;
    private ColorGenerator mColorGenerator = ColorGenerator.DEFAULT;
    private boolean showChannelNumbers;

    public ChannelsAdapter(Context context, List<ChannelsInfo> channelsInfoList, int id) {
        this.context = context;
        this.channelsInfoList = channelsInfoList;
        this.layoutId = id;
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(View view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.channels_view, null);
        ChannelsViewHolder viewHolder = new ChannelsViewHolder(v, new OnItemClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position indexes channelsInfoList directly, so it stays valid only while the list still
        // matches the count the RecyclerView last saw.
        ChannelsInfo channelsInfo = channelsInfoList.get(position);
        ChannelsViewHolder viewHolder = (ChannelsViewHolder) holder;
        String name = channelsInfo.getName();

        viewHolder.vName.setText(name);

        ImageView imageView = viewHolder.vLogo;

        String letter = "*";

        // The tile letter is the name's first character, for example "B" for "BBC One"; a null or
        // empty name shows "*".
        if (name != null && name.length() > 0) {
            letter = name.substring(0, 1);
        }
        // A new grey tile is built on every bind and serves only as the placeholder until Picasso
        // delivers the logo.
        TextDrawable drawable = TextDrawable.builder().buildRect(letter,
                Color.GRAY);
        // Picasso shows the grey letter tile while loading and keeps it if the logo is missing or
        // fails; an empty logo is passed as null, which Picasso takes as no image.
        String logo = channelsInfo.getLogo();
        Picasso.with(context).load(TextUtils.isEmpty(logo) ? null : logo).placeholder(drawable)
                .into(imageView);

    }

    @Override
    public int getItemCount() {
        return channelsInfoList.size();
    }

    public void setLayout(int layout) {

        this.layoutId = layout;
    }
}
