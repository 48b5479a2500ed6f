/*
 * Permanently removes raw contacts that the contacts provider still holds with DELETED = 1,
 * meaning rows marked deleted but not yet removed. It queries those rows and deletes each one by
 * _ID with the sync-adapter flag set. Progress is reported through the BackupProgressTask, and the
 * loop stops early if the task is cancelled.
 */
package com.veltatra.backupall.contacts.io;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.veltatra.backupall.task.BackupProgressTask;

public class DeletedContactsPurger {
    public static void purgeDeleted(BackupProgressTask task, Context context) {
        final Uri rawContactUri = ContactsContract.RawContacts.CONTENT_URI;
        final String[] whereArgs = new String[1];
        whereArgs[0] = "1";
        // The argument "1" selects only rows flagged deleted, so contacts without that flag are
        // not touched.
        String where = ContactsContract.RawContacts.DELETED + " = ?";
        final ContentResolver contentResolver = context.getContentResolver();

        final Cursor contactsCursor = contentResolver.query(rawContactUri, null,
                where, whereArgs,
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
                    contactId[0] = String.valueOf(contactsCursor.getInt(contactsCursor.getColumnIndexOrThrow(ContactsContract.RawContacts._ID)));
                    // As a sync-adapter caller, this delete removes the row itself rather than
                    // setting its deleted flag again.
                    contentResolver.delete(
                            rawContactUri.buildUpon()
                                    .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                                    .build(),
                            ContactsContract.RawContacts._ID + " = ?", contactId);
                    // Progress is reported before the cursor advances, so it runs from 0 to size -
                    // 1.
                    task.updateProgress(i);
                    // go to the next contact
                    contactsCursor.moveToNext();
                }
                // close contactsCursor
                contactsCursor.close();
            }
        }
    }
}
