/*
 * Orders FileRecords by last-modified time, oldest first, and falls back to name order when the
 * timestamps are equal.
 */
package com.veltatra.backupall.util;

import com.veltatra.backupall.backup.FileRecord;

import java.util.Comparator;

public class DateComparator implements Comparator {

    public final int compareByDate(final FileRecord a, final FileRecord b) {
        long aa = a.getLastModified();
        long bb = b.getLastModified();
        // For example, two records both stamped 1000 are ordered by name, so a stable order is
        // kept for equal timestamps.
        if (aa == bb) return new NameComparator().compareByName(a, b);
        else return Long.valueOf(aa).compareTo(bb);
    }

    @Override
    public int compare(Object a, Object b) {
        // The raw Comparator casts both arguments, so anything other than a FileRecord throws
        // ClassCastException.
        return compareByDate((FileRecord)a, (FileRecord)b);
    }
}
