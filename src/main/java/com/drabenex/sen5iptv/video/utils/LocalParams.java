/*
 * Wraps one private preferences file named "Setting" with typed getters and setters. These cover
 * the data source, the last played program id, a URL-test flag and a version-check flag, plus
 * generic string and boolean access by key. Every setter opens a fresh editor, writes one value
 * and commits it synchronously; getters return a fixed default when the key is absent.
 */
package com.drabenex.sen5iptv.video.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences functions
 */
public class LocalParams {
	public static final String TAG = "LocalParams";
	/**
	 * The source and last-played keys stay private and are reached only through their own methods.
	 * The public keys are meant for the generic key-based methods.
	 */
	private static final String pSource = "source";
	public static final String URL_TEST = "urltest";
	public static final String UPDATE_URL_TEST = "updateurltest";

	public static final String CHECK_VERSION = "checkversion";
	private static final String plastPlayed = "lastPlayed";
	public static final String VERSION_CODE_TEST = "versioncodetest";
	public static final String VERSION_CODE = "versioncode";
	/**
	 * Reassigned by each setter; no edit is carried over from one call to the next.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences pre;
	
	/**
	 * 构造
	 * @param mcontext
	 */
	public LocalParams(Context mcontext) {
		pre = mcontext.getSharedPreferences("Setting", Context.MODE_PRIVATE);
	}
	
	/**
	 * 设置数据源
	 * @param source
	 */
	public void setSource(String source) {
		editor = pre.edit();
		editor.putString(pSource, source);
		// commit blocks until the write finishes and returns a success flag, which is ignored
		// here.
		editor.commit();
	}
	/**
	 * 获取数据源
	 */
	public String getSource() {
		// Returns "A" when no source has been stored yet.
		String source = pre.getString(pSource, "A");
		return source;
	}
	
	/**
	 * 设置上次播放频道
	 * @param pid
	 */
	public void setLastPlayedProgram(int pid) {
		editor = pre.edit();
		editor.putInt(plastPlayed, pid);
		editor.commit();
	}
	
	/**
	 * 获取上次播放频道ID
	 */
	public int getLastPlayedProgram() {
		// Returns 0 when no program has been played yet.
		return pre.getInt(plastPlayed, 0);
	}

	/**
	 * 设置URL测试标志
	 * @param urlTest
	 */
	public void setUrlTest(boolean urlTest) {
		editor = pre.edit();
		editor.putBoolean(URL_TEST, urlTest);
		editor.commit();
	}

	/**
	 * 获取URL测试标志
	 */
	public boolean isUrlTest() {
		return pre.getBoolean(URL_TEST, false);
	}

	/**
	 * 设置版本检查标志
	 * @param isCheck
	 */
	public void setCheckVersion(boolean isCheck) {
		editor = pre.edit();
		editor.putBoolean(CHECK_VERSION, isCheck);
		editor.commit();
	}

	/**
	 * 获取版本检查标志
	 */
	public boolean isCheckVersion() {
		return pre.getBoolean(CHECK_VERSION, false);
	}

	/**
	 * Stores any string under the caller's key, for example one of the public key constants above.
	 */
	public void setBaseLocalString(String key, String value) {
		editor = pre.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public String getBaseLocalString(String key, String def) {
		return pre.getString(key, def);
	}


	public void setBaseLocalBoolean(String key, boolean value) {
		editor = pre.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * The primitive result is boxed into a Boolean, so it is never null.
	 */
	public Boolean getBaseLocalBoolean(String key, boolean def) {
		return pre.getBoolean(key, def);
	}

	/**
	 * Deletes the key, so later reads return the caller's default again.
	 */
	public void remove(String key) {
		editor = pre.edit();
		editor.remove(key);
		editor.commit();
	}

}
