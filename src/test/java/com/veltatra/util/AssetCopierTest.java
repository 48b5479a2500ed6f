/*
 * Checks that preparing the SMS files writes the stylesheet to BackupPaths.smsFile on the first
 * call and leaves an existing file untouched on the second.
 */
package com.veltatra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltatra.backupall.BackupPaths;
import com.veltatra.backupall.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AssetCopierTest {

    @Test
    public void copiesTheStylesheetOnceAndNeverOverwritesIt() throws IOException {
        // Empties the backup folder so the first call must really copy; a file left by an earlier
        // test would pass the first check on its own.
        TestSupport.cleanBackupDir();
        AssetCopier.prepareSmsFiles(RuntimeEnvironment.getApplication());
        File xsl = new File(BackupPaths.smsFile);
        assertTrue(new String(Files.readAllBytes(xsl.toPath()), "UTF-8").contains("match=\"/smsses\""));

        // Overwrites the file with a marker, so another copy would show up as lost text.
        try (FileWriter writer = new FileWriter(xsl)) {
            writer.write("edited");
        }
        AssetCopier.prepareSmsFiles(RuntimeEnvironment.getApplication());
        assertEquals("edited", new String(Files.readAllBytes(xsl.toPath()), "UTF-8"));
    }
}
