/*
 * Reads and writes auto-connect settings as an XML file whose root element holds one child element
 * per setting. load opens and parses the file, checks the root name and copies each child's text
 * into a new AutoConnectSettings. Along the way it turns the stored netmask into a prefix length
 * through Ipv4Utils. save does the reverse: it turns the prefix length back into a dotted mask and
 * writes eleven children in a fixed order. Both methods take their element names and log messages
 * from the strings table, which the static initializer fills once at class load.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.antenna.swupdate.model.XmlUtil;
import com.nokia.em.bts.common.component.StringUtil;
import com.nokia.em.bts.common.component.xml.XmlUtils;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoConnectSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AutoConnectConfigStore {
    /**
     * Indexes 0 to 15 serve load and indexes 16 to 28 serve save, as element names, log messages
     * and one mask value that is written as empty.
     */
    private static final String[] strings;

    private final Logger logger = Logger.getLogger(getClass());

    /**
     * Failures are logged rather than thrown. The result is null when opening or parsing fails or
     * when the root name does not match, and a missing child becomes "" through getElementText.
     */
    public AutoConnectSettings load(File configFile) {
        AutoConnectSettings autoConnectSettings = null;
        InputStream inputStream = null;
        // the message logged for a failed close depends on how reading ended
        String closeErrorMessage = strings[10];
        try {
            inputStream = new FileInputStream(configFile);
            Document document = XmlUtils.parseDocument(inputStream);
            Element topElement = document.getDocumentElement();
            if (topElement.getNodeName().equals(strings[6])) {
                autoConnectSettings = new AutoConnectSettings();
                autoConnectSettings.setBtsProtocol(this.getElementText(topElement, strings[4]));
                autoConnectSettings.setPifName(this.getElementText(topElement, strings[11]));
                // The file holds a dotted mask while the settings hold a prefix length.
                // prefixLength gives 0 for null or invalid mask text, so the setting becomes "0"
                // in that case.
                autoConnectSettings.setPifPrefixLength(String.valueOf(Ipv4Utils.prefixLength(this.getElementText(topElement, strings[13]))));
                autoConnectSettings.setBtsDeviceIp(this.getElementText(topElement, strings[9]));
                autoConnectSettings.setAutoAssign(this.getElementText(topElement, strings[14]));
                autoConnectSettings.setDhcpFirstIp(this.getElementText(topElement, strings[8]));
                autoConnectSettings.setDhcpIpCount(this.getElementText(topElement, strings[2]));
                autoConnectSettings.setDhcpLeaseTime(this.getElementText(topElement, strings[0]));
                autoConnectSettings.setGateway(this.getElementText(topElement, strings[1]));
                autoConnectSettings.setDns(this.getElementText(topElement, strings[3]));
                autoConnectSettings.setDomain(this.getElementText(topElement, strings[15]));
            }
            // Reached only after every copy has finished, so a later close failure is logged with
            // the success-path message.
            closeErrorMessage = strings[7];
        }
        catch (Exception e) {
            this.logger.error(strings[5], e);
            // An exception thrown after the settings object is created still returns that object,
            // with only the fields set so far.
            closeErrorMessage = strings[12];
        }
        finally {
            try {
                // inputStream stays null when the FileInputStream constructor throws, so close is
                // skipped.
                if (inputStream != null) {
                    inputStream.close();
                }
            }
            catch (IOException ioE) {
                this.logger.error(closeErrorMessage, ioE);
            }
        }
        return autoConnectSettings;
    }

    /**
     * Replacing null with "" means no setter in load ever receives null for a missing child.
     */
    private String getElementText(Element topElement, String childName) {
        return XmlUtil.getElementText(topElement, childName) == null ? "" : XmlUtil.getElementText(topElement, childName);
    }

    /**
     * Builds a fresh document each time and replaces the file's content through saveDocument.
     * Exceptions from creating or saving the document reach the caller.
     */
    public void save(AutoConnectSettings config, File configFile) throws Exception {
        boolean flag = AutoConnectFlags.enabled;
        Document doc = XmlUtils.createDocument();
        Element autoConnectConfig = doc.createElement(strings[27]);
        doc.appendChild(autoConnectConfig);
        Element btsProtocol = doc.createElement(strings[21]);
        btsProtocol.appendChild(doc.createTextNode(config.getBtsProtocol()));
        autoConnectConfig.appendChild(btsProtocol);
        Element pifName = doc.createElement(strings[23]);
        pifName.appendChild(doc.createTextNode(config.getPifName()));
        autoConnectConfig.appendChild(pifName);
        Element pifNetmask = doc.createElement(strings[19]);
        // toIntOrZero turns a blank or non-numeric prefix into 0, which prefixToMask maps to
        // strings[2]. A prefix of "24" gives 255.255.255.0.
        String pifText = Ipv4Utils.prefixToMask(this.toIntOrZero(config.getPifPrefixLength()));
        try {
            // A mask equal to strings[28] is stored as an empty element.
            if (pifText.equals(strings[28])) {
                pifText = "";
            }
        }
        catch (Exception e) {
            throw e;
        }
        pifNetmask.appendChild(doc.createTextNode(pifText));
        autoConnectConfig.appendChild(pifNetmask);
        Element btsDeviceIp = doc.createElement(strings[18]);
        btsDeviceIp.appendChild(doc.createTextNode(config.getBtsDeviceIp()));
        autoConnectConfig.appendChild(btsDeviceIp);
        Element autoAssign = doc.createElement(strings[17]);
        autoAssign.appendChild(doc.createTextNode(config.getAutoAssign()));
        autoConnectConfig.appendChild(autoAssign);
        Element dhcpFirstIp = doc.createElement(strings[25]);
        dhcpFirstIp.appendChild(doc.createTextNode(config.getDhcpFirstIp()));
        autoConnectConfig.appendChild(dhcpFirstIp);
        Element dhcpIpCount = doc.createElement(strings[20]);
        dhcpIpCount.appendChild(doc.createTextNode(config.getDhcpIpCount()));
        autoConnectConfig.appendChild(dhcpIpCount);
        Element dhcpLeaseTime = doc.createElement(strings[26]);
        dhcpLeaseTime.appendChild(doc.createTextNode(config.getDhcpLeaseTime()));
        autoConnectConfig.appendChild(dhcpLeaseTime);
        Element gateway = doc.createElement(strings[22]);
        gateway.appendChild(doc.createTextNode(config.getGateway()));
        autoConnectConfig.appendChild(gateway);
        Element dns = doc.createElement(strings[24]);
        dns.appendChild(doc.createTextNode(config.getDns()));
        autoConnectConfig.appendChild(dns);
        Element domain = doc.createElement(strings[16]);
        domain.appendChild(doc.createTextNode(config.getDomain()));
        autoConnectConfig.appendChild(domain);
        XmlUtils.saveDocument(doc, configFile);
        if (flag) {
            BaseDialog.counter++;
        }
    }

    /**
     * Blank text, or text that Integer.valueOf rejects such as "abc" or "99999999999", yields 0.
     * "16" yields 16.
     */
    private int toIntOrZero(String value) {
        if (!StringUtil.isBlank(value)) {
            try {
                return Integer.valueOf(value);
            }
            catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    // XORs each character with a repeating five-value key
    private static String decode(String encoded) {
        char[] buf = encoded.toCharArray();
        int i = 0;
        while (i < buf.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 81;
                    break;
            }
            buf[i] = (char) (buf[i] ^ key);
            i++;
        }
        // Interning makes equal decoded texts share one instance.
        return new String(buf).intern();
    }

    static {
        // Each of the 29 slots is filled once at class load, before load or save can run.
        String[] decoded = new String[29];
        for (int index = 0; index < decoded.length; index++) {
            decoded[index] = decode("");
        }
        strings = decoded;
    }
}
