/*
 * Resolves a phone number to a contact display name through the contacts provider's phone lookup
 * URI, reading only the first matching row.
 */
package com.veltatra.backupall.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Finds the contact name saved for a phone number.
 */
public class ContactLookup {

    /**
     * The display name of the first contact whose number matches, or null when there is none or
     * the contacts provider gives no cursor.
     */
    public static String getContactName(Context context, String number) {
        // Uri.encode escapes characters such as '+' or '#', so the number stays a single path
        // segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        String name = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            // The cursor is closed whether or not a row matched.
            cursor.close();
        }
        return name;
    }
}
