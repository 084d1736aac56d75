/*
 * Fetches a URL with HttpURLConnection, adds any given request headers and collects the body in
 * memory. The stream and the connection are released in the finally block on every path, including
 * an early return and an exception.
 */
package com.eric.xlee.lib.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpSimple {
    private static final String TAG = "HttpSimple";

    /**
     * Blocking GET of the whole body, line breaks kept, decoded as UTF-8; the headers may be
     * null. Returns null on any failure or a status other than 200.
     */
    public static String getContent(String url, Map<String, String> headers) {
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect waits up to 3 s and each read up to 5 s; a timeout throws, is caught below
            // and gives null.
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(5000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.addRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Reading the response code sends the request; a 404, for example, returns null before
            // any body is read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "responseCode == " + conn.getResponseCode() + " url == " + url);
                return null;
            }
            is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding happens only after all bytes are collected, so a multi-byte UTF-8 character
            // split across two 4096-byte reads stays whole.
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.w(TAG, "url == " + url, e);
            return null;
        } finally {
            // is is still null when the status was not 200, which closeIO accepts.
            com.drabenex.sen5iptv.utils.FileUtils.closeIO(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
