/*
 * Receives the choice made in RestoreDialog: restore every message, or only the selected ones.
 */
package com.veltatra.backupall.sms.dialog;

public interface RestoreDialogListener {

    public void onSmsRestoreAll();

    public void onSmsRestoreSelected();
}
