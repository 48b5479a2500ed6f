/*
 * Counts all rows of the sms content provider and turns Telephony message type codes into
 * localized names from string resources.
 */
package com.veltatra.backupall.sms.helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

import com.veltatra.backupall.R;

/**
 * This helper class can get specified sms data.
 */

public class SmsQueryHelper {

    // user's all SMS count
    public static int getSmsCount(Context context) {
        Uri uri = Uri.parse("content://sms/");
        // No projection, selection or sort order is given, so every column of every row is fetched
        // just to count them.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        // -1 means the query gave a null cursor, which is not the same as 0, a provider that
        // returned no rows.
        int count = -1;
        if (cursor != null) {
            count = cursor.getCount();
            // Closed right after counting, since only the row count is needed.
            cursor.close();
        }
        return count;
    }

    public static String getSmsTypeName(Context context, int type) {
        String name;
        switch (type) {
            case Telephony.Sms.MESSAGE_TYPE_ALL:
                name = context.getString(R.string.sms_type_all);
                break;
            case Telephony.Sms.MESSAGE_TYPE_INBOX:
                name = context.getString(R.string.sms_type_inbox);
                break;
            case Telephony.Sms.MESSAGE_TYPE_SENT:
                name = context.getString(R.string.sms_type_sent);
                break;
            case Telephony.Sms.MESSAGE_TYPE_OUTBOX:
                name = context.getString(R.string.sms_type_outbox);
                break;
            case Telephony.Sms.MESSAGE_TYPE_FAILED:
                name = context.getString(R.string.sms_type_failed);
                break;
            case Telephony.Sms.MESSAGE_TYPE_QUEUED:
                name = context.getString(R.string.sms_type_queued);
                break;
            case Telephony.Sms.MESSAGE_TYPE_DRAFT:
                name = context.getString(R.string.sms_type_draft);
                break;
            // Any code outside the seven Telephony constants falls back to the unknown label
            // instead of failing.
            default:
                name = context.getString(R.string.sms_type_unknown);
                break;
        }
        return name;
    }

}
