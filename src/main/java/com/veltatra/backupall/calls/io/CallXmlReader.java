/*
 * Reads call backup XML files in two ways. readHeader streams through the file with a pull parser
 * only as far as the root calls element, to get its count and timestamp. parseCallsFile loads the
 * whole file as a DOM and turns each call element into a CallLogEntry, using parseCallNode and
 * getElementText for each element. The DOM path reports progress to a BackupProgressTask and stops
 * when the task is cancelled.
 */
package com.veltatra.backupall.calls.io;

import com.veltatra.backupall.backup.BackupHeader;
import com.veltatra.backupall.calls.model.CallLogEntry;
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

public class CallXmlReader
{
	/**
	 * Extracts a call from the {@code Node} at the given index.
	 * <p/>
	 * A call is represented by a {@code Node} in the following format.
	 * 
	 * <pre>
	 * &lt;call id="{id}"&gt;&lt;date&gt;{date}&lt;/date&gt;&lt;readable_date&gt;{readable_date}&lt;/readable_date&gt;&lt;duration&gt;{duration}&lt;/duration&gt;&lt;number&gt;{number}&lt;/number&gt;&lt;type&gt;{type}&lt;/type&gt;&lt;contact_name&gt;{contact_name}&lt;/contact_name&gt;&lt;/call&gt;
	 * </pre>
	 */
	private static CallLogEntry parseCallNode(NodeList nodes, int index)
	{
		CallLogEntry result = new CallLogEntry();

		// The id attribute and the date, duration and type elements are required. A missing
		// element or text child throws NullPointerException, and a non-numeric value throws
		// NumberFormatException. The readable_date element is never read.
		Element item = (Element) nodes.item(index);
		result.setId(Integer.parseInt(item.getAttribute("id")));

		Element childElement =
			(Element) item.getElementsByTagName("date").item(0);
		Node child = childElement.getFirstChild();
		result.setDate(Long.parseLong(child.getNodeValue()));

		childElement = (Element) item.getElementsByTagName("duration").item(0);
		child = childElement.getFirstChild();
		result.setDuration(Integer.parseInt(child.getNodeValue()));

		NodeList nl = item.getElementsByTagName("number");
		// An empty number element leaves the number null rather than empty.
		if ((nl.item(0).getFirstChild()) != null)
		{
			result.setNumber(nl.item(0).getFirstChild().getNodeValue());
		}

		childElement = (Element) item.getElementsByTagName("type").item(0);
		child = childElement.getFirstChild();
		result.setType(Integer.parseInt(child.getNodeValue()));
		
		nl = item.getElementsByTagName("contact_name");
		// The writer stores the name as a CDATA section, which getElementText accepts because a
		// CDATA section is a kind of CharacterData.
		if ((nl.item(0).getFirstChild()) != null)
		{
			result.setContactName(getElementText((Element) nl.item(0)));
		}

		return result;
	}

	/**
	 * Returns the count and date of the first &lt;calls&gt; element.
	 * Returns 'null' if the file can't be read.
	 * 
	 * @param file
	 * @return The header info.
	 */
	public static BackupHeader readHeader(File file)
	{
		BackupHeader header = null;
		try (FileInputStream in = new FileInputStream(file))
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(in, "utf-8");
			int eventType = xpp.getEventType();

			header = new BackupHeader();
			// Stops at the first calls start tag; if there is none, the loop reaches END_DOCUMENT
			// and an empty header is returned rather than null.
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if ((eventType == XmlPullParser.START_TAG)
					&& (xpp.getName().equals("calls")))
				{
					// Attributes are taken by position, not by name: the first must be the count
					// and the second the timestamp, so attribute order in the file matters. A
					// non-numeric value throws NumberFormatException, which is not caught here.
					header.setCount(Integer.parseInt(xpp.getAttributeValue(0)));
					header.setTimestamp(Long.parseLong(xpp.getAttributeValue(1)));
					break;
				}
				eventType = xpp.next();
			}

		} catch (XmlPullParserException | IOException t)
		{
			t.printStackTrace();
			header = null;
		}
		return header;
	}

	/**
	 * Returns the character data of the element's first child, or "".
	 */
	private static String getElementText(Element elem)
	{
		String result = "";
		Node child = elem.getFirstChild();
		// Only a first child that is text or CDATA counts; any other first child, or none at all,
		// yields the empty string.
		if (child instanceof CharacterData)
		{
			result = ((CharacterData) child).getData();
		}
		return result;
	}

	/**
	 * Parses all calls of a call backup file, reporting progress to the task.
	 */
	public static ArrayList parseCallsFile(BackupProgressTask task, String path)
		throws IOException, ParserConfigurationException, SAXException
	{
		/* Create a new ArrayList to hold CallLogEntry. */
		ArrayList list = new ArrayList();

		/*
		 * Create a new instance of a Document Build Factory by calling its
		 * static newInstance() method.
		 */
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		/* Create a new instance of a Document Builder. */
		DocumentBuilder db = dbf.newDocumentBuilder();
		/*
		 * Open the file that holds the call XML data and parse the data into a
		 * Document.
		 */
		Document doc = db.parse(new File(path));
		Element rootElem = doc.getDocumentElement();
		// The count attribute only sizes the progress bar, because the loop runs over the call
		// elements actually present. A wrong count just misreports progress, and a missing or
		// non-numeric one throws NumberFormatException.
		int count = Integer.parseInt(rootElem.getAttribute("count"));
		task.setMaxProgress(count);
		/* Create a NodeList, which will contain each Node within the document. */
		NodeList nodes = doc.getElementsByTagName("call");

		/* Start looping through the nodes, in order to populate the ArrayList. */
		for (int idx = 0; (idx < nodes.getLength()) && !task.isCancelled(); idx++)
		{
			list.add(parseCallNode(nodes, idx));
			task.updateProgress(idx);
		}
		return list;
	}
}
