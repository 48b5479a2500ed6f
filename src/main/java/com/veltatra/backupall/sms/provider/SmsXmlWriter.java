/*
 * Turns SmsEntry lists into a DOM tree under an smsses root and writes it with a Transformer to a
 * timestamp-named file in BackupPaths.smsDir. Both public methods build the same layout: count,
 * date and version_code attributes on the root, then a comment, then one sms element per message
 * from appendSmsElement, with an xml-stylesheet instruction for sms.xsl placed before the root.
 * After the file is written, AssetCopier.prepareSmsFiles runs. writeBackup writes every message.
 * writeBackupWithProgress writes only selected messages, reports progress and skips the file when
 * its task is cancelled. Both return false on a ParserConfigurationException or
 * TransformerException.
 */
package com.veltatra.backupall.sms.provider;

import android.content.Context;

import com.veltatra.backupall.BackupPaths;
import com.veltatra.backupall.sms.model.SmsEntry;
import com.veltatra.backupall.task.BackupProgressTask;
import com.veltatra.util.AppInfo;
import com.veltatra.util.AssetCopier;
import com.veltatra.util.DateFormatter;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.ProcessingInstruction;

/**
 * Write sms xml backup files.
 * This class called in backup tasks when backup
 * task is running.
 */

public class SmsXmlWriter {
    
    /**
     * Counts only messages selected for backup.
     */
    private static int countSelected(ArrayList<SmsEntry> messages) {
        // Runs before any element is written, so the root count matches the sms elements a run
        // that is not cancelled will write: 10 messages with 3 selected gives count 3.
        int count = 0;
        for (SmsEntry sms: messages) {
            if (sms.isSelected()) count++;
        }
        return count;
    }

