/*
 * Lists the backup XML files of one kind (calls, contacts or SMS) as FileRecord objects. Each
 * record carries the file's name and size, plus the timestamp and item count read from that file's
 * header. The three public loaders return null when their directory is missing; otherwise they
 * delegate to scanBackups with a type code that picks the header parser.
 */
package com.veltatra.backupall.items;

import com.veltatra.backupall.BackupPaths;
import com.veltatra.backupall.backup.BackupHeader;
import com.veltatra.backupall.backup.FileRecord;
import com.veltatra.backupall.calls.io.CallXmlReader;
import com.veltatra.backupall.contacts.io.ContactsXmlParser;
import com.veltatra.backupall.sms.provider.SmsXmlParser;

import java.io.File;
import java.util.ArrayList;

public class BackupFileScanner {

    public static ArrayList loadCallBackups(){
        File parent = new File(BackupPaths.callDir);
        if(parent.exists()){
            return scanBackups(parent, 1);
        }
        return null;
    }

    // type: 1 = calls, 2 = contacts, 3 = sms
    private static ArrayList scanBackups(File file, int type){
        // A null result, like the loaders' null for a missing directory, is read by BackupLoadTask
        // as "no files".
        if(file == null || !file.isDirectory()) return null;

        ArrayList fileItems = new ArrayList();

        for (File f: file.listFiles()) {
            // The suffix check is case-sensitive, so a file named "calls.XML" is skipped.
            if(!f.getName().endsWith(".xml")) continue;
            BackupHeader c = null;
            FileRecord fi = new FileRecord();
            fi.setFile(f);
            fi.setName(f.getName());
            fi.setSelected(false);
            fi.setChecked(false);
            fi.setSize(f.length());

            // A type outside 1 to 3 leaves c null for every file, so the result is an empty list.
            if (type == 1){
                c = CallXmlReader.readHeader(f);
            } else if(type == 2){
                c = ContactsXmlParser.parseHeader(f);
            } else if (type == 3){
                c = SmsXmlParser.readBackupHeader(f);
            }

            // Files whose header cannot be read are left out, so the list can hold fewer records
            // than the directory has XML files.
            if(c == null) continue;

            fi.setLastModified(c.getTimestamp());
            fi.setItemCount(c.getCount());

            fileItems.add(fi);
        }

        return fileItems;
    }

    public static ArrayList loadContactBackups(){
        File file = new File(BackupPaths.contactDir);
        if(file.exists()){
            return scanBackups(file, 2);
        }
        return null;
    }

    public static ArrayList loadSmsBackups(){
        File file = new File(BackupPaths.smsDir);
        if(file.exists()){
            return scanBackups(file, 3);
        }
        return null;
    }


}
