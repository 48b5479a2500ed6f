package com.veltatra.backupall.calls.io;

import android.content.Context;

import com.veltatra.backupall.BackupPaths;
import com.veltatra.backupall.calls.model.CallLogEntry;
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

public class CallXmlWriter
{	
	private static int countSelected(ArrayList list)
	{
		int result = 0;
		for (CallLogEntry item : (ArrayList<CallLogEntry>) list)
		{
			if (item.isSelected())
			{
				result += 1;
			}
		}
		return result;
	}
	
    private static void appendCallElement
	(Document doc, Element rootElem, CallLogEntry log)
    {
        /* Create call element. */
        Element callElem = doc.createElement("call");
        rootElem.appendChild(callElem);

        /* Id. */
        callElem.setAttribute("id", String.valueOf(log.getId()));

        /* Date. (Time stamp) */
        Element dateElem = doc.createElement("date");
        dateElem.appendChild(doc.createTextNode(String.valueOf(log.getDate())));
        callElem.appendChild(dateElem);

        /* Readable date. */
        Element rDateElem = doc.createElement("readable_date");
        rDateElem.appendChild
		(doc.createTextNode(
            DateFormatter.formatDate(log.getDate(), "dd / MM / yyyy HH:mm:ss")));
        callElem.appendChild(rDateElem);

        /* Duration. */
        Element durationElem = doc.createElement("duration");
        durationElem.appendChild
		(doc.createTextNode(String.valueOf(log.getDuration())));
        callElem.appendChild(durationElem);

        /* Phone number. */
        Element numberElem = doc.createElement("number");
        numberElem.appendChild
		(doc.createTextNode(String.valueOf(log.getNumber())));
        callElem.appendChild(numberElem);

        /* type. */
        Element typeElem = doc.createElement("type");
        typeElem.appendChild
		(doc.createTextNode(String.valueOf(log.getType())));
        callElem.appendChild(typeElem);

        /* Contact name. */
        Element nameElem = doc.createElement("contact_name");
        if (log.getContactName() == null)
        {
            nameElem.appendChild(doc.createCDATASection(""));
        }
		else
        {	
            nameElem.appendChild
			(doc.createCDATASection(log.getContactName()));
        }
        callElem.appendChild(nameElem);
    }
	