    /**
     * Create xml element that will be applied to xml file.
     * @param doc xml document
     * @param rootElement xml root element
     * @param sms sms entity
     */
    private static void appendSmsElement(Document doc, Element rootElement, SmsEntry sms) {
        // sms element
        Element smsesElement = doc.createElement("sms");
        // The sms element is attached to the root before its children are filled, and children
        // appear in the order of the appends below; the parser reads every child except
        // readable_date, which is for display only.
        rootElement.appendChild(smsesElement);
        // Stores getId as id, which the parser reads back with setId.
        smsesElement.setAttribute("id", String.valueOf(sms.getId()));

        // address element
        Element addressElement = doc.createElement("address");
        // Each text field always gets a CDATA child, empty when the value is null, so the element
        // is always present and body or address text with markup characters needs no escaping.
        if (sms.getAddress() == null)
            addressElement.appendChild(doc.createCDATASection(""));
        else
            addressElement.appendChild(doc.createCDATASection(sms.getAddress()));
        smsesElement.appendChild(addressElement);

        // body element
        Element bodyElement = doc.createElement("body");
        if (sms.getBody() == null)
            bodyElement.appendChild(doc.createCDATASection(""));
        else
            bodyElement.appendChild(doc.createCDATASection(sms.getBody()));
        smsesElement.appendChild(bodyElement);

        // date element
        Element dateElement = doc.createElement("date");
        // Numeric fields are written as plain decimal text, which the parser reads back with
        // Long.parseLong or Integer.parseInt, so they must never be empty.
        dateElement.appendChild(doc.createTextNode(String.valueOf(sms.getDate())));
        smsesElement.appendChild(dateElement);

        // date_sent element
        Element dateSentElement = doc.createElement("date_sent");
        // Written for every message, including ones read on devices with no date_sent column,
        // where it holds the value SmsEntry starts with.
        dateSentElement.appendChild(doc.createTextNode(String.valueOf(sms.getDateSent())));
        smsesElement.appendChild(dateSentElement);

        // error_code element
        Element errorCodeElement = doc.createElement("error_code");
        errorCodeElement.appendChild(doc.createTextNode(String.valueOf(sms.getErrorCode())));
        smsesElement.appendChild(errorCodeElement);

        // locked element
        Element lockedElement = doc.createElement("locked");
        lockedElement.appendChild(doc.createTextNode(String.valueOf(sms.getLocked())));
        smsesElement.appendChild(lockedElement);

        // person element
        Element personElement = doc.createElement("person");
        if (sms.getPerson() == null)
            personElement.appendChild(doc.createCDATASection(""));
        else
            personElement.appendChild(doc.createCDATASection(sms.getPerson()));
        smsesElement.appendChild(personElement);

        // protocol element
        Element protocolElement = doc.createElement("protocol");
        protocolElement.appendChild(doc.createTextNode(String.valueOf(sms.getProtocol())));
        smsesElement.appendChild(protocolElement);

        // read element
        Element readElement = doc.createElement("read");
        readElement.appendChild(doc.createTextNode(String.valueOf(sms.getRead())));
        smsesElement.appendChild(readElement);

        // seen element
        Element seenElement = doc.createElement("seen");
        seenElement.appendChild(doc.createTextNode(String.valueOf(sms.getSeen())));
        smsesElement.appendChild(seenElement);

        // service_center element
        Element serviceCenterElement = doc.createElement("service_center");
        if (sms.getServiceCenter() == null)
            serviceCenterElement.appendChild(doc.createCDATASection(""));
        else
            serviceCenterElement.appendChild(doc.createCDATASection(sms.getServiceCenter()));
        smsesElement.appendChild(serviceCenterElement);

        // status element
        Element statusElement = doc.createElement("status");
        statusElement.appendChild(doc.createTextNode(String.valueOf(sms.getStatus())));
        smsesElement.appendChild(statusElement);

        // subject element
        Element subjectElement = doc.createElement("subject");
        if (sms.getSubject() == null)
            subjectElement.appendChild(doc.createCDATASection(""));
        else
            subjectElement.appendChild(doc.createCDATASection(sms.getSubject()));
        smsesElement.appendChild(subjectElement);

        // thread_id element
        Element threadIdElement = doc.createElement("thread_id");
        threadIdElement.appendChild(doc.createTextNode(String.valueOf(sms.getThreadId())));
        smsesElement.appendChild(threadIdElement);

        // type element
        Element typeElement = doc.createElement("type");
        typeElement.appendChild(doc.createTextNode(String.valueOf(sms.getType())));
        smsesElement.appendChild(typeElement);

        // readable_date element, created individually
        Element readableDateElement = doc.createElement("readable_date");
        // The same date value, formatted as day / month / year with a 24-hour time.
        readableDateElement.appendChild(doc.createTextNode(DateFormatter.formatDate(
                sms.getDate(), "dd / MM / yyyy HH:mm:ss")));
        smsesElement.appendChild(readableDateElement);

        // contact_name element, created individually
        Element contactNameElement = doc.createElement("contact_name");
        if (sms.getContactName() == null)
            contactNameElement.appendChild(doc.createCDATASection(""));
        else
            contactNameElement.appendChild(doc.createCDATASection(sms.getContactName()));
        smsesElement.appendChild(contactNameElement);

    }

    /**
     * Backup sms to xml file.
     * @param context current
     * @param messages sms list
     * @param mTimestamp current timestamp
     * @return whether success
     */
    public static boolean writeBackup(Context context, ArrayList<SmsEntry> messages, long mTimestamp) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // A new empty Document is made on each call, and the class has no static fields, so
            // calls share no DOM state.
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.newDocument();

            // root element
            Element rootElement = doc.createElement("smsses");
            doc.appendChild(rootElement);

            // content creating
            rootElement.setAttribute("count", String.valueOf(messages.size()));
            // date holds the raw timestamp passed in, the same value that names the file.
            rootElement.setAttribute("date", String.valueOf(mTimestamp));
            rootElement.setAttribute("version_code", String.valueOf(AppInfo.getVersionCode(context)));

            // document comment
            rootElement.appendChild(doc.createComment("This xml document created by Example Apps"));

            // Writes every message and ignores the selected flag, unlike writeBackupWithProgress.
            for (SmsEntry sms: messages) {
                appendSmsElement(doc, rootElement, sms);
            }
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();

            // output settings
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
            transformer.setOutputProperty(OutputKeys.METHOD, "xml");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            transformer.setOutputProperty(OutputKeys.VERSION, "1.0");
            transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
            // indent by 4 spaces
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");

