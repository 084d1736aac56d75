/*
 * Reads a host list from an XML file with a DOM parser. getServer loads the whole file as text,
 * escapes stray ampersands and parses it with the builder made in the constructor. It then turns
 * each host element into a Host, and parseUrlOfHost fills in that host's url. The builder belongs
 * to the instance and is reused on every call.
 */
package com.drabenex.sen5iptv.xml;

import android.content.Context;

import com.litesuits.common.io.FileUtils;
import com.drabenex.sen5iptv.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class JDKDomParser implements ServerParser {
    private static final String TAG = JDKDomParser.class.getSimpleName();
    private DocumentBuilder builder = null;
    /**
     * Builds the DocumentBuilder once with default factory settings; a configuration failure
     * escapes the constructor.
     */
    public JDKDomParser() throws Exception {
        super();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        this.builder = factory.newDocumentBuilder();
    }
    /**
     * 获取解析的数据.
     *
     * @throws SAXException
     * @throws IOException
     */
    @Override
    public List<Host> getServer(Context mContext,String filePath) throws SAXException, IOException {
        // Stays null when the document has no host elements, so callers get null there but an
        // empty list when the file is missing.
        List<Host> list = null;
        StringReader reader = null;
        try {
            String xmlString = FileUtils.readFileToString(new File(filePath));
            // Escape bare ampersands so the parser accepts the file; entity references stay
            xmlString=xmlString.replaceAll("&(?!(amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)","&amp;");

            // Logs the escaped text, in which "a&b" has become "a&amp;b" while "&lt;" and "&#38;"
            // are unchanged.
            LogUtil.i(TAG,"xmlString == "+xmlString);

            reader = new StringReader(xmlString);
            InputSource source = new InputSource(reader);
            Document doc = builder.parse(source);
            // Matches host elements at any depth, in document order, not only those directly under
            // the root.
            NodeList nodeList = doc.getElementsByTagName(Constant.HOST);
            int length = nodeList.getLength() ;
            if (length > 0) {
                list = new ArrayList<Host>();
                for (int i = 0; length > i; i++) {
                    // Each host element needs a name attribute: getNamedItem returns null for a
                    // missing one, and the chained getNodeValue then throws.
                    String name = nodeList.item(i).getAttributes().getNamedItem(Constant.HOST_NAME).getNodeValue();
                    Host host = new Host();
                    host.setName(name);

                    parseUrlOfHost(nodeList.item(i),host);
                    list.add(host);
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return Collections.emptyList();
        } finally {
            if(reader!=null){
                com.drabenex.sen5iptv.utils.FileUtils.closeIO(reader);
            }
        }
        return list;
    }

    /**
     * Checks only direct children of the host; each url child overwrites the last, so the final
     * one wins, and with none the url is never set.
     */
    private void parseUrlOfHost(Node hostNode,Host host) {
        NodeList nodeList=hostNode.getChildNodes();
        if(nodeList!=null&&nodeList.getLength()>0){
            for (int i = 0; nodeList.getLength() > i; i++) {
                Node node  = nodeList.item(i);
                if(Constant.URL.equals(node.getNodeName())){
                    host.setUrl(node.getTextContent());
                }
            }
        }
    }
}
