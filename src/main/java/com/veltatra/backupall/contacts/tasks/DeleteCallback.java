/*
 * Receives the result of a contact delete task, with one method for each outcome.
 */
package com.veltatra.backupall.contacts.tasks;

public interface DeleteCallback {

    void onDeleteCompleted();

    void onDeleteFailed();

    void onDeleteEmpty();

    void onDeleteCanceled();
}
