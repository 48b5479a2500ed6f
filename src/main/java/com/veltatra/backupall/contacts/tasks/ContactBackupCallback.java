/*
 * Only the completed outcome carries data: the start time, which a caller can store as the last
 * backup date.
 */
package com.veltatra.backupall.contacts.tasks;

/**
 * Outcome callbacks of BackupContactsTask, invoked when the task finishes or is cancelled.
 */
public interface ContactBackupCallback {

    void onBackupFailed();

    void onBackupEmpty();

    void onBackupCanceled();


    /**
     * Callback for backup operation
     *
     * @param startTime time at which the backup started
     */
    void onBackupCompleted(final long startTime);

}
