package com.veltatra.util;

import android.content.Context;

import com.veltatra.backupall.R;

public class Duration {

    public static String formatDuration(Context context, int length) {
        int ans = length;
        String uint = context.getString(R.string.second);
        String[] uints = new String[] {context.getString(R.string.second), context.getString(R.string.minute), context.getString(R.string.hour)};
        // Values are truncated to whole units: 150 gives 2 minutes.
        if (length > 59) {
            ans = length / 60;
            uint = uints[1];
        }
        // Hours apply from 3600 on: 7200 gives 2 hours.
        if (length > 59 && ans > 59) {
            ans = length / 60 / 60;
            uint = uints[2];
        }
        return ans + " " + uint;
    }

}
