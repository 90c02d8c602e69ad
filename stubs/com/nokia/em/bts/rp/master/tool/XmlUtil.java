// Stand-in for the platform's XML helper: reads the root element of an XML file.
package com.nokia.em.bts.rp.master.tool;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public final class XmlUtil {
    private XmlUtil() {
    }

    /** The root element of the XML file at the path, or null when it is missing or can't be read. */
    public static Element readRootElement(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        } catch (Exception e) {
            Logger.getLogger(XmlUtil.class).error(path, e);
            return null;
        }
    }
}
