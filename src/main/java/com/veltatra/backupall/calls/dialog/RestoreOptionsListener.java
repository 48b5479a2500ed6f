/*
 * Callbacks for the restore-all and restore-selected choices of RestoreOptionsDialog.
 */
package com.veltatra.backupall.calls.dialog;

public interface RestoreOptionsListener {

    void onCallRestoreAll();

    void onCallRestoreSelected();
}
