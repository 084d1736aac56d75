/*
 * Common contract that lets callers swap SAX and DOM host parsing.
 */
package com.drabenex.sen5iptv.xml;

import android.content.Context;

import java.util.List;

public interface ServerParser {
    public List<Host> getServer(Context mContext,String xmlFilePath) throws Exception;
}
