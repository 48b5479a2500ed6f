/*
 * Makes sure that each backup folder exists and holds its .xsl file. The file is copied from the
 * xsl assets folder the first time only. Each prepare method creates its folder, then calls
 * copyXslAsset with a type code (1 call, 2 sms, 3 contact) only if the target file is missing. A
 * file that already exists is never overwritten. copyStream does the byte copy.
 */
package com.veltatra.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.veltatra.backupall.BackupPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {

    public static void prepareCallFiles(Context context) {
        File dir = new File(BackupPaths.callDir);
        // mkdirs is only needed when the folder is missing. If creating the folder fails, opening
        // the output stream later throws, and copyXslAsset handles that.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(BackupPaths.callFile);
        if (!file.exists()) {
            copyXslAsset(context, 1);
        }
    }

    //Copy file from assets folder to the mobile memory.
    private static void copyXslAsset(Context context, int type) {
        AssetManager assetManager = context.getAssets();
        // Holds the last target file that was opened, so the catch can delete that partial copy.
        File outFile = null;

        try {
            // Walks the asset names and copies only the one that matches the type code. If the
            // name is not in the folder, nothing is copied and no error is reported.
            String[] files = assetManager.list("xsl");
            for (String filename : files) {
                InputStream in;
                OutputStream out;
                if (filename.equals("call.xsl") && 1 == type) {
                    in = assetManager.open("xsl" + File.separator + filename);
                    outFile = new File(BackupPaths.callFile);
                    out = new FileOutputStream(outFile);
                    copyStream(in, out);
                    in.close();
                    out.flush();
                    out.close();
                } else if (filename.equals("sms.xsl") && 2 == type) {
                    in = assetManager.open("xsl" + File.separator + filename);
                    outFile = new File(BackupPaths.smsFile);
                    out = new FileOutputStream(outFile);
                    copyStream(in, out);
                    in.close();
                    out.flush();
                    out.close();
                } else if (filename.equals("contact.xsl") && 3 == type) {
                    in = assetManager.open("xsl" + File.separator + filename);
                    outFile = new File(BackupPaths.contactFile);
                    out = new FileOutputStream(outFile);
                    copyStream(in, out);
                    in.close();
                    out.flush();
                    out.close();
                }
            }
        } catch (IOException e) {
            // Failures are printed and swallowed, so callers get no signal. A partly written file is
            // deleted, so the next call copies it again.
            e.printStackTrace();
            if (outFile != null) {
                outFile.delete();
            }
        }
    }

    /**
     * Both streams are closed here, so the closes in copyXslAsset run on streams that are already
     * closed.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        // Writes only the count just read, in 1024-byte chunks, until read returns -1 at end of
        // stream. Both streams are closed here, also when a read or write fails.
        try {
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public static void prepareContactFiles(Context context) {
        File contactDir = new File(BackupPaths.contactDir);
        if (!contactDir.exists()) {
            contactDir.mkdirs();
        }
        // Copies the contact template only if it is not on storage yet, so an existing file is
        // left as it is.
        File contactFile = new File(BackupPaths.contactFile);
        if (!contactFile.exists()) {
            copyXslAsset(context, 3);
        }
    }

    public static void prepareSmsFiles(Context context) {
        File smsDir = new File(BackupPaths.smsDir);
        if (!smsDir.exists()) {
            smsDir.mkdirs();
        }
        // Copies the sms template only if it is not on storage yet.
        File smsFile = new File(BackupPaths.smsFile);
        if (!smsFile.exists()) {
            copyXslAsset(context, 2);
        }
    }

}
