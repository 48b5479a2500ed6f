/*
 * Turns one Contact into ContentProviderOperation inserts for the Android contacts provider,
 * appending them to a list the caller owns. addRawContact adds the RawContacts row, and every
 * other method adds Data rows whose raw contact id is a back reference to the result of operation
 * 0 in that same list. The raw-contact insert therefore has to be the first entry, so a list
 * should carry one contact, start with addRawContact, and be applied as one batch. Each method
 * adds nothing when the part of the contact it handles is null, or, for lists and the note, empty.
 */
package com.veltatra.backupall.contacts.provider;

import android.content.ContentProviderOperation;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;

import com.veltatra.backupall.BackupPaths;
import com.veltatra.backupall.contacts.model.Contact;
import com.veltatra.backupall.contacts.model.Email;
import com.veltatra.backupall.contacts.model.Event;
import com.veltatra.backupall.contacts.model.InstantMessage;
import com.veltatra.backupall.contacts.model.Phone;
import com.veltatra.backupall.contacts.model.PostalAddress;
import com.veltatra.backupall.contacts.model.Relationship;
import com.veltatra.backupall.contacts.model.Website;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * Stateless helpers; the only state is the operation list passed in, and the order of calls
 * decides the order of rows in the batch.
 */
public class ContactOperations {

