/*
 * Builds the fixed storage paths of the backup app at class load: a backupall folder at the root
 * of external storage, with a call, contact and sms folder inside it, and one .xsl file in each
 * folder.
 */
package com.veltatra.backupall;

import android.os.Environment;

import java.io.File;

public class BackupPaths {

    public final static String backupDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "backupall";
    public final static String callDir = backupDir + File.separator + "call";
    public final static String contactDir = backupDir + File.separator + "contact";
    public final static String smsDir = backupDir + File.separator + "sms";

    public final static String callFile = callDir + File.separator + "call.xsl";
    public final static String contactFile = contactDir + File.separator + "contact.xsl";
    public final static String smsFile = smsDir + File.separator + "sms.xsl";

}
