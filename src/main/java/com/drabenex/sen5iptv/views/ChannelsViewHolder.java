/*
 * Holds the logo and name views of one channel row for a RecyclerView, together with the click
 * listener it was built with.
 */
package com.drabenex.sen5iptv.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.sen5iptv.R;
import com.drabenex.sen5iptv.adapter.ChannelsAdapter;

public class ChannelsViewHolder extends RecyclerView.ViewHolder
                implements ChannelsAdapter.OnItemClickListener{
    public ImageView vLogo;
    public TextView vName;
    public ChannelsAdapter.OnItemClickListener onItemClickListener;

    /**
     * The row layout is expected to contain channels_logo and channels_name, since findViewById
     * returns null for a missing id.
     */
    public ChannelsViewHolder(View v, ChannelsAdapter.OnItemClickListener onItemClickListener) {
        super(v);
        vLogo = v.findViewById(R.id.channels_logo);
        vName = v.findViewById(R.id.channels_name);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {

    }
}
