/*
 * Outcome callbacks for SweepContactsTask: success, failure, nothing to sweep, or cancel.
 */
package com.veltatra.backupall.contacts.tasks;

public interface SweepCallback {
    void onSweepSucceeded();
    void onSweepFailed();
    void onSweepEmpty();
    void onSweepCancelled();
}
