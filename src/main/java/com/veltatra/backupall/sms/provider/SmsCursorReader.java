package com.veltatra.backupall.sms.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony.Sms;

import com.veltatra.backupall.sms.model.SmsMessage2;
import com.veltatra.backupall.task.BackupProgressTask;
import com.veltatra.backupall.util.ContactLookup;

import java.util.ArrayList;

/**
 * Read all the sms from the content provider cursor, then store
 * in a sms array list to prepare for the following uses.
 */
public class SmsCursorReader {

    /**
     * Every column read with getColumnIndexOrThrow must exist, or an IllegalArgumentException ends
     * the read.
     */
    private static SmsMessage2 readSmsFromCursor(Cursor cursor, Context mContext) {
        SmsMessage2 sms = new SmsMessage2();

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
        String temData;
        temData = cursor.getString(cursor.getColumnIndexOrThrow(Sms.ADDRESS));
        if (temData != null)
            sms.setAddress(temData);
        temData = cursor.getString(cursor.getColumnIndexOrThrow(Sms.BODY));
        if (temData != null)
            sms.setBody(temData);
        if (cursor.getColumnIndex(Sms.DATE_SENT) != -1) // it does not exist in some phones
            sms.setDateSent(cursor.getLong(cursor.getColumnIndexOrThrow(Sms.DATE_SENT)));
        temData = cursor.getString(cursor.getColumnIndexOrThrow(Sms.PERSON));
        if (temData != null)
            sms.setPerson(temData);
        temData = cursor.getString(cursor.getColumnIndexOrThrow(Sms.SERVICE_CENTER));
        if (temData != null)
            sms.setServiceCenter(temData);
        temData = cursor.getString(cursor.getColumnIndexOrThrow(Sms.SUBJECT));
        if (temData != null)
            sms.setSubject(temData);

        // this field does not contained in column name, but we could lookup contacts by address
        if ((sms.getAddress() != null) && !sms.getAddress().equals("")) {
            // One contact lookup runs per message with a non-empty address; other messages keep a
            // null contact name.
            sms.setContactName(ContactLookup.getContactName(mContext, sms.getAddress()));
        }
        return sms;
    }

    /**
     * Returns null, not an empty list, when the query gives no cursor or no rows. Rows come in
     * ascending _ID order, so the backup follows message id order.
     */
    public static ArrayList<SmsMessage2> readAllSms(Context mContext) {
        ArrayList<SmsMessage2> logs = null;
        Uri message = Uri.parse("content://sms/");
        Cursor cur = mContext.getContentResolver()
                .query(message, null, null, null, Sms._ID + " ASC");

        try {
            if (cur != null && cur.getCount() >= 1) {
                logs = new ArrayList<>();
                int count = cur.getCount();
                cur.moveToFirst();
                for (int i = 0; i < count; i++) {
                    logs.add(readSmsFromCursor(cur, mContext));
                    cur.moveToNext();
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return logs;
    }

    /**
     * Same as readAllSms, but reports 0-based progress and, on cancel, returns the messages read
     * so far; the cursor is still closed.
     */
    public static ArrayList<SmsMessage2> readAllSmsWithProgress(
            BackupProgressTask backupTask, Context mContext) {
        ArrayList<SmsMessage2> logs = null;
        Uri message = Uri.parse("content://sms/");
        Cursor cur = mContext.getContentResolver()
                .query(message, null, null, null, Sms._ID + " ASC");

        try {
            if (cur != null && cur.getCount() >= 1) {
                logs = new ArrayList<>();
                int count = cur.getCount();
                backupTask.setMaxProgress(count);
                cur.moveToFirst();
                for (int i = 0; i < count; i++) {
                    if (backupTask.isCancelled())
                        break;
                    logs.add(readSmsFromCursor(cur, mContext));
                    backupTask.updateProgress(i);
                    cur.moveToNext();
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return logs;
    }

}
