/*
 * Two views of a channel list for an Android list widget: each row shows the program's current
 * position, its name and a placeholder icon. The adapter holds one list reference; setCurrentList
 * swaps it and then notifies the widget to redraw. Rows are recycled through a holder stored in
 * each row view's tag.
 */
package com.drabenex.sen5iptv.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.sen5iptv.R;
import com.drabenex.sen5iptv.video.entity.Program;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ProgramAdapter extends BaseAdapter {
	public static String TAG = "ProgramAdapter";
	private List<Program> mProgramList = null;
	private Context mcontext = null;
	private ViewHolder holder;
	
	/**
	 * A null list is replaced by an empty one, so getCount and getView never work on a null list.
	 */
	public ProgramAdapter(Context context, List<Program> programList){
		mcontext= context;
		if(programList != null)
			mProgramList = programList;
		else
			mProgramList = new ArrayList<Program>();
	}
	
	/**
	 * Both a null list and an empty list become a new empty list. Any other list is stored by
	 * reference, not copied, so later changes to it appear after the next notifyDataSetChanged.
	 */
	public void setCurrentList(List<Program> programList){
		if(programList == null || programList.size() == 0){
			mProgramList = new ArrayList<Program>();
		} else {
			mProgramList = programList;
		}	
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		return mProgramList.size();
	}

	@Override
	public Object getItem(int position) {
		return mProgramList == null ? null : mProgramList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the row position, so ids follow the current order of the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		// Only a new row is inflated and given a holder. A recycled row gets its holder back from
		// its tag, which skips the findViewById lookups.
		if (convertView == null){
			convertView = View.inflate(mcontext, R.layout.program_item, null);
			holder = new  ViewHolder();
			holder.programNo = (TextView) convertView.findViewById(R.id.tv_pg_no);
			holder.programName = (TextView) convertView.findViewById(R.id.tv_pg_name);
			holder.programUrl = (TextView) convertView.findViewById(R.id.tv_pg_url);
			holder.pg_icon = (ImageView) convertView.findViewById(R.id.program_icon);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		Program program = mProgramList.get(position);
		holder.programNo.setText(program.getCurrentPos());
		holder.programName.setText(program.getProgramName());
		// The URL column is always blanked, and every row loads the same default drawable through
		// Picasso, whatever program it shows.
		holder.programUrl.setText("");
		Picasso.with(mcontext).load(R.drawable.default_icon).into(holder.pg_icon);
		return convertView;
	}
	
	private class ViewHolder{
		TextView programNo;
		TextView programName;
		TextView programUrl;
		ImageView pg_icon;
	}



}
