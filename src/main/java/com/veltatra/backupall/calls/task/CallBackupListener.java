/*
 * Receives each CallBackupTask outcome: success with start time, failure, empty input, cancel.
 */
package com.veltatra.backupall.calls.task;

public interface CallBackupListener {

    void onBackupSucceeded(long startTime);

    void onBackupFailed();

    void onNoCallsFound();

    void onBackupCancelled();
}
