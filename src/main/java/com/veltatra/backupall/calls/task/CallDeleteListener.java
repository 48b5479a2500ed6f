/*
 * Receives each CallDeleteTask outcome: success, failure, nothing to delete, or cancellation.
 */
package com.veltatra.backupall.calls.task;

public interface CallDeleteListener {

    void onDeleteSucceeded();

    void onDeleteFailed();

    void onNoCallsToDelete();

    void onDeleteCancelled();
}
