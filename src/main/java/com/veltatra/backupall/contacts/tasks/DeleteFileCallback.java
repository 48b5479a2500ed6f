package com.veltatra.backupall.contacts.tasks;

/**
 * Outcome callbacks of DeleteFileContactsTask, one for each status it can finish with, plus
 * cancel.
 */
public interface DeleteFileCallback {

    void onDeleteCompleted();

    void onDeleteFailed();

    void onDeleteEmpty();

    void onDeleteCanceled();
}