            // processing instruction
            ProcessingInstruction pi = doc.createProcessingInstruction(
                    "xml-stylesheet", "type=\"text/xsl\" href=\"sms.xsl\"");
            // Inserted before the root so the stylesheet instruction comes ahead of the root
            // element in the output.
            doc.insertBefore(pi, rootElement);

            // write to file
            DOMSource source = new DOMSource(doc);
            // The name follows the pattern sms-yyyy_MM_dd_HH_mm_ss.xml, so two backups with
            // timestamps in the same second map to the same file.
            String filename = "sms-" + DateFormatter.formatDate(mTimestamp, "yyyy_MM_dd_HH_mm_ss") + ".xml";
            String directoryPath = BackupPaths.smsDir;
            //noinspection ResultOfMethodCallIgnored
            new File(directoryPath).mkdirs();
            StreamResult result = new StreamResult(new File(directoryPath + File.separator + filename));
            // The whole tree is written in one step, and a failure here is caught below as a
            // TransformerException and returns false.
            transformer.transform(source, result);
            // Runs only after the file is written, so a transform error returns false without
            // copying assets.
            AssetCopier.prepareSmsFiles(context);
            return true;
        } catch (ParserConfigurationException | TransformerException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Overload function for backup task called.
     * @param task AsyncTask
     * @param context current
     * @param messages sms array
     * @param mTimestamp current timestamp
     * @return whether success
     */
    public static boolean writeBackupWithProgress(
            BackupProgressTask task, final Context context, ArrayList<SmsEntry> messages, long mTimestamp) {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            DOMSource source;
            Document doc = db.newDocument();

            // root element
            Element rootElement = doc.createElement("smsses");
            doc.appendChild(rootElement);

            // content creating
            int count = countSelected(messages);
            rootElement.setAttribute("count", String.valueOf(count));
            rootElement.setAttribute("date", String.valueOf(mTimestamp));
            rootElement.setAttribute("version_code", String.valueOf(AppInfo.getVersionCode(context)));

            // document comment
            rootElement.appendChild(doc.createComment("This xml document created by Example Apps"));
            // The maximum is the selected count, to match the ++i updates below: with 3 selected,
            // the values sent are 1, 2 and 3.
            task.setMaxProgress(count);

            int i = 0;
            for (SmsEntry sms: messages) {
                // check the task whether cancelled
                if (task.isCancelled())
                    break;
                // Unselected messages are skipped without moving i, so progress counts only
                // written elements.
                if (sms.isSelected()) {
                    appendSmsElement(doc, rootElement, sms);
                    task.updateProgress(++i);
                }
            }
            // Only a run that was not cancelled writes the file and copies assets; the method
            // returns true after a cancel as well.
            if (!task.isCancelled()) {
                TransformerFactory transformerFactory = TransformerFactory.newInstance();
                Transformer transformer = transformerFactory.newTransformer();

                // output settings
                transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
                transformer.setOutputProperty(OutputKeys.METHOD, "xml");
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
                transformer.setOutputProperty(OutputKeys.VERSION, "1.0");
                transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
                // indent by 4 spaces
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");

                // processing instruction
                ProcessingInstruction pi = doc.createProcessingInstruction(
                        "xml-stylesheet", "type=\"text/xsl\" href=\"sms.xsl\"");
                doc.insertBefore(pi, rootElement);

                // write to file
                source = new DOMSource(doc);
                // Same naming and directory as writeBackup, so both methods put files of one
                // format in one place.
                String filename = "sms-" + DateFormatter.formatDate(mTimestamp, "yyyy_MM_dd_HH_mm_ss") + ".xml";
                String directoryPath = BackupPaths.smsDir;
                //noinspection ResultOfMethodCallIgnored
                new File(directoryPath).mkdirs();
                StreamResult result = new StreamResult(new File(directoryPath + File.separator + filename));
                transformer.transform(source, result);
                AssetCopier.prepareSmsFiles(context);
            }
            return true;
        } catch (ParserConfigurationException | TransformerException e) {
            e.printStackTrace();
            return false;
        }
    }

}
