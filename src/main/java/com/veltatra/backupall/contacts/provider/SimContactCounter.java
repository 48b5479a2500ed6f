/*
 * One static call with no state: it queries the SIM address-book URI, takes the cursor's row count
 * and closes the cursor.
 */
package com.veltatra.backupall.contacts.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Counts the SIM card's contacts (the rows of content://icc/adn) for the tab's SIM count. It runs
 * in a task's doInBackground, so any failure, or no SIM answering, counts as 0.
 */
public class SimContactCounter {

    public static int countSimContacts(Context context) {
        int count = 0;
        try {
            Cursor cursor = context.getContentResolver().query(Uri.parse("content://icc/adn"), null, null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
                // If close throws, count already holds the row total, and that total is still
                // returned.
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
}
