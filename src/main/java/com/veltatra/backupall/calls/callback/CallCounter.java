/*
 * Two stateless static helpers over the device call log; each needs only a Context, so they can be
 * called in any order. countCalls queries every call log row through the content resolver and
 * returns the cursor's row count. getTypeName turns a call log type code into a label from the
 * app's string resources, for display next to a call.
 */
package com.veltatra.backupall.calls.callback;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.veltatra.backupall.R;

/**
 * Counts the call log and names its call types.
 */
public class CallCounter {

    // user's all call count
    public static int countCalls(Context context) {
        // Returns -1 when the provider gives no cursor, so -1 means the count is unknown, not that
        // there are zero calls.
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
        int count = -1;
        if (cursor != null) {
            count = cursor.getCount();
            // The cursor is closed as soon as the row count is read, because nothing else from the
            // query is used; an unclosed cursor would keep the query's resources held.
            cursor.close();
        }
        return count;
    }

    /**
     * Types 1 to 3 match the call log's type column. Any other value gets the unknown label.
     */
    public static String getTypeName(Context context, int type) {
        String name;
        switch (type) {
            case CallLog.Calls.INCOMING_TYPE:
                name = context.getString(R.string.call_type_incoming);
                break;
            case CallLog.Calls.OUTGOING_TYPE:
                name = context.getString(R.string.call_type_outgoing);
                break;
            case CallLog.Calls.MISSED_TYPE:
                name = context.getString(R.string.call_type_missed);
                break;
            default:
                name = context.getString(R.string.unknown);
                break;
        }
        return name;
    }
}
