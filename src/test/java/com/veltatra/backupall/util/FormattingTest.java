/*
 * Checks the util formatters against fixed strings: relative dates, byte sizes, and durations
 * given in seconds.
 */
package com.veltatra.backupall.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.veltatra.util.DateFormatter;
import com.veltatra.util.Duration;
import com.veltatra.util.FileSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class FormattingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void relativeDateNamesTodayAndGivesOlderDatesInFull() {
        long now = System.currentTimeMillis();
        // Only the prefix is checked, since the time after it changes from run to run.
        assertTrue(DateFormatter.formatRelativeDate(now).startsWith("Today "));
        assertTrue(DateFormatter.isToday(now));

        Calendar old = Calendar.getInstance();
        // Months are zero-based, so MARCH is month 3 in the output. set uses the default time
        // zone, and the formatter shows 14:05:09 in that same zone. The milliseconds that set
        // leaves in place never appear in the string.
        old.set(2020, Calendar.MARCH, 5, 14, 5, 9);
        assertEquals("05 / 03 / 2020 14:05:09", DateFormatter.formatRelativeDate(old.getTimeInMillis()));
        assertTrue(!DateFormatter.isToday(old.getTimeInMillis()));
    }

    @Test
    public void fileSizeStepsUpByDigitCount() {
        assertEquals("0 Byte", FileSize.formatSize(0));
        assertEquals("512.00 Byte", FileSize.formatSize(512));
        // 1500 / 1024 = 1.4648, rounded to two places: 1.46 KB.
        assertEquals("1.46 KB", FileSize.formatSize(1500));
        assertEquals("2.00 MB", FileSize.formatSize(2 * 1024 * 1024));
    }

    @Test
    public void durationTruncatesToWholeUnits() {
        assertEquals("59 second", Duration.formatDuration(context, 59));
        // 150 s is 2.5 minutes, shown as 2, so partial units are dropped. The unit words come from
        // the context's resources.
        assertEquals("2 minute", Duration.formatDuration(context, 150));
        assertEquals("2 hour", Duration.formatDuration(context, 7200));
    }

    @Test
    public void fileSizeOfATerabyteOrMoreGetsItsUnit() {
        // 10^12 has 13 digits, so it is shown in TB even though it is below 1024^4: 10^12 / 1024^4
        // = 0.909, rounded to 0.91. Long.MAX_VALUE is just under 2^63 = 8 × 2^60, which gives 8.00
        // EB.
        assertEquals("0.91 TB", FileSize.formatSize(1000000000000L));
        assertEquals("8.00 EB", FileSize.formatSize(Long.MAX_VALUE));
    }
}
