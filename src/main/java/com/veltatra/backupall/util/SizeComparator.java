/*
 * Orders FileRecords by size, smallest first, and breaks ties by name.
 */
package com.veltatra.backupall.util;

import com.veltatra.backupall.backup.FileRecord;

import java.util.Comparator;

public class SizeComparator implements Comparator {

    public final int compareBySize(final FileRecord a, final FileRecord b) {
        long aa = a.getSize();
        long bb = b.getSize();
        // For example, two 2048-byte records fall back to name order, so "a.vcf" comes before
        // "b.vcf".
        if (aa == bb) return new NameComparator().compareByName(a, b);
        else return Long.valueOf(aa).compareTo(bb);
    }

    @Override
    public int compare(Object a, Object b) {
        return compareBySize((FileRecord)a, (FileRecord)b);
    }
}
