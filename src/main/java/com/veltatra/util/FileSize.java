/*
 * Formats a byte count with a unit chosen from the number of decimal digits, and divides by 1024
 * once for each step.
 */
package com.veltatra.util;

public class FileSize {

    public static String formatSize(long length) {
        String lengthStr = String.valueOf(length);
        double value = length;
        String unit = "Byte";
        String[] units = new String[] {"KB", "MB", "GB", "TB", "PB", "EB"};
        // The digit count picks the step. 1500 has 4 digits, giving one division: 1.46 KB. 999 has
        // 3 digits, giving none: 999.00 Byte. 100000 has 6 digits, giving 97.66 KB.
        int start = lengthStr.length() / 3;
        if (lengthStr.length() % 3 == 0) {
            start = start - 1;
        }
        for (int i = 0; i < start; i++) {
            value = value / 1024;
            unit = units[i];
        }
        String format;
        // Zero bytes prints as "0 Byte", with no decimals.
        if (value == 0.0) {
            format = "%.0f";
        } else {
            format = "%.2f";
        }
        return String.format(format, value) + " " + unit;
    }

}
