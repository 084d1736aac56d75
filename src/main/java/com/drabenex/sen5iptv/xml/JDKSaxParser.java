/*
 * Reads a host list from an XML file with a SAX parser, sends the events to a new ResourceHandler
 * and returns the list that handler collects. The XMLReader is made once in the constructor and
 * reused. Each getServer call replaces its content handler, so concurrent calls on one instance
 * would share it.
 */
package com.drabenex.sen5iptv.xml;

import android.content.Context;

import com.litesuits.common.io.FileUtils;
import com.drabenex.sen5iptv.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class JDKSaxParser implements ServerParser {
    private static final String TAG = JDKSaxParser.class.getSimpleName();
    private XMLReader reader = null;
    public JDKSaxParser() throws SAXException {
        super();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        try {
            // On ParserConfigurationException only the stack trace is printed, and reader stays
            // null.
            reader = factory.newSAXParser().getXMLReader();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取解析的数据.
     *
     * @throws Exception
     */
    @Override
    public List<Host> getServer(Context mContext, String xmlFilePath) throws Exception {
        ResourceHandler handler = new ResourceHandler();
        reader.setContentHandler(handler);
        StringReader stringReader = null;

        try {
            String xmlString = FileUtils.readFileToString(new File(xmlFilePath));

            // Logs the raw text and its path; the next log shows the text after escaping.
            LogUtil.i(TAG,"xmlString == "+xmlString+" xmlFilePath=="+xmlFilePath);
            // Escape bare ampersands so the parser accepts the file; entity references stay
            xmlString=xmlString.replaceAll("&(?!(amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)","&amp;");
            LogUtil.i(TAG,"xmlString == "+xmlString);

            stringReader = new StringReader(xmlString);
            InputSource source = new InputSource(stringReader);
            reader.parse(source);
            return handler.getHostList();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing file gives null here, whereas the DOM parser returns an empty list.
            return null;
        } finally {
            if(stringReader!=null){
                com.drabenex.sen5iptv.utils.FileUtils.closeIO(stringReader);
            }
        }
    }

}
