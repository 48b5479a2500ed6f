/*
 * Receives the choice made in DeleteDialog: delete every message, or only the selected ones.
 */
package com.veltatra.backupall.sms.dialog;

public interface DeleteDialogListener {

    public void onDeleteAll();

    public void onDeleteSelected();
}
