/*
 * Reads a contacts backup written as XML into Contact model objects. parseHeader streams the file
 * with a pull parser and stops at the first contacts start tag, reading only the count and
 * timestamp. parseContacts loads the whole file into a DOM, sets the task's progress maximum from
 * the root count attribute, and builds one Contact per contact element. parseContact hands each
 * element to one helper per field group; list helpers return an empty list when no child matches,
 * and single-value helpers read only the first match. Photos are decoded from image files under
 * BackupPaths.contactDir.
 */
package com.veltatra.backupall.contacts.io;

import android.graphics.BitmapFactory;

import com.veltatra.backupall.BackupPaths;
import com.veltatra.backupall.backup.BackupHeader;
import com.veltatra.backupall.contacts.model.AccountInfo;
import com.veltatra.backupall.contacts.model.Contact;
import com.veltatra.backupall.contacts.model.Email;
import com.veltatra.backupall.contacts.model.Event;
import com.veltatra.backupall.contacts.model.InstantMessage;
import com.veltatra.backupall.contacts.model.InternetCall;
import com.veltatra.backupall.contacts.model.Nickname;
import com.veltatra.backupall.contacts.model.Organization;
import com.veltatra.backupall.contacts.model.PersonName;
import com.veltatra.backupall.contacts.model.Phone;
import com.veltatra.backupall.contacts.model.Photo;
import com.veltatra.backupall.contacts.model.PostalAddress;
import com.veltatra.backupall.contacts.model.Relationship;
import com.veltatra.backupall.contacts.model.Website;
import com.veltatra.backupall.task.BackupProgressTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ContactsXmlParser {
	
	/**
	 * Uses only the first account element below the contact, which must exist; a missing name or
	 * type attribute is stored as the empty string that DOM getAttribute returns.
	 */
	private static AccountInfo parseAccount(Element contact) {
		
		NodeList nodes;
		AccountInfo account = new AccountInfo();
		
		nodes = contact.getElementsByTagName("account");
		account.setAccountName(((Element)nodes.item(0)).getAttribute("name"));
		account.setAccountType(((Element)nodes.item(0)).getAttribute("type"));
		
		return account;
		
	}

    /**
     * Returns null when parsing or reading fails. If no contacts element is found, the BackupHeader
     * is returned with no count or timestamp set.
     */
    public static BackupHeader parseHeader(File file){

        BackupHeader header = null;

        XmlPullParserFactory parserFactory;

        try (FileInputStream fis = new FileInputStream(file)) {

            // get a parser
            parserFactory = XmlPullParserFactory.newInstance();
            // set the parser to be namespace aware
            parserFactory.setNamespaceAware(true);
            XmlPullParser parser = parserFactory.newPullParser();
            // pass in the file to the parser
            parser.setInput(fis, "utf-8");
            int eventType = parser.getEventType();
            // loop over the entries
            header = new BackupHeader();
            // Advances one event at a time until END_DOCUMENT or the contacts tag, whichever comes
            // first.
            while (eventType != XmlPullParser.END_DOCUMENT) {

                if (eventType == XmlPullParser.START_TAG) {

                    if (parser.getName().equals("contacts")) {
                        // Reads attributes by position, so count must be the first attribute and
                        // timestamp the second; a non-numeric value throws NumberFormatException,
                        // which the catch below does not handle.
                        header.setCount(Integer.parseInt(parser.getAttributeValue(0)));
                        header.setTimestamp(Long.parseLong(parser.getAttributeValue(1)));
                        // Stopping here leaves the rest of the file unread, since the header is
                        // held on the opening tag.
                        break;
                    }

                }

                eventType = parser.next();

            }

        } catch (XmlPullParserException | IOException e) {
            header = null;
            e.printStackTrace();
        }

        return header;

    }

	/**
	 * Throws on read or parse errors instead of returning null, unlike parseHeader. The returned
	 * list keeps document order and holds only the contacts parsed before a cancellation.
	 */
	public static ArrayList<Contact> parseContacts(BackupProgressTask task, String path)
            throws IOException, ParserConfigurationException, SAXException {

        ArrayList<Contact> result = new ArrayList<Contact>();
		File file = new File(path);
		DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
		try {
			// When the factory supports this feature, a document with a DOCTYPE declaration fails
			// to parse; when it does not, setFeature throws and the catch lets parsing continue
			// without it.
			fac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// the platform parser does not know this feature
		}
		DocumentBuilder builder = fac.newDocumentBuilder();
		Document doc = builder.parse(file);
		Element root = doc.getDocumentElement();
        // The root count attribute must be numeric; it sets the progress range even if the file
        // holds a different number of contact elements.
        task.setMaxProgress(Integer.parseInt(root.getAttribute("count")));
		// Collects contact elements at any depth below the document, in document order.
		NodeList contacts = doc.getElementsByTagName("contact");
		int i;

		for (i = 0; i < contacts.getLength(); i++) {
			
			// Checked before each contact, so a cancel takes effect at the next element and
			// returns what was built so far.
			if (task.isCancelled()) {
				break;
			}

			Contact contact = parseContact(contacts, i);

            result.add(contact);

            // Reports the zero-based index after adding, so with three contacts the task sees 0, 1
            // and 2 and never the count itself.
            task.updateProgress(i);

        }
		
		return result;
		
	}
	
	/**
	 * Builds one PostalAddress per address element below the contact; absent attributes are stored
	 * as empty strings, but type must parse as an int or NumberFormatException ends the whole
	 * parse.
	 */
	private static ArrayList<PostalAddress> parseAddresses(Element contact) {
		
		NodeList addresses;
		ArrayList<PostalAddress> result;
		PostalAddress address;
		int i;
		
		addresses = contact.getElementsByTagName("address");
		result = new ArrayList<PostalAddress>();
		
		for (i = 0; i < addresses.getLength(); i++) {
			address = new PostalAddress();
			address.setCity(((Element)addresses.item(i)).getAttribute("city"));
			address.setCountry(((Element)addresses.item(i)).getAttribute("country"));
			address.setFormattedAddress(((Element)addresses.item(i)).getAttribute("address"));
			address.setLabel(((Element)addresses.item(i)).getAttribute("label"));
			address.setNeighborhood(((Element)addresses.item(i)).getAttribute("neighborhood"));
			address.setPobox(((Element)addresses.item(i)).getAttribute("pobox"));
			address.setPostcode(((Element)addresses.item(i)).getAttribute("postcode"));
			address.setRegion(((Element)addresses.item(i)).getAttribute("region"));
			address.setStreet(((Element)addresses.item(i)).getAttribute("street"));
			address.setType(Integer.parseInt(((Element)addresses.item(i)).getAttribute("type")));
			result.add(address);
		}
		
		return result;
		
	}
	
	/**
	 * Maps the element at index counter to a Contact with a numeric id; the new contact starts
	 * neither selected nor visible. Each helper reads its own tags from the same element, so the
	 * order of the calls does not change the result.
	 */
	private static Contact parseContact(NodeList contacts, int counter) {

		Contact c;
		Element contact;
		
		c = new Contact();
		contact = ((Element)contacts.item(counter));
		
		c.setId(Integer.parseInt(contact.getAttribute("id")));
		c.setAccount(parseAccount(contact));
		c.setAddresses(parseAddresses(contact));
		c.setSelected(false);
		c.setVisible(false);
		c.setEmails(parseEmails(contact));
		c.setEvents(parseEvents(contact));
		c.setInstantMessages(parseInstantMessages(contact));
		c.setNickname(parseNickname(contact));
		c.setNote(parseNote(contact));
		c.setOrganization(parseOrganization(contact));
		c.setPhones(parsePhones(contact));
		c.setPhoto(parsePhoto(contact));
		c.setRelationships(parseRelationships(contact));
		c.setInternetCall(parseInternetCall(contact));
		c.setName(parseName(contact));
		c.setWebsites(parseWebsites(contact));
		
		return c;

	}
	
	/**
	 * Same pattern as addresses: every email element needs a numeric type attribute.
	 */
	private static ArrayList<Email> parseEmails(Element contact) {
		
		NodeList emails;
		ArrayList<Email> result;
		Email email;
		int i;
		
		emails = contact.getElementsByTagName("email");
		result = new ArrayList<Email>();
		
		for (i = 0; i < emails.getLength(); i++) {
			email = new Email();
			email.setAddress(((Element)emails.item(i)).getAttribute("address"));
			email.setLabel(((Element)emails.item(i)).getAttribute("label"));
			email.setType(Integer.parseInt(((Element)emails.item(i)).getAttribute("type")));
			result.add(email);
		}
		
		return result;
		
	}

	/**
	 * The start_date attribute is kept as the raw string, with no date parsing.
	 */
	private static ArrayList<Event> parseEvents(Element element) {
		
		NodeList events;
		ArrayList<Event> result;
		Event event;
		int i;
		
		events = element.getElementsByTagName("event");
		result = new ArrayList<Event>();
		
		for (i = 0; i < events.getLength(); i++) {
			event = new Event();
			event.setStartDate(((Element)events.item(i)).getAttribute("start_date"));
			event.setLabel(((Element)events.item(i)).getAttribute("label"));
			event.setType(Integer.parseInt(((Element)events.item(i)).getAttribute("type")));
			result.add(event);
		}
		
		return result;
		
	}

	private static ArrayList<InstantMessage> parseInstantMessages(Element element) {
		
		NodeList ims;
		ArrayList<InstantMessage> result;
		InstantMessage im;
		int i;
		
		ims = element.getElementsByTagName("im");
		result = new ArrayList<InstantMessage>();
		
		for (i = 0; i < ims.getLength(); i++) {
			im = new InstantMessage();
			// The im element's name attribute becomes the address.
			im.setAddress(((Element)ims.item(i)).getAttribute("name"));
			im.setLabel(((Element)ims.item(i)).getAttribute("label"));
			im.setType(Integer.parseInt(((Element)ims.item(i)).getAttribute("type")));
			im.setCustomProtocol(((Element)ims.item(i)).getAttribute("custom_protocol"));
			im.setProtocol(((Element)ims.item(i)).getAttribute("protocol"));
			result.add(im);
		}
		
		return result;
		
	}

	/**
	 * Requires a nickname element and uses the first one. An empty name yields null, and label and
	 * type are read only for a non-empty name, so a nameless nickname may omit a numeric type.
	 */
	private static Nickname parseNickname(Element element) {
		
		NodeList nicknames;
		Nickname n;
		
		nicknames = element.getElementsByTagName("nickname");
		n = new Nickname();
		n.setName(((Element)nicknames.item(0)).getAttribute("name"));
		if (n.getName() == null || n.getName().equals("")) {
			n = null;
		} else {
			n.setLabel(((Element)nicknames.item(0)).getAttribute("label"));
			n.setType(Integer.parseInt(((Element)nicknames.item(0)).getAttribute("type")));
		}
		
		return n;
		
	}

	private static String parseNote(Element element) {
		NodeList note;

        note = element.getElementsByTagName("note");

        // Requires a note element. Returns the value of its first child node, normally the text,
        // or null when the element has no children.
        if(note.item(0).getFirstChild() != null)
            return note.item(0).getFirstChild().getNodeValue();
        else
            return null;

	}

	/**
	 * Returns null both when there is no organization element and when its type attribute is
	 * empty, so an organization that gives only a company and title is dropped.
	 */
	private static Organization parseOrganization(Element element) {
		
		NodeList orgs;
		Organization o;
		String type;
		
		orgs = element.getElementsByTagName("organization");
		o = new Organization();
		
		if (orgs.item(0) == null) {
			return null;
		}
		
		o.setCompany(((Element)orgs.item(0)).getAttribute("company"));
		o.setTitle(((Element)orgs.item(0)).getAttribute("title"));
		
		type = ((Element)orgs.item(0)).getAttribute("type");
		if (type != null && !type.equals("")) {
			o.setType(Integer.parseInt(type));
		} else {
			return null;
		}
		
		o.setLabel(((Element)orgs.item(0)).getAttribute("label"));
		o.setDepartment(((Element)orgs.item(0)).getAttribute("department"));
		o.setJobDescription(((Element)orgs.item(0)).getAttribute("job_description"));
		o.setOfficeLocation(((Element)orgs.item(0)).getAttribute("office_location"));
		o.setPhoneticName(((Element)orgs.item(0)).getAttribute("phonetic_name"));
		o.setSymbol(((Element)orgs.item(0)).getAttribute("symbol"));
		
		return o;
		
	}

	/**
	 * The number attribute is kept as text, so formatting such as spaces or a leading plus
	 * survives.
	 */
	private static ArrayList<Phone> parsePhones(Element element) {
		
		NodeList phones;
		ArrayList<Phone> result;
		Phone phone;
		int i;
		
		phones = element.getElementsByTagName("phone");
		result = new ArrayList<Phone>();
		
		for (i = 0; i < phones.getLength(); i++) {
			phone = new Phone();
			phone.setNumber(((Element)phones.item(i)).getAttribute("number"));
			phone.setLabel(((Element)phones.item(i)).getAttribute("label"));
			phone.setType(Integer.parseInt(((Element)phones.item(i)).getAttribute("type")));
			result.add(phone);
		}
		
		return result;
		
	}

	/**
	 * The path attribute is stored as the label and resolved under BackupPaths.contactDir.
	 * BitmapFactory.decodeFile returns null when the file cannot be decoded, so the bitmap may be
	 * null.
	 */
	private static Photo parsePhoto(Element element) {
		
		NodeList photos;
		Photo p;
		
		photos = element.getElementsByTagName("photo");
		p = new Photo();
		
		// Without a photo element no file is read and the contact gets no Photo.
		if (photos.item(0) == null) {
			return null;
		}
		
		p.setLabel(((Element)photos.item(0)).getAttribute("path"));
		p.setBitmap(BitmapFactory.decodeFile(BackupPaths.contactDir
                + File.separator
                + p.getLabel()));
		
		return p;
		
	}

	/**
	 * Copies name, label and numeric type from each relationship element, in document order.
	 */
	private static ArrayList<Relationship> parseRelationships(Element element) {
		
		NodeList relationships;
		ArrayList<Relationship> result;
		Relationship relationship;
		int i;
		
		relationships = element.getElementsByTagName("relationship");
		result = new ArrayList<Relationship>();
		
		for (i = 0; i < relationships.getLength(); i++) {
			relationship = new Relationship();
			relationship.setName(((Element)relationships.item(i)).getAttribute("name"));
			relationship.setLabel(((Element)relationships.item(i)).getAttribute("label"));
			relationship.setType(Integer.parseInt(((Element)relationships.item(i)).getAttribute("type")));
			result.add(relationship);
		}
		
		return result;
		
	}

	/**
	 * Requires an internet_call element. An empty address returns null before the type is parsed,
	 * so only a call with an address needs a numeric type.
	 */
	private static InternetCall parseInternetCall(Element element) {
		
		InternetCall result;
		NodeList internetcall;
		
		internetcall = element.getElementsByTagName("internet_call");
		result = new InternetCall();
		
		result.setAddress(((Element)internetcall.item(0)).getAttribute("address"));
		if (result.getAddress() == null || result.getAddress().equals("")) {
			return null;
		}
		
		result.setLabel(((Element)internetcall.item(0)).getAttribute("label"));
		result.setType(Integer.parseInt(((Element)internetcall.item(0)).getAttribute("type")));
		
		return result;
		
	}
	
	/**
	 * Requires a name element and then never returns null; a missing display_name is stored as an
	 * empty string, not null, so ContactNameComparator sorts such a contact ahead of named ones,
	 * because an empty string compares lowest.
	 */
	private static PersonName parseName(Element element) {
		
		NodeList names;
		PersonName p;
		
		names = element.getElementsByTagName("name");
		p = new PersonName();
		
		p.setDisplayName(((Element)names.item(0)).getAttribute("display_name"));
		p.setFamilyName(((Element)names.item(0)).getAttribute("family_name"));
		p.setGivenName(((Element)names.item(0)).getAttribute("given_name"));
		p.setMiddleName(((Element)names.item(0)).getAttribute("middle_name"));
		p.setPhoneticFamilyName(((Element)names.item(0)).getAttribute("phonetic_family_name"));
		p.setPhoneticGivenName(((Element)names.item(0)).getAttribute("phonetic_given_name"));
		p.setPhoneticMiddleName(((Element)names.item(0)).getAttribute("phonetic_middle_name"));
		p.setPrefix(((Element)names.item(0)).getAttribute("prefix"));
		p.setSuffix(((Element)names.item(0)).getAttribute("suffix"));
		
		return p;
		
	}

	/**
	 * Builds one Website per website element, in document order; each needs a numeric type
	 * attribute.
	 */
	private static ArrayList<Website> parseWebsites(Element element) {
		
		NodeList websites;
		ArrayList<Website> result;
		Website website;
		int i;
		
		websites = element.getElementsByTagName("website");
		result = new ArrayList<Website>();
		
		for (i = 0; i < websites.getLength(); i++) {
			website = new Website();
			website.setUrl(((Element)websites.item(i)).getAttribute("url"));
			website.setLabel(((Element)websites.item(i)).getAttribute("label"));
			website.setType(Integer.parseInt(((Element)websites.item(i)).getAttribute("type")));
			result.add(website);
		}
		
		return result;
		
	}

}
