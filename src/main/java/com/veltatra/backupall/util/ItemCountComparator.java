/*
 * Orders FileRecord objects by ascending item count and uses NameComparator to break ties. It is a
 * raw Comparator, so it can sort untyped lists.
 */
package com.veltatra.backupall.util;

import com.veltatra.backupall.backup.FileRecord;

import java.util.Comparator;

public class ItemCountComparator implements Comparator {

    public final int compareByItemCount(final FileRecord a, final FileRecord b) {
        int aa = a.getItemCount();
        int bb = b.getItemCount();
        // Ties fall back to name. Otherwise the sign of the difference decides, e.g. counts 2 and 5
        // give -3.
        if (aa == bb) return new NameComparator().compareByName(a, b);
        else return aa - bb;
    }

    @Override
    public int compare(Object a, Object b) {
        // Both arguments are cast, so any element that is not a FileRecord throws
        // ClassCastException.
        return compareByItemCount((FileRecord)a, (FileRecord)b);
    }
}
