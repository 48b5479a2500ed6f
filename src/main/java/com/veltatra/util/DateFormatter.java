/*
 * Formats timestamps in the default locale and time zone. formatDate takes a caller's pattern.
 * formatRelativeDate labels the last few calendar days and adds the time of day. The is-day checks
 * each compare day of month, month and year between now and the timestamp.
 */
package com.veltatra.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    public static String formatDate(long timeInMillis, String format) {
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared across
        // threads.
        SimpleDateFormat dt = new SimpleDateFormat(format, Locale.getDefault());
        return dt.format(new Date(timeInMillis));
    }

    /**
     * True only when the timestamp's day, month and year all equal the current date's. For
     * example, the same calendar day at 00:01 and at 23:59 both count.
     */
    public static boolean isToday(long timeInMillis) {
        long now = System.currentTimeMillis();
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(now);
        int day1 = cal1.get(Calendar.DAY_OF_MONTH);
        int month1 = cal1.get(Calendar.MONTH);
        int year1 = cal1.get(Calendar.YEAR);

        cal1.setTimeInMillis(timeInMillis);
        int day2 = cal1.get(Calendar.DAY_OF_MONTH);
        int month2 = cal1.get(Calendar.MONTH);
        int year2 = cal1.get(Calendar.YEAR);

        return day1 == day2 && month1 == month2 && year1 == year2;
    }

    public static String formatRelativeDate(long timeInMillis) {
        String result;
        // Checks run from newest to oldest. A timestamp earlier today at 14:05:09 gives "Today
        // 14:05:09". Anything older than three days returns early with the full date and time,
        // without a label.
        if(isToday(timeInMillis)) {
            result = "Today";
        } else if (isYesterday(timeInMillis)) {
            result = "Yesterday";
        } else if (isTwoDaysAgo(timeInMillis)) {
            result = "2 days ago";
        } else if (isThreeDaysAgo(timeInMillis)) {
            result = "3 days ago";
        } else {
            SimpleDateFormat dt = new SimpleDateFormat("dd / MM / yyyy HH:mm:ss", Locale.getDefault());
            result = dt.format(new Date(timeInMillis));
            return result;
        }
        result += " ";
        SimpleDateFormat dt = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        result += dt.format(new Date(timeInMillis));
        return result;
    }

    /**
     * True only when the month and year match and the day of month is exactly one less than
     * today's. For example, now on the 10th and a timestamp on the 9th of the same month.
     */
    private static boolean isYesterday(long timeInMillis) {
        long now = System.currentTimeMillis();
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(now);
        int day1 = cal1.get(Calendar.DAY_OF_MONTH);
        int month1 = cal1.get(Calendar.MONTH);
        int year1 = cal1.get(Calendar.YEAR);

        cal1.setTimeInMillis(timeInMillis);
        int day2 = cal1.get(Calendar.DAY_OF_MONTH);
        int month2 = cal1.get(Calendar.MONTH);
        int year2 = cal1.get(Calendar.YEAR);

        return (day1 - 1) == day2 && month1 == month2 && year1 == year2;
    }

    /**
     * Same test with a gap of two days. For example, on the 10th it matches the 8th of the same
     * month and year.
     */
    private static boolean isTwoDaysAgo(long timeInMillis) {
        long now = System.currentTimeMillis();
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(now);
        int day1 = cal1.get(Calendar.DAY_OF_MONTH);
        int month1 = cal1.get(Calendar.MONTH);
        int year1 = cal1.get(Calendar.YEAR);

        cal1.setTimeInMillis(timeInMillis);
        int day2 = cal1.get(Calendar.DAY_OF_MONTH);
        int month2 = cal1.get(Calendar.MONTH);
        int year2 = cal1.get(Calendar.YEAR);

        return (day1 - 2) == day2 && month1 == month2 && year1 == year2;
    }

    /**
     * Same test with a gap of three days. For example, on the 10th it matches the 7th of the same
     * month and year.
     */
    private static boolean isThreeDaysAgo(long timeInMillis) {
        long now = System.currentTimeMillis();
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(now);
        int day1 = cal1.get(Calendar.DAY_OF_MONTH);
        int month1 = cal1.get(Calendar.MONTH);
        int year1 = cal1.get(Calendar.YEAR);

        cal1.setTimeInMillis(timeInMillis);
        int day2 = cal1.get(Calendar.DAY_OF_MONTH);
        int month2 = cal1.get(Calendar.MONTH);
        int year2 = cal1.get(Calendar.YEAR);

        return (day1 - 3) == day2 && month1 == month2 && year1 == year2;
    }

}
