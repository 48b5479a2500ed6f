/*
 * Turns each row of the sms content provider into an SmsEntry, in ascending _id order, and adds a
 * contact name looked up from the address. readAllSms reads every row in one pass.
 * readAllSmsWithProgress does the same, but reports progress to a BackupProgressTask and stops
 * early when that task is cancelled. Both return null, not an empty list, when the query gives a
 * null cursor or no rows. Both close the cursor in a finally block.
 */
package com.veltatra.backupall.sms.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony.Sms;

import com.veltatra.backupall.sms.model.SmsEntry;
import com.veltatra.backupall.task.BackupProgressTask;
import com.veltatra.backupall.util.ContactLookup;

import java.util.ArrayList;

/**
 * Read all the sms from the content provider cursor, then store
 * in a sms array list to prepare for the following uses.
 */
public class SmsCursorReader {

    /**
     * Reads the row the cursor points at now, so the caller must position it first; a missing
     * required column makes getColumnIndexOrThrow throw IllegalArgumentException.
     */
    private static SmsEntry readSmsFromCursor(Cursor cursor, Context mContext) {
        SmsEntry sms = new SmsEntry();

        // these fields do not allow null values
        sms.setDate(cursor.getLong(cursor.getColumnIndexOrThrow(Sms.DATE)));
        sms.setErrorCode(cursor.getInt(cursor.getColumnIndexOrThrow(Sms.ERROR_CODE)));
        sms.setId(cursor.getInt(cursor.getColumnIndexOrThrow(Sms._ID)));
        sms.setLocked(cursor.getInt(cursor.getColumnIndexOrThrow(Sms.LOCKED)));
        sms.setProtocol(cursor.getInt(cursor.getColumnIndexOrThrow(Sms.PROTOCOL)));
        sms.setRead(cursor.getInt(cursor.getColumnIndexOrThrow(Sms.READ)));
        sms.setSeen(cursor.getInt(cursor.getColumnIndexOrThrow(Sms.SEEN)));
        sms.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow(Sms.STATUS)));
        sms.setThreadId(cursor.getInt(cursor.getColumnIndexOrThrow(Sms.THREAD_ID)));
        sms.setType(cursor.getInt(cursor.getColumnIndexOrThrow(Sms.TYPE)));

        // there may be null values contained
        String value;
        value = cursor.getString(cursor.getColumnIndexOrThrow(Sms.ADDRESS));
        // A null text column is skipped, leaving whatever value the new SmsEntry starts with.
        if (value != null)
            sms.setAddress(value);
        value = cursor.getString(cursor.getColumnIndexOrThrow(Sms.BODY));
        if (value != null)
            sms.setBody(value);
        if (cursor.getColumnIndex(Sms.DATE_SENT) != -1) // it does not exist in some phones
            sms.setDateSent(cursor.getLong(cursor.getColumnIndexOrThrow(Sms.DATE_SENT)));
        value = cursor.getString(cursor.getColumnIndexOrThrow(Sms.PERSON));
        if (value != null)
            sms.setPerson(value);
        value = cursor.getString(cursor.getColumnIndexOrThrow(Sms.SERVICE_CENTER));
        if (value != null)
            sms.setServiceCenter(value);
        value = cursor.getString(cursor.getColumnIndexOrThrow(Sms.SUBJECT));
        if (value != null)
            sms.setSubject(value);

        // this field does not contained in column name, but we could lookup contacts by address
        if ((sms.getAddress() != null) && !sms.getAddress().equals("")) {
            // A null or empty address skips the lookup, so contactName keeps its initial value.
            sms.setContactName(ContactLookup.getContactName(mContext, sms.getAddress()));
        }
        return sms;
    }

    public static ArrayList<SmsEntry> readAllSms(Context mContext) {
        ArrayList<SmsEntry> messages = null;
        Uri uri = Uri.parse("content://sms/");
        Cursor cur = mContext.getContentResolver()
                .query(uri, null, null, null, Sms._ID + " ASC");

        try {
            // A count of zero leaves messages null, so callers must handle null as well as a list.
            if (cur != null && cur.getCount() >= 1) {
                messages = new ArrayList<>();
                int count = cur.getCount();
                cur.moveToFirst();
                // The loop runs on the count taken up front, not on the result of moveToNext.
                for (int i = 0; i < count; i++) {
                    messages.add(readSmsFromCursor(cur, mContext));
                    cur.moveToNext();
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return messages;
    }

    public static ArrayList<SmsEntry> readAllSmsWithProgress(
            BackupProgressTask backupTask, Context mContext) {
        ArrayList<SmsEntry> messages = null;
        Uri uri = Uri.parse("content://sms/");
        Cursor cur = mContext.getContentResolver()
                .query(uri, null, null, null, Sms._ID + " ASC");

        try {
            if (cur != null && cur.getCount() >= 1) {
                messages = new ArrayList<>();
                int count = cur.getCount();
                // The progress maximum is the row count, and updateProgress gets the 0-based index
                // of the row just added, so with 5 rows the last value sent is 4.
                backupTask.setMaxProgress(count);
                cur.moveToFirst();
                for (int i = 0; i < count; i++) {
                    // A cancel returns the partial list read so far, not null.
                    if (backupTask.isCancelled())
                        break;
                    messages.add(readSmsFromCursor(cur, mContext));
                    backupTask.updateProgress(i);
                    cur.moveToNext();
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return messages;
    }

}
