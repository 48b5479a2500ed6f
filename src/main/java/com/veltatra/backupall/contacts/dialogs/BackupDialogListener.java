/*
 * Callbacks for the backup mode chosen in BackupDialog, one per option.
 */
package com.veltatra.backupall.contacts.dialogs;

import java.util.ArrayList;

public interface BackupDialogListener {
	void onBackupAll();
	void onBackupSelect();
    void onBackupSimContacts();
    void onBackupAccounts(ArrayList accounts);
}