    public static boolean writeCallsFile
	(Context context, ArrayList calls, long timeStamp)
	{
		boolean result = false;
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.newDocument();
			
            /* Create the root element. */
			Element rootElem = doc.createElement("calls");
			doc.appendChild(rootElem);
			rootElem.setAttribute("count", String.valueOf(calls.size()));
			rootElem.setAttribute("date", String.valueOf(timeStamp));
			rootElem.setAttribute(
				"version_code",
				String.valueOf(AppInfo.getVersionCode(context)));
			String comment = "This xml document created by P.I.V.";
			rootElem.appendChild(doc.createComment(comment));
			
            /* Add each call. */
            for (CallLogEntry log : (ArrayList<CallLogEntry>) calls)
            {
                appendCallElement(doc, rootElem, log);
            }

			TransformerFactory traFac = TransformerFactory.newInstance();
			Transformer trans = traFac.newTransformer();
			trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
			trans.setOutputProperty(OutputKeys.METHOD, "xml");
			trans.setOutputProperty(OutputKeys.INDENT, "yes");
			trans.setOutputProperty(OutputKeys.STANDALONE, "yes");
			trans.setOutputProperty(OutputKeys.VERSION, "1.0");
			trans.setOutputProperty(OutputKeys.ENCODING, "utf-8");
			trans.setOutputProperty(
				"{http://xml.apache.org/xslt}indent-amount", "4");

			String style = "type=\"text/xsl\" href=\"call.xsl\"";
			ProcessingInstruction pi =
				doc.createProcessingInstruction("xml-stylesheet", style);
			doc.insertBefore(pi, rootElem);
			
            /* Save the document to the disk file. */
            DOMSource src = new DOMSource(doc);

			String timeString =
				DateFormatter.formatDate(timeStamp, "yyyy_MM_dd_HH_mm_ss");
			String fileName = "calls-" + timeString + ".xml";
			String dirPath = BackupPaths.callDir;
			new File(dirPath).mkdirs();
			trans.transform(src, new StreamResult(
							   new File(dirPath + File.separator + fileName)));

			AssetCopier.prepareCallFiles(context);
			result = true;
		} catch (ParserConfigurationException | TransformerException ex)
		{
			result = false;
			ex.printStackTrace();
		}
		return result;
	}
	
    public static boolean writeCallsFileWithProgress
	(BackupProgressTask task, Context context, ArrayList calls, long timeStamp)
	{
		boolean result = false;
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.newDocument();

            /* Create the root element. */
			Element rootElem = doc.createElement("calls");
			doc.appendChild(rootElem);
			int count = countSelected(calls);
			rootElem.setAttribute("count", String.valueOf(count));
			rootElem.setAttribute("date", String.valueOf(timeStamp));
			rootElem.setAttribute(
				"version_code",
				String.valueOf(AppInfo.getVersionCode(context)));
			String comment = "This xml document created by P.I.V.";
			rootElem.appendChild(doc.createComment(comment));

			task.setMaxProgress(count);
			/* Add each call. */
			int current = 0;
			for (Object obj : calls)
            {
				if (task.isCancelled())
				{
					break;
				}
				CallLogEntry log = (CallLogEntry) obj;
				if (log.isSelected())
				{
					/* Create call element. */
					Element callElem = doc.createElement("call");
					rootElem.appendChild(callElem);

					/* Id. */
					callElem.setAttribute("id", String.valueOf(log.getId()));

					/* Date. (Time stamp) */
					Element dateElem = doc.createElement("date");
					dateElem.appendChild
						(doc.createTextNode(String.valueOf(log.getDate())));
					callElem.appendChild(dateElem);

					/* Readable date. */
					Element rDateElem = doc.createElement("readable_date");
					rDateElem.appendChild
						(doc.createTextNode(DateFormatter.formatDate(
											   log.getDate(), "dd / MM / yyyy HH:mm:ss")));
					callElem.appendChild(rDateElem);

					/* Duration. */
					Element durationElem = doc.createElement("duration");
					durationElem.appendChild
						(doc.createTextNode(String.valueOf(log.getDuration())));
					callElem.appendChild(durationElem);

					/* Phone number. */
					Element numberElem = doc.createElement("number");
					numberElem.appendChild
						(doc.createTextNode(String.valueOf(log.getNumber())));
					callElem.appendChild(numberElem);

					/* type. */
					Element typeElem = doc.createElement("type");
					typeElem.appendChild
						(doc.createTextNode(String.valueOf(log.getType())));
					callElem.appendChild(typeElem);

					/* Contact name. */
					Element nameElem = doc.createElement("contact_name");
					if (log.getContactName() == null)
					{
						nameElem.appendChild(doc.createCDATASection(""));
					}
					else
					{	
						nameElem.appendChild
							(doc.createCDATASection(log.getContactName()));
					}
					callElem.appendChild(nameElem);
			
					task.updateProgress(++current);
                }
            }

			if (!task.isCancelled())
			{
				TransformerFactory traFac = TransformerFactory.newInstance();
				Transformer trans = traFac.newTransformer();
				trans.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
				trans.setOutputProperty(OutputKeys.METHOD, "xml");
				trans.setOutputProperty(OutputKeys.INDENT, "yes");
				trans.setOutputProperty(OutputKeys.STANDALONE, "yes");
				trans.setOutputProperty(OutputKeys.VERSION, "1.0");
				trans.setOutputProperty(OutputKeys.ENCODING, "utf-8");
				trans.setOutputProperty(
					"{http://xml.apache.org/xslt}indent-amount", "4");

				String style = "type=\"text/xsl\" href=\"call.xsl\"";
				ProcessingInstruction pi =
					doc.createProcessingInstruction("xml-stylesheet", style);
				doc.insertBefore(pi, rootElem);
			
				/* Save the document to the disk file. */
				DOMSource src = new DOMSource(doc);

				String timeString =
					DateFormatter.formatDate(timeStamp, "yyyy_MM_dd_HH_mm_ss");
				String fileName = "calls-" + timeString + ".xml";
				String dirPath = BackupPaths.callDir;
				new File(dirPath).mkdirs();
				trans.transform(src, new StreamResult(
									new File(dirPath + File.separator + fileName)));

				AssetCopier.prepareCallFiles(context);
			}
			result = true;
		} catch (ParserConfigurationException | TransformerException ex)
		{
			result = false;
			ex.printStackTrace();
		}
		return result;
	}

}
