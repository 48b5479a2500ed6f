/*
 * Orders FileRecords by name with String.compareTo; the size and date comparators reuse this as
 * their tie-break.
 */
package com.veltatra.backupall.util;

import com.veltatra.backupall.backup.FileRecord;

import java.util.Comparator;

public class NameComparator implements Comparator {

    public final int compareByName(final FileRecord a, final FileRecord b) {
        // The comparison is case-sensitive and by UTF-16 code unit, so "Zeta" sorts before
        // "alpha".
        return a.getName().compareTo(b.getName());
    }

    @Override
    public int compare(Object a, Object b) {
        return compareByName((FileRecord)a, (FileRecord)b);
    }
}
