/*
 * Sends HTTP GET and POST requests and returns the response bodies as UTF-8 strings, or null on
 * any failure rather than throwing. Most overloads funnel into getJsonContent(String, Header[],
 * ArrayList, int), which reads the entity that getHttpEntity obtains through a per-call Apache
 * DefaultHttpClient. A second path, getJavaRequestJsonContent to getHttpContent or postData, does
 * the same work with HttpURLConnection. UrlRequestEntity pairs supply the url, method and headers,
 * with empty fields of the primary entity filled from a default entity. Listener overloads run the
 * blocking call through ThreadManager and report the result through HandlerUtils.runUITask.
 */
package com.eric.xlee.lib.utils;

import android.text.TextUtils;
import android.util.Log;

import com.drabenex.sen5iptv.utils.FileUtils;
import com.drabenex.sen5iptv.utils.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
	private static final String TAG = "HttpHelper";

	/**
	 * Request-method selectors compared in getHttpEntity's switch and stored by UrlRequestEntity;
	 * for any other int getHttpEntity builds no request and returns null.
	 */
	public static final int GET = 17;
	public static final int POST = 18;
	/**
	 * Used verbatim as the names of the three headers that getHeaders builds, so the user-agent
	 * value goes out under the name user_agent.
	 */
	public static final String COOKIE = "cookie";
	public static final String REFERER = "referer";
	public static final String USER_AGENT = "user_agent";

	/**
	 * Treats configPath as a plain URL and issues a GET with no headers or parameters.
	 */
	public static String getJsonContent(String configPath) {
		
		return getJsonContent(configPath,null,null,GET);
	}

	public  static String getJsonContent(UrlRequestEntity urlEntity, UrlRequestEntity urlDefaultEntity){
		return getJsonContent(null, urlEntity, urlDefaultEntity);
	}
	
	/**
	 * Returns null when either entity is null, the url is empty, the request fails or the status
	 * is not 200; a read error while decoding the body is also swallowed to null.
	 */
	public static String getJsonContent(ArrayList<NameValuePair> pairs,UrlRequestEntity urlEntity, UrlRequestEntity urlDefaultEntity) {
		
		try {
			HttpEntity entity = getHttpEntity(pairs, urlEntity, urlDefaultEntity);
			if(entity != null){
				return EntityUtils.toString(entity, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Each field falls back to the default entity only when the primary value is null or empty,
	 * e.g. an empty primary cookie and a default cookie "a=1" give a cookie header "a=1". The
	 * array is null unless both entities exist and the primary url is non-empty; otherwise it
	 * holds exactly three headers, whose values may still be empty.
	 */
	public static Header[] getHeaders(UrlRequestEntity urlEntity, UrlRequestEntity urlDefaultEntity){
		Header[] headers = null;
		if(urlEntity != null && urlDefaultEntity != null && !TextUtils.isEmpty(urlEntity.getUrl())){
			headers = new Header[3];
			String mCookie = urlEntity.getCookie();
			if(TextUtils.isEmpty(mCookie)){
				mCookie = urlDefaultEntity.getCookie();
			}
			String mReferer = urlEntity.getReferer();
			if(TextUtils.isEmpty(mReferer)){
				mReferer = urlDefaultEntity.getReferer();
			}
			String mUserAgent = urlEntity.getUserAgent();
			if(TextUtils.isEmpty(mUserAgent)){
				mUserAgent = urlDefaultEntity.getUserAgent();
			}
			headers[0] = new BasicHeader(COOKIE, mCookie);
			headers[1] = new BasicHeader(REFERER, mReferer);
			headers[2] = new BasicHeader(USER_AGENT, mUserAgent);
		}
		return headers;
	}
	
	public static HttpEntity getHttpEntity(ArrayList<NameValuePair> pairs, UrlRequestEntity urlEntity, UrlRequestEntity urlDefaultEntity){
		// Same guard as getHeaders, so the headers passed on here are never null.
		if(urlEntity != null && urlDefaultEntity != null && !TextUtils.isEmpty(urlEntity.getUrl())){
			return getHttpEntity(urlEntity.getUrl(), getHeaders(urlEntity, urlDefaultEntity), pairs, urlEntity.getQuestMethod());
		}
		return null;
	}
	
	public static String getJsonContent(String url,int mothod){	
		return getJsonContent(url,null,null,mothod);
	}
	
	public static String getJsonContent(String mUrl, Header[] headers){
		return getJsonContent(mUrl, headers, GET);
	}
	
	public static String getJsonContent(String mUrl, Header[] headers, int mothod){
		return getJsonContent(mUrl, headers, null, mothod);
	}
	
	/**
	 * Pairs without an explicit method default to POST here, whereas the listener overload taking
	 * only pairs defaults to GET.
	 */
	public static String getJsonContent(String mUrl, ArrayList<NameValuePair> pairs){
		return getJsonContent(mUrl, null, pairs, POST);
	}
	
	public static String getJsonContent(String mUrl, ArrayList<NameValuePair> pairs, int mothod){
		return getJsonContent(mUrl, null, pairs, mothod);
	}
	
	/**
	 * Always sends a POST, whatever the headers or pairs.
	 */
	public static String getJsonContent(String mUrl, Header[] headers, ArrayList<NameValuePair> pairs){
		try {
			HttpEntity entity = getHttpEntity(mUrl, headers, pairs, POST);
			if(entity != null)
			return EntityUtils.toString(entity, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getJsonContent(String mUrl,Header[] headers, ArrayList<NameValuePair> pairs,int mothod) {
		try {
			HttpEntity entity = getHttpEntity(mUrl, headers, pairs, mothod);
			if(entity != null)
			return EntityUtils.toString(entity, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getJsonContent(String mUrl, Header[] headers,int mothod, NameValuePair[] pairParams) {
		ArrayList<NameValuePair> pairs = null;
		// Null elements are skipped; an array holding only nulls yields an empty list, which
		// getHttpEntity treats the same as no parameters.
		if(pairParams != null && pairParams.length > 0){
			pairs = new ArrayList<NameValuePair>();
			for(int i = 0; i < pairParams.length; i++){
				if(pairParams[i] != null){
					pairs.add(pairParams[i]);
				}
			}
		}
		return getJsonContent(mUrl, headers, pairs, mothod);
	}	

	/**
	 * Executes a GET or POST request and returns the response entity, or null
	 * when the url is empty, the method is unknown, the status is not 200 or the request fails.
	 */
	public static HttpEntity getHttpEntity(String mUrl, Header[] headers, ArrayList<NameValuePair> pairs, int mothod){
		HttpEntity entity = null;
		try {	
			if(TextUtils.isEmpty(mUrl)){
				return null;
			}
			HttpUriRequest req = null;
			// A new client is built on each call with a 3000 ms connect timeout and a 5000 ms read
			// timeout, so no connection state is shared between calls.
			DefaultHttpClient client = new DefaultHttpClient();
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
			switch (mothod) {
			case GET:
				// For GET the pairs are form-encoded onto the query string, e.g. a=1 and b="x y"
				// give url + "?a=1&b=x+y".
				if(pairs != null && pairs.size() > 0){
					String queryString = URLEncodedUtils.format(pairs, "UTF-8");
					mUrl += "?"+queryString;
				}
				req = new HttpGet(mUrl);
				break;
			case POST:
				req = new HttpPost(mUrl);
				// For POST the same encoding goes into the request body with a UTF-8 charset
				// instead of into the URL.
				if(pairs != null && pairs.size() > 0){
					LogUtil.i(TAG, "request**********"+pairs);
					UrlEncodedFormEntity mEntity = new UrlEncodedFormEntity(pairs,"UTF-8");
					((HttpPost)req).setEntity(mEntity);
				}
				break;
			// An unknown method leaves req null, so nothing is sent and null is returned.
			default:
				break;
			}
			if(req != null){
				if(headers != null && headers.length > 0){
					LogUtil.d(TAG, "headers = " + headers);
					req.setHeaders(headers);
				}
				LogUtil.d(TAG, "url = " + mUrl);
				HttpResponse response = client.execute(req);
				int responseCode = response.getStatusLine().getStatusCode();
				LogUtil.d(TAG, "responseCode="+responseCode);
				// Only exactly 200 returns the entity, so other success codes such as 204 give
				// null. The entity comes back unread, and the caller must consume its content.
				if (responseCode == 200) {
					entity = response.getEntity();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// When a GET had pairs, mUrl here already carries the appended query string.
			Log.e(TAG, mUrl);
		}
		return entity;
	}
	public static long getEntityLength(HttpEntity entity){
		// -1 marks a null entity; getContentLength also reports a negative value when the length
		// is unknown.
		long length = -1;
		if(entity != null){
			length = entity.getContentLength();
		}
		return length;
	}
	public static InputStream getStream(HttpEntity entity){
		// Returns null for a null entity or when opening the content throws.
		InputStream is = null;
		try {
			if(entity != null){
				is = entity.getContent();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}
	public static String getJsonContent(UrlRequestEntity urlEntity, UrlRequestEntity urlDefaultEntity, String configPath){
		// Falls back to a plain GET of configPath when the entity cannot supply a url.
		if(urlEntity != null && urlDefaultEntity != null && !TextUtils.isEmpty(urlEntity.getUrl())){
			return getJsonContent(urlEntity, urlDefaultEntity);
		}else{
			return getJsonContent(configPath);
		}
	}
	public static String postData(String postUrl, ArrayList<NameValuePair> pairs, Header[] headers) {
		LogUtil.i(TAG, "url="+postUrl+",pairs"+pairs);
		if(TextUtils.isEmpty(postUrl)){
			return null;
		}
		HttpURLConnection conn = null;
		OutputStream os = null;
		InputStream is = null;
		try {
			URL url = new URL(postUrl);
			// With no pairs the request still goes out as a POST with a zero-length body and
			// Content-Length 0.
			byte[] myData = new byte[0];
			if(pairs != null && pairs.size() > 0){
				String content = URLEncodedUtils.format(pairs, "UTF-8");
				myData = content.getBytes();
			}
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(5000);
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length", String.valueOf(myData.length));
			// Caller headers are added after the defaults with addRequestProperty, so a same-named
			// header is appended alongside the default value rather than replacing it.
			if(headers != null && headers.length > 0){
				for(int i = 0; i < headers.length; i++){
					conn.addRequestProperty(headers[i].getName(), headers[i].getValue());
				}
			}
			os = conn.getOutputStream();
			os.write(myData, 0, myData.length);
			// getResponseCode completes the request, so the body has to be fully written before
			// this call.
			int responseCode = conn.getResponseCode();
			LogUtil.i(TAG, "responseCode="+responseCode);
			if (responseCode == 200) {
				is = conn.getInputStream();
				byte[] buferr = new byte[1024];
				ByteArrayOutputStream sb = new ByteArrayOutputStream();
				if(is != null){
					int len = -1;
					while ((len = is.read(buferr, 0, buferr.length)) != -1) {
						// The bytes are collected first and decoded once with the default charset,
						// so a multi-byte character split across two reads stays whole.
						sb.write(buferr, 0, len);
					}
					return sb.toString();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Log.i(TAG, "url="+postUrl);
		}finally{
			// Runs on every path, including the early return of the body, so the connection is
			// dropped and both streams are closed.
			if(conn != null){
				conn.disconnect();
			}
			FileUtils.closeIO(os);
			FileUtils.closeIO(is);
		}
		return null;
	}
	
	/**
	 * Relies on HttpURLConnection's default GET method; pairs are appended as a query string in
	 * the same way as in getHttpEntity.
	 */
	public static String getHttpContent(String mUrl, Header[] headers, ArrayList<NameValuePair> pairs){
		HttpURLConnection conn = null;
		InputStreamReader is = null;
		try {
			if(pairs != null && pairs.size() > 0){
				String queryString = URLEncodedUtils.format(pairs, "UTF-8");
				mUrl += "?"+queryString;
			}
			LogUtil.i(TAG, mUrl);
			URL url = new URL(mUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(5000);
			if(headers != null && headers.length > 0){
				for(int i = 0; i < headers.length; i++){
					conn.addRequestProperty(headers[i].getName(), headers[i].getValue());
				}
			}
			conn.connect();
			int responseCode = conn.getResponseCode();
			LogUtil.i(TAG, "responseCode="+responseCode);
			if (responseCode == 200) {
				is = new InputStreamReader(conn.getInputStream());
				BufferedReader br = new BufferedReader(is);
				StringBuffer sb = new StringBuffer();
				String line = null;
				// readLine strips line terminators, so the returned text joins all lines with no
				// separators.
				while((line = br.readLine()) != null){
					sb .append(line);
				}
	            return sb.toString();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Log.i(TAG, "url="+mUrl);
		}finally{
			if(conn != null){
				conn.disconnect();
			}
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	public static String getJavaRequestJsonContent(String mUrl, Header[] headers,ArrayList<NameValuePair> pairs, int mothod){
		// Any method value other than GET, including unknown ones, goes to postData.
		if(mothod == GET){
			return getHttpContent(mUrl, headers, pairs);
		}else{
			return postData(mUrl, pairs, headers);
		}
	}
	
	/**
	 * Callback pair for the asynchronous overloads; the failure callback always receives null as
	 * its message.
	 */
	public interface HttpRespListener{
		public void onRequestSuccess(String data);
		
		public void onRequesetFail(String msg);
	}
	/**
	 * The blocking request runs inside the Runnable given to ThreadManager.execute, and the
	 * listener is called from the Runnable passed to HandlerUtils.runUITask. A null or empty body
	 * counts as failure, so an empty 200 response is reported through onRequesetFail, and a null
	 * listener just discards the result.
	 */
	public static void getJsonContent(final String url, final Header[] headers,final ArrayList<NameValuePair> pairs, final int method,final HttpRespListener listener){
		ThreadManager.execute(new Runnable() {
			public void run() {
				final String resp = getJsonContent(url, headers, pairs, method);
				HandlerUtils.runUITask(new Runnable() {
					public void run() {
						if(listener != null){
							if(TextUtils.isEmpty(resp)){
								listener.onRequesetFail(null);
							}else{
								listener.onRequestSuccess(resp);
							}
						}
					}
				});
			}
		});
	}
	/**
	 * Listener overloads that take no method default to GET.
	 */
	public static void getJsonContent(final String url, final Header[] headers,final ArrayList<NameValuePair> pairs,final HttpRespListener listener){
		getJsonContent(url,headers,pairs,GET,listener);
	}
	
	public static void getJsonContent(final String url, final ArrayList<NameValuePair> pairs,final HttpRespListener listener){
		getJsonContent(url, null, pairs,listener);
	}
	public static void getJsonContent(final String url,final Header[] headers, final HttpRespListener listener){
		getJsonContent(url, headers, null, listener);
	}
	public static void getJsonContent(final String url, final HttpRespListener listener){
		getJsonContent(url, null, null, listener);
	}
}
