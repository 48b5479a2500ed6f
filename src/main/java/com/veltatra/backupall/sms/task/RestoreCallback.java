/*
 * Reports how a RestoreTask ended, including refusal when the app is not the default SMS app.
 */
package com.veltatra.backupall.sms.task;

public interface RestoreCallback {

    public void onRestored();

    public void onRestoreFailed();

    public void onRestoreNotPermitted();

    public void onNoItemsRestored();

    public void onRestoreCancelled();
}
