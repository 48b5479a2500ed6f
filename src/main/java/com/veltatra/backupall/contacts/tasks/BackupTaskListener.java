package com.veltatra.backupall.contacts.tasks;

/**
 * The outcomes of ContactBackupCallback, as ContactsFragment receives them.
 */
public interface BackupTaskListener {

    void onBackupCompleted(long time);

    void onBackupFailed();

    void onBackupEmpty();

    void onBackupCanceled();
}
