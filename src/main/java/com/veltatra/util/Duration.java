/*
 * Turns a length in seconds into a count with a unit, using integer division and the unit strings
 * from the app's resources.
 */
package com.veltatra.util;

import android.content.Context;

import com.veltatra.backupall.R;

public class Duration {

    public static String formatDuration(Context context, int length) {
        int value = length;
        String unit = context.getString(R.string.second);
        String[] units = new String[] {context.getString(R.string.second), context.getString(R.string.minute), context.getString(R.string.hour)};
        // 90 gives 1 minute. 59 stays 59 seconds.
        if (length > 59) {
            value = length / 60;
            unit = units[1];
        }
        // Switches to hours once the minute count passes 59. For example, 3600 gives 60 minutes,
        // then 3600 / 60 / 60 = 1 hour. 7199 gives 1 hour.
        if (length > 59 && value > 59) {
            value = length / 60 / 60;
            unit = units[2];
        }
        return value + " " + unit;
    }

}
