/*
 * Callbacks for the restore mode picked in RestoreDialog.
 */
package com.veltatra.backupall.contacts.dialogs;

public interface RestoreDialogListener {
    void onContactRestoreAll();
    void onContactRestoreSelected();
}
