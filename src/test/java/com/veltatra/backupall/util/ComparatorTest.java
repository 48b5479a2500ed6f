/*
 * Checks four FileRecord comparators by sorting the same four records and joining the first letter
 * of each name. a.xml and d.xml share date 200 and count 5, so their order shows the name
 * tie-break.
 */
package com.veltatra.backupall.util;

import static org.junit.Assert.assertEquals;

import com.veltatra.backupall.backup.FileRecord;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ComparatorTest {

    private static FileRecord record(String name, long date, int count, long size) {
        FileRecord record = new FileRecord();
        record.setName(name);
        record.setLastModified(date);
        record.setItemCount(count);
        record.setSize(size);
        return record;
    }

    @SuppressWarnings("unchecked")
    private static String order(Comparator comparator) {
        List<FileRecord> records = new ArrayList<>(Arrays.asList(
                record("b.xml", 300, 1, 50),
                record("c.xml", 100, 9, 10),
                record("a.xml", 200, 5, 900),
                record("d.xml", 200, 5, 70)));
        Collections.sort(records, comparator);
        StringBuilder names = new StringBuilder();
        for (FileRecord record : records) {
            names.append(record.getName().charAt(0));
        }
        return names.toString();
    }

    @Test
    public void eachComparatorSortsByItsOwnValueAndTiesByName() {
        // Dates 100, 200, 200, 300 give c first, then a and d tied at 200 and ordered by name,
        // then b. Counts 1, 5, 5, 9 give "badc". Sizes 10, 50, 70, 900 give "cbda".
        assertEquals("cadb", order(new DateComparator()));
        assertEquals("abcd", order(new NameComparator()));
        assertEquals("badc", order(new ItemCountComparator()));
        assertEquals("cbda", order(new SizeComparator()));
    }
}
