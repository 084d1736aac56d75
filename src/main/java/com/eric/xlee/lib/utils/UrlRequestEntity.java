/*
 * Holds one request description parsed from JSON (url, cookie, referer, user agent and method),
 * which HttpHelper turns into headers and a request.
 */
package com.eric.xlee.lib.utils;

import org.json.JSONObject;

public class UrlRequestEntity{
	private String mCookie;
	private String mReferer;
	private String mUserAgent;
	private String mUrl;
	private int mQuestMethod = HttpHelper.GET;
	public UrlRequestEntity() {}
	
	public UrlRequestEntity(JSONObject json) {
		// Without a url key, every field stays null and the method stays GET.
		if(json == null || !json.has("url")){
			return;
		}
		// optString yields an empty string for a missing key, which HttpHelper's empty checks
		// replace from the default entity.
		mCookie = json.optString("cookie");
		mReferer = json.optString("referer");
		mUrl = json.optString("url");
		mUserAgent = json.optString("user_agent");
		// Only the exact lowercase "post" selects POST.
		if(json.optString("requestMethod").equals("post")){
			mQuestMethod = HttpHelper.POST;
		}
	}
	public String getCookie(){
		return mCookie;
	}
	public int getQuestMethod(){
		return mQuestMethod;
	}
	
	public String getReferer(){
		return mReferer;
	}
	
	public String getUserAgent(){
		return mUserAgent;
	}
	
	public String getUrl(){
		return mUrl;
	}
	
}
