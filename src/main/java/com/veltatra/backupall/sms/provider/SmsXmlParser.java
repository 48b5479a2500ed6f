package com.veltatra.backupall.sms.provider;

import com.veltatra.backupall.backup.BackupHeader;
import com.veltatra.backupall.sms.model.SmsEntry;
import com.veltatra.backupall.task.BackupProgressTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parse sms backup xml file.
 * This class call in restore tasks to get sms items from backup file.
 */
public class SmsXmlParser {

    /**
     * Read a backup file's header.
     * It can only read some content to BackupHeader,
     * do not include any sms content.
     * @param path xml file
     * @return BackupHeader object
     */
    public static BackupHeader readBackupHeader(File path) {
        // count comes from the root's first attribute and timestamp from its second, so this
        // relies on attribute position, not names. A parse or read error returns null, but a
        // missing or non-numeric attribute throws instead.
        BackupHeader checkpoint;
        try (FileInputStream in = new FileInputStream(path)) {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(in, "utf-8");
            int eventType = xmlPullParser.getEventType();
            checkpoint = new BackupHeader();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (xmlPullParser.getName().equals("smsses")) {
                        checkpoint.setCount(Integer.parseInt(xmlPullParser.getAttributeValue(0)));
                        checkpoint.setTimestamp(Long.parseLong(xmlPullParser.getAttributeValue(1)));
                        // Stops at the root tag, so none of the messages are scanned.
                        break;
                    }
                }
                eventType = xmlPullParser.next();
            }
        }
        catch (XmlPullParserException | IOException e) {
            checkpoint = null;
            e.printStackTrace();
        }
        return checkpoint;
    }

    /**
     * Read one sms item by document node.
     * @param list document node list
     * @param i position in list
     * @return sms entity object
     */
    private static SmsEntry parseSmsNode(NodeList list, int i) {
        // Every child element read here must exist, because item(0) is dereferenced unchecked.
        // Numeric ones must also hold text, or a NullPointerException or NumberFormatException
        // ends the whole parse. Empty text elements leave their field null.
        SmsEntry sms = new SmsEntry();
        Element element = (Element) list.item(i);
        // The id attribute restores the message id the writer stored
        // there.
        sms.setId(Integer.parseInt(element.getAttribute("id")));
        sms.setDate(Long.parseLong(element.getElementsByTagName("date").item(0).getFirstChild().getNodeValue()));
        NodeList nodes = element.getElementsByTagName("address");
        if (nodes.item(0).getFirstChild() != null) {
            sms.setAddress(getElementText((Element) nodes.item(0)));
        }
        nodes = element.getElementsByTagName("body");
        if (nodes.item(0).getFirstChild() != null) {
            sms.setBody(getElementText((Element) nodes.item(0)));
        }
        sms.setDateSent(Long.parseLong(element.getElementsByTagName("date_sent").item(0).getFirstChild().getNodeValue()));
        sms.setErrorCode(Integer.parseInt(element.getElementsByTagName("error_code").item(0).getFirstChild().getNodeValue()));
        sms.setLocked(Integer.parseInt(element.getElementsByTagName("locked").item(0).getFirstChild().getNodeValue()));
        nodes = element.getElementsByTagName("person");
        if (nodes.item(0).getFirstChild() != null) {
            sms.setPerson(getElementText((Element) nodes.item(0)));
        }
        sms.setProtocol(Integer.parseInt(element.getElementsByTagName("protocol").item(0).getFirstChild().getNodeValue()));
        sms.setRead(Integer.parseInt(element.getElementsByTagName("read").item(0).getFirstChild().getNodeValue()));
        sms.setSeen(Integer.parseInt(element.getElementsByTagName("seen").item(0).getFirstChild().getNodeValue()));
        nodes = element.getElementsByTagName("service_center");
        if (nodes.item(0).getFirstChild() != null) {
            sms.setServiceCenter(getElementText((Element) nodes.item(0)));
        }
        sms.setStatus(Integer.parseInt(element.getElementsByTagName("status").item(0).getFirstChild().getNodeValue()));
        nodes = element.getElementsByTagName("subject");
        if (nodes.item(0).getFirstChild() != null) {
            sms.setSubject(getElementText((Element) nodes.item(0)));
        }
        sms.setThreadId(Integer.parseInt(element.getElementsByTagName("thread_id").item(0).getFirstChild().getNodeValue()));
        sms.setType(Integer.parseInt(element.getElementsByTagName("type").item(0).getFirstChild().getNodeValue()));
        nodes = element.getElementsByTagName("contact_name");
        if (nodes.item(0).getFirstChild() != null) {
            sms.setContactName(getElementText((Element) nodes.item(0)));
        }
        return sms;
    }

    /**
     * Return the text that the given element
     * contains, or empty string if the element does
     * not contain any text.
     */
    private static String getElementText(Element elem) {
        // CDATA sections are CharacterData too, so the CDATA text written by SmsXmlWriter is read
        // here. Only the first child node is taken.
        Node child = elem.getFirstChild();

        // An element normally contains a Text node,
        // which we can find and return.
        if (child instanceof CharacterData) {
            CharacterData cd = (CharacterData) child;
            return cd.getData();
        }
        return "";
    }

    /**
     * Read the backup xml file and get sms array.
     * @param task AsyncTask
     * @param backupFilePath file string
     * @return sms entity array list
     * @throws IOException file
     * @throws ParserConfigurationException xml parse
     * @throws SAXException xml parse
     */
    public static ArrayList<SmsEntry> parseBackupFile(BackupProgressTask task, String backupFilePath)
            throws IOException, ParserConfigurationException, SAXException {
        ArrayList<SmsEntry> messages = new ArrayList<>();
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        try {
            // Rejects files that carry a DOCTYPE where the parser supports this feature; otherwise
            // parsing continues without the check.
            builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // the platform parser may not support this feature
        }
        DocumentBuilder builder = builderFactory.newDocumentBuilder();
        Document document = builder.parse(new File(backupFilePath));
        // The root count only sets the progress maximum, while the loop follows the actual sms
        // elements. For example, count 3 gives max 3 and updates 0, 1 and 2.
        int count = Integer.parseInt(document.getDocumentElement().getAttribute("count"));

        task.setMaxProgress(count);
        NodeList nList = document.getElementsByTagName("sms");
        for (int i = 0; i < nList.getLength(); i++) {
            // Cancelling returns the messages parsed so far rather than throwing.
            if (task.isCancelled()) {
                break;
            }
            messages.add(parseSmsNode(nList, i));
            task.updateProgress(i);
        }
        return messages;
    }

}