    /**
     * This must be the first call on an empty list, because the Data inserts from the other
     * methods read the id produced by operation index 0. With no account set, no RawContacts
     * insert is added at all, and nothing else here adds one.
     */
    public static void addRawContact(ArrayList<ContentProviderOperation> ops, Contact contact) {
        if (contact.getAccount() != null) {
            // The account type and name decide which account owns the new raw contact; both come
            // straight from the AccountInfo attached to the contact.
            ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, contact.getAccount().getAccountType())
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, contact.getAccount().getAccountName())
                    .build());
        }
    }

    /**
     * Adds one StructuredPostal row per address, in list order. A contact with two addresses adds
     * two operations, each pointing back to operation 0.
     */
    public static void addPostalAddresses(ArrayList<ContentProviderOperation> ops, Contact contact) {
        if (contact.getAddresses() != null && contact.getAddresses().size() >= 1) {
            for (PostalAddress address : contact.getAddresses()) {
                // withValueBackReference(RAW_CONTACT_ID, 0) fills the column, when the batch runs,
                // with the id from the URI returned by operation 0. That is the row from
                // addRawContact, which is why that call has to come first.
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, address.getCity())
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, address.getCountry())
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, address.getFormattedAddress())
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD, address.getNeighborhood())
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.POBOX, address.getPobox())
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, address.getPostcode())
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.REGION, address.getRegion())
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, address.getStreet())
                        .withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, address.getType());

                // LABEL is written only for TYPE_CUSTOM. An address typed TYPE_HOME gets no LABEL
                // column even if getLabel returns text, while a custom type relies on the label to
                // name it. The same rule is repeated for every typed kind below.
                if (address.getType() == ContactsContract.CommonDataKinds.StructuredPostal.TYPE_CUSTOM) {
                    builder.withValue(ContactsContract.CommonDataKinds.StructuredPostal.LABEL, address.getLabel());
                }

                ops.add(builder.build());

            }
        }
    }

    /**
     * Adds one Email row per address. A null or empty list adds nothing.
     */
    public static void addEmails(ArrayList<ContentProviderOperation> ops, Contact contact) {
        if (contact.getEmails() != null && contact.getEmails().size() >= 1) {
            for (Email email : contact.getEmails()) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, email.getAddress())
                        .withValue(ContactsContract.CommonDataKinds.Email.TYPE, email.getType());
                // Only a custom email type carries its label.
                if (email.getType() == ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM) {
                    builder.withValue(ContactsContract.CommonDataKinds.Email.LABEL, email.getLabel());
                }
                ops.add(builder.build());
            }
        }
    }

    /**
     * Adds one Event row per event, with the start date passed through exactly as the model stores
     * it.
     */
    public static void addEvents(ArrayList<ContentProviderOperation> ops, Contact contact) {
        if (contact.getEvents() != null && contact.getEvents().size() >= 1) {
            for (Event e : contact.getEvents()) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Event.START_DATE, e.getStartDate())
                        .withValue(ContactsContract.CommonDataKinds.Event.TYPE, e.getType());
                // The label is kept only when the event type is custom.
                if (e.getType() == ContactsContract.CommonDataKinds.Event.TYPE_CUSTOM) {
                    builder.withValue(ContactsContract.CommonDataKinds.Event.LABEL, e.getLabel());
                }
                ops.add(builder.build());
            }
        }
    }

    /**
     * Adds one Im row per entry. CUSTOM_PROTOCOL is written whatever PROTOCOL holds, so a null
     * custom protocol is stored as null.
     */
    public static void addInstantMessages(ArrayList<ContentProviderOperation> ops, Contact contact) {
        if (contact.getInstantMessages() != null && contact.getInstantMessages().size() >= 1) {
            for (InstantMessage instantMessage : contact.getInstantMessages()) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL, instantMessage.getCustomProtocol())
                        .withValue(ContactsContract.CommonDataKinds.Im.DATA, instantMessage.getAddress())
                        .withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, instantMessage.getProtocol())
                        .withValue(ContactsContract.CommonDataKinds.Im.TYPE, instantMessage.getType());
                // This checks the address type (TYPE_CUSTOM), not the protocol; a custom protocol
                // alone does not bring in the label.
                if (instantMessage.getType() == ContactsContract.CommonDataKinds.Im.TYPE_CUSTOM) {
                    builder.withValue(ContactsContract.CommonDataKinds.Im.LABEL, instantMessage.getLabel());
                }
                ops.add(builder.build());
            }
        }
    }

    /**
     * Handles a single nickname, not a list, so it adds at most one Nickname row.
     */
    public static void addNickname(ArrayList<ContentProviderOperation> ops, Contact contact) {
        if (contact.getNickname() != null) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Nickname.NAME, contact.getNickname().getName())
                    .withValue(ContactsContract.CommonDataKinds.Nickname.TYPE, contact.getNickname().getType());
            // The label is added only for a custom nickname type.
            if (contact.getNickname().getType() == ContactsContract.CommonDataKinds.Nickname.TYPE_CUSTOM) {
                builder.withValue(ContactsContract.CommonDataKinds.Nickname.LABEL, contact.getNickname().getLabel());
            }
            ops.add(builder.build());

        }
    }

    /**
     * Both a null note and an empty string are skipped, so a blank note adds no Note row.
     */
    public static void addNote(ArrayList<ContentProviderOperation> ops, Contact contact) {
        if (contact.getNote() != null && !contact.getNote().equals("")) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Note.NOTE, contact.getNote())
                    .build());

        }
    }

    /**
     * Adds one Organization row with every field copied, including null ones; only a null
     * Organization object skips the insert.
     */
    public static void addOrganization(ArrayList<ContentProviderOperation> ops, Contact contact) {
        if (contact.getOrganization() != null) {

            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, contact.getOrganization().getCompany())
                    .withValue(ContactsContract.CommonDataKinds.Organization.DEPARTMENT, contact.getOrganization().getDepartment())
                    .withValue(ContactsContract.CommonDataKinds.Organization.JOB_DESCRIPTION, contact.getOrganization().getJobDescription())
                    .withValue(ContactsContract.CommonDataKinds.Organization.OFFICE_LOCATION, contact.getOrganization().getOfficeLocation())
                    .withValue(ContactsContract.CommonDataKinds.Organization.PHONETIC_NAME, contact.getOrganization().getPhoneticName())
                    .withValue(ContactsContract.CommonDataKinds.Organization.SYMBOL, contact.getOrganization().getSymbol())
                    .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, contact.getOrganization().getTitle())
                    .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, contact.getOrganization().getType());
            // As elsewhere, the label is written only for a custom organization type.
            if (contact.getOrganization().getType() == ContactsContract.CommonDataKinds.Organization.TYPE_CUSTOM) {
                builder.withValue(ContactsContract.CommonDataKinds.Organization.LABEL, contact.getOrganization().getLabel());
            }

            ops.add(builder.build());

        }
    }

    /**
     * Adds one Phone row per number, in list order.
     */
    public static void addPhones(ArrayList<ContentProviderOperation> ops, Contact contact) {
        if (contact.getPhones() != null && contact.getPhones().size() >= 1) {
            for (Phone phone : contact.getPhones()) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone.getNumber())
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, phone.getType());
                // For example, a number typed TYPE_MOBILE drops any label, while a TYPE_CUSTOM
                // number stores getLabel as its LABEL.
                if (phone.getType() == ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM) {
                    builder.withValue(ContactsContract.CommonDataKinds.Phone.LABEL, phone.getLabel());
                }
                ops.add(builder.build());
            }
        }
    }

    /**
     * getData only decides whether a photo row is attempted. The stored bytes come from the file
     * named by getFileName under BackupPaths.contactDir, and those bytes are re-encoded here.
     */
    public static void addPhoto(ArrayList<ContentProviderOperation> ops, Contact contact) {
        // Both the photo object and its data must be non-null before the file is read from disk.
        if (contact.getPhoto() != null && contact.getPhoto().getData() != null) {
            String fileName = contact.getPhoto().getFileName();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The path is the contact directory plus the separator plus the stored file name.
            // decodeFile returns null for a missing or unreadable file, and the check below then
            // skips the photo.
            Bitmap scaledImageBmp = BitmapFactory.decodeFile(BackupPaths.contactDir + File.separator + fileName);
            // A file that cannot be decoded adds no Photo row, and the rest of the contact's rows
            // are unaffected.
            if (scaledImageBmp != null) {
                // PNG is lossless, so the quality argument of 100 has no effect; the decoded
                // bitmap is encoded again into bytes for the PHOTO column.
                scaledImageBmp.compress(Bitmap.CompressFormat.PNG,
                        100, baos);
                byte[] photo = baos.toByteArray();

                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, photo)
                        .build());
            }
        }
    }

    /**
     * Adds one Relation row per relationship, storing its name and type.
     */
    public static void addRelations(ArrayList<ContentProviderOperation> ops, Contact contact) {

        if (contact.getRelationships() != null && contact.getRelationships().size() >= 1) {
            for (Relationship relationship : contact.getRelationships()) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Relation.NAME, relationship.getName())
                        .withValue(ContactsContract.CommonDataKinds.Relation.TYPE, relationship.getType());
                // Only custom relation types store their label.
                if (relationship.getType() == ContactsContract.CommonDataKinds.Relation.TYPE_CUSTOM) {
                    builder.withValue(ContactsContract.CommonDataKinds.Relation.LABEL, relationship.getLabel());
                }
                ops.add(builder.build());
            }
        }
    }

    /**
     * Handles a single SipAddress taken from getInternetCall, so it adds at most one row.
     */
    public static void addSipAddresses(ArrayList<ContentProviderOperation> ops, Contact contact) {
        if (contact.getInternetCall() != null) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.SipAddress.SIP_ADDRESS, contact.getInternetCall().getAddress())
                    .withValue(ContactsContract.CommonDataKinds.SipAddress.TYPE, contact.getInternetCall().getType());
            // The label is written only when the SIP type is custom.
            if (contact.getInternetCall().getType() == ContactsContract.CommonDataKinds.SipAddress.TYPE_CUSTOM) {
                builder.withValue(ContactsContract.CommonDataKinds.SipAddress.LABEL, contact.getInternetCall().getLabel());
            }
            ops.add(builder.build());
        }
    }

    /**
     * Adds one StructuredName row holding the display name, the name parts and the phonetic parts.
     * There is no type here, so there is no label branch, and a null name adds no row.
     */
    public static void addName(ArrayList<ContentProviderOperation> ops, Contact contact) {
        if (contact.getName() != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.getName().getDisplayName())
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, contact.getName().getFamilyName())
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, contact.getName().getGivenName())
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME, contact.getName().getMiddleName())
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME, contact.getName().getPhoneticFamilyName())
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME, contact.getName().getPhoneticGivenName())
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME, contact.getName().getPhoneticMiddleName())
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.PREFIX, contact.getName().getPrefix())
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.SUFFIX, contact.getName().getSuffix())
                    .build());
        }
    }

    /**
     * Adds one Website row per URL, in list order.
     */
    public static void addWebsites(ArrayList<ContentProviderOperation> ops, Contact contact) {
        if (contact.getWebsites() != null && contact.getWebsites().size() >= 1) {
            for (Website website : contact.getWebsites()) {
                // Website.RAW_CONTACT_ID names the same column as Data.RAW_CONTACT_ID, so this
                // back reference works exactly like the ones in the other methods.
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.Website.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Website.URL, website.getUrl())
                        .withValue(ContactsContract.CommonDataKinds.Website.TYPE, website.getType());
                // The label is written only for a custom website type.
                if (website.getType() == ContactsContract.CommonDataKinds.Website.TYPE_CUSTOM) {
                    builder.withValue(ContactsContract.CommonDataKinds.Website.LABEL, website.getLabel());
                }
                ops.add(builder.build());
            }
        }
    }

}
