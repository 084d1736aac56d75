/*
 * Supplies the playlist source locations as a new one-element array on each call.
 */
package com.drabenex.sen5iptv.utils;

public class Utils {

	private static final String WEB_FILE_URL =
		"http://playlist.example/support/newiptv/list.m3u";


	public static String[] getURLS() {
        return new String[] {
        		WEB_FILE_URL
            };
	}

}
