/*
 * A single callback through which a confirmation dialog reports that OK was pressed.
 */
package com.veltatra.backupall.sms.dialog;

/**
 * Called when the user confirms, from the OK button of DeleteAllDialog.
 */
public interface ConfirmListener {

    public void onConfirmed();
}
