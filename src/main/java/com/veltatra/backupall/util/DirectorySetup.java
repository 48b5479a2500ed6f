/*
 * Creates the backup root folder and its call, contact and SMS subfolders on demand, placing a
 * .nomedia marker in each one so media scanners skip them.
 */
package com.veltatra.backupall.util;

import java.io.File;
import java.io.IOException;

import com.veltatra.backupall.BackupPaths;

public class DirectorySetup {

    public static void createDirectories() {
        // The root folder is made first, although each mkdirs call below would also create missing
        // parents on its own.
        File dir = new File(BackupPaths.backupDir);
        // mkdirs returns false on failure and the result is not checked, so a folder that could
        // not be made only shows up later as a failed marker or backup write.
        if (!dir.exists()) { dir.mkdirs(); }
        createNoMediaMarker(dir);
        createCallDirectory();
        createContactDirectory();
        createSmsDirectory();
    }

    private static void createNoMediaMarker(File file) {
        try {
            // An empty .nomedia file tells the Android media scanner not to index the folder's
            // contents.
            File nomedia = new File(file + File.separator + ".nomedia");
            if(!nomedia.exists()) nomedia.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void createCallDirectory() {
        File dir = new File(BackupPaths.callDir);
        if (!dir.exists()) { dir.mkdirs(); }
        createNoMediaMarker(dir);
    }

    private static void createContactDirectory() {
        File dir = new File(BackupPaths.contactDir);
        if (!dir.exists()) { dir.mkdirs(); }
        createNoMediaMarker(dir);
    }

    private static void createSmsDirectory() {
        File dir = new File(BackupPaths.smsDir);
        if (!dir.exists()) { dir.mkdirs(); }
        createNoMediaMarker(dir);
    }

}
