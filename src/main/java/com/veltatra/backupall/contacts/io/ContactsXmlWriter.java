/*
 * Serialises the selected contacts into one XML backup file and saves each contact photo as a
 * separate PNG. writeXml builds a DOM tree in memory: a root contacts element with count, date and
 * version_code attributes, then one contact element per selected entry with a child per data kind.
 * Photos are written to disk while the tree is being built. The XML itself is written only if the
 * task was not cancelled, with a stylesheet instruction pointing at contact.xsl. One formatted
 * timestamp names both the photo folder and the XML file.
 */
package com.veltatra.backupall.contacts.io;

import android.content.Context;
import android.util.Log;

import com.veltatra.backupall.BackupPaths;
import com.veltatra.backupall.contacts.model.AccountInfo;
import com.veltatra.backupall.contacts.model.Contact;
import com.veltatra.backupall.contacts.model.ContactRef;
import com.veltatra.backupall.contacts.model.Email;
import com.veltatra.backupall.contacts.model.Event;
import com.veltatra.backupall.contacts.model.InstantMessage;
import com.veltatra.backupall.contacts.model.InternetCall;
import com.veltatra.backupall.contacts.model.Nickname;
import com.veltatra.backupall.contacts.model.Organization;
import com.veltatra.backupall.contacts.model.Phone;
import com.veltatra.backupall.contacts.model.PostalAddress;
import com.veltatra.backupall.contacts.model.Relationship;
import com.veltatra.backupall.contacts.model.Website;
import com.veltatra.backupall.task.BackupProgressTask;
import com.veltatra.util.AppInfo;
import com.veltatra.util.AssetCopier;
import com.veltatra.util.DateFormatter;
import com.veltatra.util.ImageSaver;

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

public class ContactsXmlWriter {

    /**
     * Counts selected contacts; this is both the root count attribute and the progress maximum,
     * and writeXml advances progress once per selected contact, so the two agree.
     */
    private static int countSelected(ArrayList<Contact> contacts) {
        int size = 0;
        for (Contact contact : contacts) {
            if (contact.isSelected()) {
                size++;
            }
        }
        return size;
    }

