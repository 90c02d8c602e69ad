package com.nokia.em.bts.common.antenna.swupdate.model;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads values of XML elements.
 */
public final class XmlUtil {
    private XmlUtil() {
    }

    /** The text of the parent's first child element of the name, or null when it has none. */
    public static String getElementText(Element parent, String childName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(childName)) {
                return n.getTextContent();
            }
        }
        return null;
    }
}
