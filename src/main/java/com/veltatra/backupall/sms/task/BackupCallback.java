/*
 * Reports how a BackupTask ended; onBackupFinished gets the time the write started.
 */
package com.veltatra.backupall.sms.task;

public interface BackupCallback {

    public void onBackupFailed();

    public void onNoItems();

    public void onBackupCancelled();

    public void onBackupFinished(long startTime);
}
