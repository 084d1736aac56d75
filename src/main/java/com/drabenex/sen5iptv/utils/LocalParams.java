/*
 * Wraps the private SharedPreferences file named Setting. It offers typed getters and setters for
 * the playback source, the last played program and several flags, plus generic string and boolean
 * access by caller-chosen key. Each setter opens a fresh editor and commits it synchronously
 * before returning, so a following getter sees the new value.
 */
package com.drabenex.sen5iptv.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地参数
 */
public class LocalParams {
	public static final String TAG="LocalParams";
	
	private static final String pSource = "source";
	private static final String plastPlayed = "lastPlayed";
	public static final String URL_TEST = "urltest";
	public static final String UPDATE_URL_TEST = "updateurltest";
	public static final String CHECK_VERSION = "checkversion";
	public static final String VERSION_CODE_TEST = "versioncodetest";
	public static final String VERSION_CODE = "versioncode";
	
	/**
	 * Reassigned by every setter; it holds only the most recent editor and carries no state
	 * between calls.
	 */
	private SharedPreferences pre;
	
	private SharedPreferences.Editor editor;
	
	
	public LocalParams(Context context){
		pre = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
	}
	
	public void setSource(String source){
		editor = pre.edit();
		editor.putString(pSource, source);
		editor.commit();
	}
	
	public String getSource(){
		// Defaults to "A" when no source has been saved.
		String source = pre.getString(pSource, "A");
		return source;
	}
	
	public void setLastPlayedProgram(int pid){
		editor = pre.edit();
		editor.putInt(plastPlayed, pid);
		editor.commit();
	}
	
	public int getLastPlayedProgram(){
		// Returns 0 when nothing has been saved.
		return pre.getInt(plastPlayed, 0);
	}
	
	public void setUrlTest(boolean urlTest) {
		editor = pre.edit();
		editor.putBoolean(URL_TEST, urlTest);
		editor.commit();
	}
	
	public boolean isUrlTest() {
		return pre.getBoolean(URL_TEST, false);
	}
	
	public void setCheckVersion(boolean isCheck) {
		editor = pre.edit();
		editor.putBoolean(CHECK_VERSION, isCheck);
		editor.commit();
	}
	 
	public boolean isCheckVersion() {
		return pre.getBoolean(CHECK_VERSION, false);
	}
	
	public void setBaseLocalString(String key, String value) {
		editor = pre.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public String getBaseLocalString(String key, String defValue) {
		return pre.getString(key, defValue);
	}
	
	public void setBaseLocalBoolean(String key, boolean value) {
		editor = pre.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	/**
	 * The primitive result is boxed into a Boolean, so it is never null.
	 */
	public Boolean getBaseLocalBoolean(String key, boolean defValue) {
		return pre.getBoolean(key, defValue);
	}
	
	
	/**
	 * Deletes the key, so later getters return their default.
	 */
	public void remove(String key) {
		editor = pre.edit();
		editor.remove(key);
		editor.commit();
	}
	
}
