/*
 * Checks that the call backup scanner reads the header of each backup xml in the call folder into
 * a FileRecord and passes over other files. setUp empties the backup folder first, so the first
 * scan sees no call folder at all and is expected to return null rather than an empty list.
 */
package com.veltatra.backupall.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.veltatra.backupall.BackupPaths;
import com.veltatra.backupall.TestSupport;
import com.veltatra.backupall.backup.FileRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BackupFileScannerTest {

    @Before
    public void setUp() {
        TestSupport.cleanBackupDir();
    }

    /**
     * Creates the folder on demand, since cleanBackupDir leaves none.
     */
    private static void write(String dir, String name, String text) throws IOException {
        new File(dir).mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, name))) {
            writer.write(text);
        }
    }

    @Test
    public void readsEachBackupHeaderAndSkipsOtherFiles() throws IOException {
        assertNull(BackupFileScanner.loadCallBackups());

        write(BackupPaths.callDir, "calls-1.xml",
                "<?xml version=\"1.0\"?><calls count=\"7\" date=\"1600000000000\" version_code=\"1\"></calls>");
        write(BackupPaths.callDir, "call.xsl", "<xsl/>");
        // Truncated xml. It must be skipped without failing the scan; together with the .xsl file
        // being passed over, this leaves one record.
        write(BackupPaths.callDir, "broken.xml", "<calls count=");

        ArrayList records = BackupFileScanner.loadCallBackups();
        assertEquals(1, records.size());
        FileRecord record = (FileRecord) records.get(0);
        assertEquals("calls-1.xml", record.getName());
        assertEquals(7, record.getItemCount());
        // The last-modified value must come from the header's date attribute, while the size must
        // match the file's length on disk.
        assertEquals(1600000000000L, record.getLastModified());
        assertEquals(record.getFile().length(), record.getSize());
    }
}
