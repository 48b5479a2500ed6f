/*
 * Receives each CallRestoreTask outcome: success, failure, nothing to restore, or cancellation.
 */
package com.veltatra.backupall.calls.task;

public interface CallRestoreListener {

    void onRestoreSucceeded();

    void onRestoreFailed();

    void onNoCallsToRestore();

    void onRestoreCancelled();
}
