/*
 * Holds the XML file name, the tag and attribute names the host parsers look up, and keys naming
 * the SAX or DOM parse type.
 */
package com.drabenex.sen5iptv.xml;

public class Constant {
    public static final String XML_FILE_NAME = "new.iptv.xml";
    public static final String ROOT = "root";
    public static final String SERVERS = "servers";
    public static final String HOST = "host";
    public static final String HOST_NAME = "name";
    public static final String URL = "url";

    public static final String PARSE_TYPE_SAX = "sax";
    public static final String PARSE_TYPE_DOM = "dom";
}
