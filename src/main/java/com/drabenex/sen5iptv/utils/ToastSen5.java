/*
 * Shows a centered custom-layout toast from any thread by posting to the UI thread of the given
 * context, which must be an Activity or the cast throws. One static Toast and its message TextView
 * are created on first use and then reused. A new message therefore replaces the text of the
 * shared toast.
 */
package com.drabenex.sen5iptv.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenex.sen5iptv.R;

public class ToastSen5 {
	private static TextView tvMessage;
	private static Toast toast;
	
	public static void showToast(final Context context, final String message, final int duration){
		final Activity activity =(Activity) context;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(toast==null){
					toast= new Toast(context);
					View view = activity.getLayoutInflater().inflate(R.layout.toast_layout, null);
					tvMessage = (TextView) view.findViewById(R.id.toast_massage);
					toast.setView(view);
				}
				tvMessage.setText(message);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(duration);
				toast.show();
			}
		});
	}
	
	/**
	 * Same as the String version, but message is a string resource id passed to
	 * TextView.setText(int).
	 */
	public static void  showToast(final Context context, final int message, final int duration){
		final Activity activity =(Activity) context;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(toast==null){
					toast= new Toast(context);
					View view = activity.getLayoutInflater().inflate(R.layout.toast_layout, null);
					tvMessage = (TextView) view.findViewById(R.id.toast_massage);
					toast.setView(view);
				}
				tvMessage.setText(message);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(duration);
				toast.show();
			}
		});
	}
}
