package com.veltatra.backupall.contacts.tasks;

/**
 * ContactBackupCallback under the names ContactsFragment uses, so they do not clash with the SIM read's
 * BackupCallback.
 */
public interface BackupTaskListener {

    void onBackupCompleted(long time);

    void onBackupFailed2();

    void onBackupEmpty2();

    void onBackupCanceled();
}
