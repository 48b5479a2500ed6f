/*
 * DeleteAccountContactsTask maps statuses 1, 2 and 3 to completed, failed and empty; cancel comes
 * from its dialog click.
 */
package com.veltatra.backupall.contacts.tasks;

/**
 * Outcome callbacks of DeleteAccountContactsTask, one for each status it can finish with, plus
 * cancel.
 */
public interface AccountDeleteCallback {

    void onDeleteCompleted();

    void onDeleteFailed();

    void onDeleteEmpty();

    void onDeleteCanceled();
}
