/*
 * Removes raw contacts from the Android contacts provider: either every row the provider returns,
 * or only the entries the caller marked selected. Both public methods query the RawContacts table
 * and report progress through the given BackupProgressTask. They stop early when the task is
 * cancelled and delete rows one at a time by _ID with the sync-adapter flag set.
 * deleteSelectedContacts also marks each Contact it deletes, so callers can see which entries were
 * removed.
 */
package com.veltatra.backupall.contacts.io;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.veltatra.backupall.contacts.model.Contact;
import com.veltatra.backupall.task.BackupProgressTask;

import java.util.ArrayList;

public class ContactsDeleter {

    /**
     * Counts entries whose selected flag is set; this becomes the progress maximum for
     * deleteSelectedContacts, which advances progress once per selected deletion.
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

    public static void deleteAllRawContacts(BackupProgressTask task, Context context) {
        final Uri rawContactUri = ContactsContract.RawContacts.CONTENT_URI;
        final ContentResolver contentResolver = context.getContentResolver();

        // There is no selection, so the cursor holds every raw contact, including rows already
        // flagged as deleted.
        final Cursor contactsCursor = contentResolver.query(rawContactUri, null,
                null, null,
                null);

        if (contactsCursor != null) {
            if (contactsCursor.getCount() < 1) {
                // if user has no contact
                contactsCursor.close();
            } else {

                // query are succeed
                int size = contactsCursor.getCount();
                task.setMaxProgress(size);
                //move cursor to first position
                contactsCursor.moveToFirst();
                for (int i = 0; i < size; i++) {
                    if (task.isCancelled()) {
                        break;
                    }
                    final String[] contactId = new String[1];
                    // Reads the _ID of the current row; getColumnIndexOrThrow throws
                    // IllegalArgumentException if the cursor lacks that column.
                    contactId[0] = String.valueOf(contactsCursor.getInt(contactsCursor.getColumnIndexOrThrow(ContactsContract.RawContacts._ID)));
                    // CALLER_IS_SYNCADAPTER=true makes the provider remove the row outright
                    // instead of only setting its DELETED flag.
                    contentResolver.delete(
                            rawContactUri.buildUpon()
                                    .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                                    .build(),
                            ContactsContract.RawContacts._ID + " = ?", contactId);
                    task.updateProgress(i);
                    // go to the next contact
                    contactsCursor.moveToNext();
                }
                // close contactsCursor
                contactsCursor.close();
            }
        }
    }

    /**
     * A null or empty list returns before any query, so the task's progress maximum is never set
     * in that case.
     */
    public static void deleteSelectedContacts(BackupProgressTask task, Context context, ArrayList<Contact> contacts) {
        if (contacts == null || contacts.size() < 1) {
            return;
        }
        final Uri rawContactUri = ContactsContract.RawContacts.CONTENT_URI;
        final ContentResolver contentResolver = context.getContentResolver();

        final Cursor contactsCursor = contentResolver.query(rawContactUri, null,
                null, null,
                null);

        // The ids to delete come from the contacts list, not from this cursor. The query only
        // decides whether deletion runs: a null or empty result skips every deletion.
        if (contactsCursor != null) {
            if (contactsCursor.getCount() < 1) {
                // if user has no contact
                contactsCursor.close();
            } else {

                // query are succeed
                task.setMaxProgress(countSelected(contacts));
                //move cursor to first position
                contactsCursor.moveToFirst();
                int deleted = 0;
                for (int i = 0; i < contacts.size(); i++) {
                    if (task.isCancelled()) {
                        break;
                    }
                    if(contacts.get(i).isSelected()) {
                        final String[] contactId = new String[1];
                        contactId[0] = String.valueOf(contacts.get(i).getId());
                        contentResolver.delete(
                                rawContactUri.buildUpon()
                                        .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                                        .build(),
                                ContactsContract.RawContacts._ID + " = ?", contactId);
                        // The counter is pre-incremented, so after three selected deletions
                        // progress reads 3, matching the maximum from countSelected. The deleted
                        // flag is set after the delete call without checking how many rows it
                        // removed.
                        task.updateProgress(++deleted);
                        contacts.get(i).setDeleted(true);
                        // go to the next contact
                        contactsCursor.moveToNext();
                    }
                }
                // close contactsCursor
                contactsCursor.close();
            }
        }
    }

}