    /**
     * Returns true once the loop and any file write finish, including when the task was cancelled
     * and no file was written. Returns false only when a ParserConfigurationException or
     * TransformerException is thrown; other exceptions, such as one from a null contacts list,
     * propagate to the caller.
     */
    public static boolean writeXml(BackupProgressTask task, Context context,
                                   ArrayList<Contact> contacts, long time) {
        try {
            // The whole tree is held in memory until it is serialised at the end; photo bytes go
            // straight to disk and never enter the tree.
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document document = builder.newDocument();

            // create root element contacts
            Element contactsRoot = document.createElement("contacts");
            document.appendChild(contactsRoot);
            // count is fixed before the loop, and the file is written only when the task was not
            // cancelled, so a written file holds exactly count contact elements.
            int size = countSelected(contacts);
            contactsRoot.setAttribute("count", String.valueOf(size));
            // date holds the caller's raw time value as a decimal string, not a formatted date;
            // the same value is formatted later to name the photo folder and the file.
            contactsRoot.setAttribute("date", String.valueOf(time));
            contactsRoot.setAttribute("version_code", String.valueOf(AppInfo.getVersionCode(context)));
            contactsRoot.appendChild(document.createComment("This xml document created by Sample Apps"));

            task.setMaxProgress(size);
            int i = 0;
            for (Contact contact : contacts) {
                if (task.isCancelled()) {
                    break;
                }
                if (!contact.isSelected()) {
                    continue;
                }
                // create contact
                Element contactElm = document.createElement("contact");
                contactsRoot.appendChild(contactElm);
                // This id also becomes the photo's file name further down.
                contactElm.setAttribute("id", String.valueOf(contact.getId()));
                // create name
                Element nameElm = document.createElement("name");
                // A null name still yields an empty name element, as do account, internet_call,
                // nickname, note and organization below. Every string attribute turns null into an
                // empty string, so a reader cannot tell null from empty.
                if (contact.getName() != null) {
                    nameElm.setAttribute("display_name", contact.getName().getDisplayName() == null ? "" : contact.getName().getDisplayName());
                    nameElm.setAttribute("family_name", contact.getName().getFamilyName() == null ? "" : contact.getName().getFamilyName());
                    nameElm.setAttribute("given_name", contact.getName().getGivenName() == null ? "" : contact.getName().getGivenName());
                    nameElm.setAttribute("middle_name", contact.getName().getMiddleName() == null ? "" : contact.getName().getMiddleName());
                    nameElm.setAttribute("phonetic_family_name", contact.getName().getPhoneticFamilyName() == null ? "" : contact.getName().getPhoneticFamilyName());
                    nameElm.setAttribute("phonetic_given_name", contact.getName().getPhoneticGivenName() == null ? "" : contact.getName().getPhoneticGivenName());
                    nameElm.setAttribute("phonetic_middle_name", contact.getName().getPhoneticMiddleName() == null ? "" : contact.getName().getPhoneticMiddleName());
                    nameElm.setAttribute("prefix", contact.getName().getPrefix() == null ? "" : contact.getName().getPrefix());
                    nameElm.setAttribute("suffix", contact.getName().getSuffix() == null ? "" : contact.getName().getSuffix());
                }
                contactElm.appendChild(nameElm);

                // create account
                Element accountElm = document.createElement("account");
                // The account's name and type go into the attributes name and type; a null account
                // leaves the element with no attributes.
                AccountInfo account = contact.getAccount();
                if (account != null) {
                    accountElm.setAttribute("name", account.getAccountName() == null ? "" : account.getAccountName());
                    accountElm.setAttribute("type", account.getAccountType() == null ? "" : account.getAccountType());
                }
                contactElm.appendChild(accountElm);

                // create addresses
                if (contact.getAddresses() != null) {
                    Element addressesElm = document.createElement("addresses");
                    for (PostalAddress address : contact.getAddresses()) {
                        Element addressElm = document.createElement("address");
                        addressElm.setAttribute("address", address.getFormattedAddress() == null ? "" : address.getFormattedAddress());
                        // The numeric type code is written as its decimal string, next to the
                        // label text.
                        addressElm.setAttribute("type", String.valueOf(address.getType()));
                        addressElm.setAttribute("label", address.getLabel() == null ? "" : address.getLabel());
                        addressElm.setAttribute("city", address.getCity() == null ? "" : address.getCity());
                        addressElm.setAttribute("country", address.getCountry() == null ? "" : address.getCountry());
                        addressElm.setAttribute("neighborhood", address.getNeighborhood() == null ? "" : address.getNeighborhood());
                        addressElm.setAttribute("pobox", address.getPobox() == null ? "" : address.getPobox());
                        addressElm.setAttribute("postcode", address.getPostcode() == null ? "" : address.getPostcode());
                        addressElm.setAttribute("region", address.getRegion() == null ? "" : address.getRegion());
                        addressElm.setAttribute("street", address.getStreet() == null ? "" : address.getStreet());
                        addressesElm.appendChild(addressElm);
                    }
                    contactElm.appendChild(addressesElm);
                }
                // create emails
                if (contact.getEmails() != null) {
                    Element emailsElm = document.createElement("emails");
                    for (Email item : contact.getEmails()) {
                        Element emailElm = document.createElement("email");
                        emailElm.setAttribute("address", item.getAddress() == null ? "" : item.getAddress());
                        emailElm.setAttribute("type", String.valueOf(item.getType()));
                        emailElm.setAttribute("label", item.getLabel() == null ? "" : item.getLabel());
                        emailsElm.appendChild(emailElm);
                    }
                    contactElm.appendChild(emailsElm);
                }
                // create events
                if (contact.getEvents() != null) {
                    Element eventsElm = document.createElement("events");
                    for (Event event : contact.getEvents()) {
                        Element eventElm = document.createElement("event");
                        // start_date is written as the stored string, with no date conversion.
                        eventElm.setAttribute("start_date", event.getStartDate() == null ? "" : event.getStartDate());
                        eventElm.setAttribute("type", String.valueOf(event.getType()));
                        eventElm.setAttribute("label", event.getLabel() == null ? "" : event.getLabel());
                        eventsElm.appendChild(eventElm);
                    }
                    contactElm.appendChild(eventsElm);
                }

                // create groups
                if (contact.getGroups() != null) {
                    Element groupsElm = document.createElement("groups");
                    for (ContactRef group : contact.getGroups()) {
                        Element groupElm = document.createElement("group");
                        groupElm.setAttribute("id", String.valueOf(group.getId()));
                        groupElm.setAttribute("group_name", group.getName() == null ? "" : group.getName());
                        // The group's own name goes into group_name, while name and type hold its
                        // account's name and type. Those two are left out entirely when the group
                        // has no account.
                        if (group.getAccount() != null) {
                            groupElm.setAttribute("name", group.getAccount().getAccountName() == null ? "" : group.getAccount().getAccountName());
                            groupElm.setAttribute("type", group.getAccount().getAccountType() == null ? "" : group.getAccount().getAccountType());
                        }
                        groupsElm.appendChild(groupElm);
                    }
                    contactElm.appendChild(groupsElm);
                }

                // create instant messages
                if (contact.getInstantMessages() != null) {
                    Element imsElm = document.createElement("ims");
                    for (InstantMessage im : contact.getInstantMessages()) {
                        Element imElm = document.createElement("im");
                        // The instant message address is stored under the attribute name, not
                        // address as it is for email and internet call.
                        imElm.setAttribute("name", im.getAddress() == null ? "" : im.getAddress());
                        imElm.setAttribute("type", String.valueOf(im.getType()));
                        imElm.setAttribute("label", im.getLabel() == null ? "" : im.getLabel());
                        imElm.setAttribute("protocol", im.getProtocol() == null ? "" : im.getProtocol());
                        imElm.setAttribute("custom_protocol", im.getCustomProtocol() == null ? "" : im.getCustomProtocol());
                        imsElm.appendChild(imElm);
                    }
                    contactElm.appendChild(imsElm);
                }
                // create internet call
                Element internetCallElm = document.createElement("internet_call");
                InternetCall internetCall = contact.getInternetCall();
                if (internetCall != null) {
                    internetCallElm.setAttribute("address", internetCall.getAddress() == null ? "" : internetCall.getAddress());
                    internetCallElm.setAttribute("type", String.valueOf(internetCall.getType()));
                    internetCallElm.setAttribute("label", internetCall.getLabel() == null ? "" : internetCall.getLabel());
                }
                contactElm.appendChild(internetCallElm);
                // create nickname
                Element nicknameElm = document.createElement("nickname");
                Nickname nickname = contact.getNickname();
                if (nickname != null) {
                    nicknameElm.setAttribute("name", nickname.getName() == null ? "" : nickname.getName());
                    nicknameElm.setAttribute("type", String.valueOf(nickname.getType()));
                    nicknameElm.setAttribute("label", nickname.getLabel() == null ? "" : nickname.getLabel());
                }
                contactElm.appendChild(nicknameElm);
                //create note
                Element noteElm = document.createElement("note");
                // The note is the only value stored as text content rather than as an attribute; a
                // null note becomes an empty text node.
                noteElm.appendChild(document.createTextNode(contact.getNote() == null ? "" : contact.getNote()));
                contactElm.appendChild(noteElm);
                // create organization
                Element organizationElm = document.createElement("organization");
                Organization organization = contact.getOrganization();
                if (organization != null) {
                    organizationElm.setAttribute("company", organization.getCompany() == null ? "" : organization.getCompany());
                    organizationElm.setAttribute("type", String.valueOf(organization.getType()));
                    organizationElm.setAttribute("label", organization.getLabel() == null ? "" : organization.getLabel());
                    organizationElm.setAttribute("title", organization.getTitle() == null ? "" : organization.getTitle());
                    organizationElm.setAttribute("department", organization.getDepartment() == null ? "" : organization.getDepartment());
                    organizationElm.setAttribute("job_description", organization.getJobDescription() == null ? "" : organization.getJobDescription());
                    organizationElm.setAttribute("office_location", organization.getOfficeLocation() == null ? "" : organization.getOfficeLocation());
                    organizationElm.setAttribute("phonetic_name", organization.getPhoneticName() == null ? "" : organization.getPhoneticName());
                    organizationElm.setAttribute("symbol", organization.getSymbol() == null ? "" : organization.getSymbol());
                }
                contactElm.appendChild(organizationElm);

                // create phones
                if (contact.getPhones() != null) {
                    Element phonesElm = document.createElement("phones");
                    for (Phone item : contact.getPhones()) {
                        Element phoneElm = document.createElement("phone");
                        phoneElm.setAttribute("number", item.getNumber() == null ? "" : item.getNumber());
                        phoneElm.setAttribute("type", String.valueOf(item.getType()));
                        phoneElm.setAttribute("label", item.getLabel() == null ? "" : item.getLabel());
                        phonesElm.appendChild(phoneElm);
                    }
                    contactElm.appendChild(phonesElm);
                }

                // create relationships
                if (contact.getRelationships() != null) {
                    Element relationshipsElm = document.createElement("relationships");
                    for (Relationship rel : contact.getRelationships()) {
                        Element relElm = document.createElement("relationship");
                        relElm.setAttribute("name", rel.getName() == null ? "" : rel.getName());
                        relElm.setAttribute("type", String.valueOf(rel.getType()));
                        relElm.setAttribute("label", rel.getLabel() == null ? "" : rel.getLabel());
                        relationshipsElm.appendChild(relElm);
                    }
                    contactElm.appendChild(relationshipsElm);
                }

                // create websites
                if (contact.getWebsites() != null) {
                    Element websitesElm = document.createElement("websites");
                    for (Website website : contact.getWebsites()) {
                        Element websiteElm = document.createElement("website");
                        websiteElm.setAttribute("url", website.getUrl() == null ? "" : website.getUrl());
                        websiteElm.setAttribute("type", String.valueOf(website.getType()));
                        websiteElm.setAttribute("label", website.getLabel() == null ? "" : website.getLabel());
                        websitesElm.appendChild(websiteElm);
                    }
                    contactElm.appendChild(websitesElm);
                }

                // create photo
                if (contact.getPhoto() != null && contact.getPhoto().getData() != null) {
                    Log.v("ContactsDocumentWriter", contact.getId() + " is storing to sdcard");
                    Element photoElm = document.createElement("photo");
                    // save image as <date_time>/<contact id>.png inside the contacts directory
                    String individualPath = DateFormatter.formatDate(time, "yyyy_MM_dd_HH_mm_ss");
                    final String path = BackupPaths.contactDir + File.separator + individualPath;
                    // path is set only when ImageSaver reports success; on failure the photo
                    // element is still appended, but with no path.
                    if (ImageSaver.saveImage(contact.getPhoto().getData(), path, String.valueOf(contact.getId()))) {

                        // The path is relative to contactDir, where the XML file is also saved,
                        // and always uses "/" regardless of the platform separator.
                        photoElm.setAttribute("path", individualPath + "/" + contact.getId() + ".png");
                    }
                    contactElm.appendChild(photoElm);
                }
                // iterate
                i++;
                // Incremented after each written contact, so progress runs from 1 to count.
                task.updateProgress(i);
            }
            // A cancellation at any point during the loop leaves no XML file, but photos already
            // saved stay on disk.
            if (!task.isCancelled()) {
                // create document and save to file
                TransformerFactory tf = TransformerFactory.newInstance();
                Transformer transformer = tf.newTransformer();
                // These properties ask for an XML declaration marked standalone, with version 1.0,
                // UTF-8 encoding and indented output. The Apache indent-amount key sets four-space
                // indentation on transformers that support it.
                transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
                transformer.setOutputProperty(OutputKeys.METHOD, "xml");
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
                transformer.setOutputProperty(OutputKeys.VERSION, "1.0");
                transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");

                // The stylesheet instruction is inserted before the root element so it sits in the
                // document prolog. Its href is relative, so contact.xsl is resolved against the
                // XML file's own directory.
                ProcessingInstruction instruction = document.createProcessingInstruction("xml-stylesheet",
                        "type=\"text/xsl\" href=\"contact.xsl\"");
                document.insertBefore(instruction, contactsRoot);
                // Called after every node is in place, so adjacent text nodes are merged before
                // serialisation.
                document.normalizeDocument();
                DOMSource source = new DOMSource(document);

                // Uses the same pattern as the photo folder, so one run's file and photo folder
                // share a timestamp; two runs in the same second produce the same file name.
                String fileName = "contacts-" + DateFormatter.formatDate(time, "yyyy_MM_dd_HH_mm_ss") + ".xml";
                File path = new File(BackupPaths.contactDir);
                // Creates contactDir and any missing parents before the stream is opened; the
                // boolean result is ignored.
                path.mkdirs();

                StreamResult result = new StreamResult(new File(BackupPaths.contactDir + File.separator +
                        fileName));
                transformer.transform(source, result);
                // Reached only after transform returns without throwing, so a cancelled or failed
                // run skips this call.
                AssetCopier.prepareContactFiles(context);
                Log.v("ContactsDocumentWriter", "created contact xsl");
            }
            return true;
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
        return false;
    }
}
