/*
 * Static helpers that parse an XML document from a stream, create an empty one, and write one to a
 * file. Each call builds a new parser or transformer from the default JAXP factories, and any
 * parser, transformer or I/O failure is thrown to the caller as Exception.
 */
package com.nokia.em.bts.common.component.xml;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Reads, creates and writes XML documents.
 */
public final class XmlUtils {
    private XmlUtils() {
    }

    public static Document parseDocument(InputStream in) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
    }

    public static Document createDocument() throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    }

    public static void saveDocument(Document document, File file) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        // Output is indented so the saved file is readable.
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.transform(new DOMSource(document), new StreamResult(file));
    }
}
