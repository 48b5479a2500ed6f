/*
 * Outcome callbacks for RestoreContactsTask: success, failure, empty backup, or cancel.
 */
package com.veltatra.backupall.contacts.tasks;

public interface RestoreCallback {
    void onRestoreSucceeded();
    void onRestoreFailed();
    void onRestoreEmpty();
    void onRestoreCancelled();
}
