/*
 * Reports how a DeleteTask ended: success, failure, not permitted, nothing to delete, or
 * cancelled.
 */
package com.veltatra.backupall.sms.task;

public interface DeleteCallback {

    public void onDeleteSucceeded();

    public void onDeleteFailed();

    public void onNotPermitted();

    public void onNoItemsToDelete();

    public void onDeleteCancelled();
}
