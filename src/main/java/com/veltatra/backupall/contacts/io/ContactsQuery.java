/*
 * Reads raw contacts from the Android contacts provider into Contact objects: either all that are
 * not flagged deleted, or only those in the selected accounts. Both public methods run a
 * RawContacts query sorted by _ID ascending and walk the cursor while updating the
 * BackupProgressTask. Each row goes to readContact, which fills a Contact through ContactQueries
 * using that row's id. A cancelled task ends the walk early, and the partly filled list is
 * returned.
 */
package com.veltatra.backupall.contacts.io;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.veltatra.backupall.contacts.model.AccountInfo;
import com.veltatra.backupall.contacts.model.Contact;
import com.veltatra.backupall.contacts.provider.ContactQueries;
import com.veltatra.backupall.task.BackupProgressTask;

import java.util.ArrayList;

public class ContactsQuery {

    /**
     * Counts the selected accounts; each one adds two selection arguments in
     * queryRawContactsByAccount.
     */
    private static int countAccounts(ArrayList<AccountInfo> array) {
        int count = 0;
        for (AccountInfo info : array) {
            if (info.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Only the _ID column is read from the cursor; every other field comes from a ContactQueries
     * loader called with the context and that id. Each new contact starts unselected and not
     * deleted.
     */
    private static Contact readContact(Context context, Cursor cursor) {
        Contact contact = new Contact();
        // set contact id
        int contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.RawContacts._ID));
        contact.setId(contactId);
        // load account info
        contact.setAccount(ContactQueries.loadAccountInfo(context, contactId));
        // load postal address
        contact.setAddresses(ContactQueries.loadPostalAddresses(context, contactId));
        // not selected as default
        contact.setSelected(false);
        // this contact is not deleted
        contact.setDeleted(false);
        // load emails
        contact.setEmails(ContactQueries.loadEmailAddresses(context, contactId));
        // load events
        contact.setEvents(ContactQueries.loadEvents(context, contactId));
        // load Instant Message
        contact.setInstantMessages(ContactQueries.loadInstantMessages(context, contactId));
        // load Nickname
        contact.setNickname(ContactQueries.loadNickname(context, contactId));
        // load Note
        contact.setNote(ContactQueries.loadNote(context, contactId));
        // load Organization
        contact.setOrganization(ContactQueries.loadOrganization(context, contactId));
        // load Phone
        contact.setPhones(ContactQueries.loadPhoneNumbers(context, contactId));
        // load Relationship
        contact.setRelationships(ContactQueries.loadRelations(context, contactId));
        // load SIP address
        contact.setInternetCall(ContactQueries.loadSipAddress(context, contactId));
        // load Name
        contact.setName(ContactQueries.loadName(context, contactId));
        // load Websites
        contact.setWebsites(ContactQueries.loadWebsites(context, contactId));
        //load Photo
        contact.setPhoto(ContactQueries.loadPhoto(context, contactId));
        return contact;
    }

    /**
     * Returns null when the query gives no cursor or no rows; otherwise it returns a list in
     * ascending _ID order. The selection leaves out rows flagged DELETED = 1.
     */
    public static ArrayList<Contact> queryRawContacts(BackupProgressTask task, Context context) {
        ArrayList<Contact> contactList = null;
        final Uri rawContactUri = ContactsContract.RawContacts.CONTENT_URI;
        final ContentResolver contentResolver = context.getContentResolver();
        final Cursor contactsCursor = contentResolver.query(rawContactUri, null,
                ContactsContract.RawContacts.DELETED + " = ?", new String[]{"0"},
                ContactsContract.RawContacts._ID + " ASC");

        if (contactsCursor != null) {
            if (contactsCursor.getCount() < 1) {
                // if user has no contact
                contactsCursor.close();
            } else {
                contactList = new ArrayList<Contact>();

                // query are succeed
                int size = contactsCursor.getCount();
                task.setMaxProgress(size);
                //move cursor to first position
                contactsCursor.moveToFirst();
                for (int i = 0; i < size; i++) {
                    if (task.isCancelled()) {
                        break;
                    }
                    Contact contact = readContact(context, contactsCursor);
                    contactList.add(contact);
                    // Progress is reported before the cursor advances, so the first contact
                    // reports 0 and the last reports size - 1.
                    task.updateProgress(i);
                    // go to the next contact
                    contactsCursor.moveToNext();
                }
                // close contactsCursor
                contactsCursor.close();
            }
        }
        return contactList;
    }

    public static ArrayList<Contact> queryRawContactsByAccount(BackupProgressTask task, Context context,
                                                               ArrayList<AccountInfo> accountList) {
        ArrayList<Contact> contactList = null;
        final Uri rawContactUri = ContactsContract.RawContacts.CONTENT_URI;
        final ContentResolver contentResolver = context.getContentResolver();
        // Builds "deleted = ? AND (pair OR pair ...)", where each pair matches one account's name
        // and type. SQL gives AND higher precedence than OR, so each name and type stay bound
        // together without inner parentheses.
        String where = ContactsContract.RawContacts.DELETED + " = ? AND (";

        // Slot 0 holds the DELETED value "0" and each selected account fills the next two slots,
        // so two selected accounts give an array of length 5.
        final String[] whereArgs = new String[countAccounts(accountList) * 2 + 1];
        int argNumber = 1;
        whereArgs[0] = "0";
        for (AccountInfo account : accountList) {
            if (account.isSelected()) {
                where += ContactsContract.RawContacts.ACCOUNT_NAME + " = ? AND "
                        + ContactsContract.RawContacts.ACCOUNT_TYPE + " = ? OR ";
                whereArgs[argNumber] = account.getAccountName();
                whereArgs[argNumber + 1] = account.getAccountType();
                argNumber += 2;
            }
        }
        where = where.substring(0, where.length() - 3) + ")";
        final Cursor contactsCursor = contentResolver.query(rawContactUri, null,
                where, whereArgs,
                ContactsContract.RawContacts._ID + " ASC");

        // From here the cursor handling matches queryRawContacts: null when nothing is found,
        // otherwise contacts read in _ID order until the end or until the task is cancelled.
        if (contactsCursor != null) {
            if (contactsCursor.getCount() < 1) {
                // if user has no contact
                contactsCursor.close();
            } else {
                contactList = new ArrayList<Contact>();

                // query are succeed
                int size = contactsCursor.getCount();
                task.setMaxProgress(size);
                //move cursor to first position
                contactsCursor.moveToFirst();
                for (int i = 0; i < size; i++) {
                    if (task.isCancelled()) {
                        break;
                    }
                    Contact contact = readContact(context, contactsCursor);
                    contactList.add(contact);
                    task.updateProgress(i);
                    // go to the next contact
                    contactsCursor.moveToNext();
                }
                // close contactsCursor
                contactsCursor.close();
            }
        }
        return contactList;
    }
}
