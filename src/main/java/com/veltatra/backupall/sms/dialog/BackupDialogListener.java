/*
 * Receives the choice made in BackupDialog: back up everything, or only the selected items.
 */
package com.veltatra.backupall.sms.dialog;

public interface BackupDialogListener {

    public void onBackupAll();

    public void onBackupSelected();
}
