/*
 * Editable form of the channel list. Each row shows a zero-padded row number, with the program
 * name and URL in input fields. The list reference and the setCurrentList rules are the same as in
 * the read-only adapter.
 */
package com.drabenex.sen5iptv.video.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.drabenex.sen5iptv.R;
import com.drabenex.sen5iptv.video.entity.Program;

import java.util.ArrayList;
import java.util.List;

public class ProgramEditAdapter extends BaseAdapter {
	public static String TAG = "ProgramEditAdapter";
	private List<Program> mPrograms = null;
	private Context mcontext = null;
	public ProgramEditAdapter(Context context, List<Program> programList){
		mcontext= context;
		if(programList != null)
			mPrograms = programList;
		else
			mPrograms = new ArrayList<Program>();
	}
	/**
	 * A null or empty list becomes a new empty list; otherwise the given list is kept by reference
	 * and the widget is told to redraw.
	 */
	public void setCurrentList(List<Program> programList){
		if(programList == null || programList.size() == 0){
			mPrograms = new ArrayList<Program>();
		} else {
			mPrograms = programList;
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mPrograms.size();
	}
	@Override
	public Object getItem(int position) {
		return mPrograms == null ? null : mPrograms.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The holder is built only when a row is inflated. The shared read from the tag below then
		// serves both new and recycled rows.
		if (convertView == null){
			convertView = View.inflate(mcontext, R.layout.program_item_editing, null);
			ViewHolder holder = new  ViewHolder();
			holder.programNo = (TextView) convertView.findViewById(R.id.tv_pg_no);
			// The name and URL fields are EditText widgets, but the holder types them as TextView
			// because it only calls setText on them.
			holder.programName = (EditText) convertView.findViewById(R.id.et_pg_name);
			holder.programUrl = (EditText) convertView.findViewById(R.id.et_pg_url);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		Program program = mPrograms.get(position);
		// The number is the row position, not a stored program number, padded to at least four
		// digits: position 7 shows "0007" and position 12345 shows "12345".
		holder.programNo.setText(String.format("%04d", position));
		holder.programName.setText(program.getProgramName());
		holder.programUrl.setText(program.getUrl());
		return convertView;
	}

	private class ViewHolder{
		TextView programNo;
		TextView programName;
		TextView programUrl;
	}
}
