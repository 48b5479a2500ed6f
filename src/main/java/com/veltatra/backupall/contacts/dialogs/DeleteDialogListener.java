/*
 * Callbacks for the delete mode chosen in DeleteDialog, one per option.
 */
package com.veltatra.backupall.contacts.dialogs;

import java.util.ArrayList;

public interface DeleteDialogListener {
	void onDeleteAll();
	void onDeleteSelect();
    void onDeleteSweep();
	void onDeleteAccounts(ArrayList accounts);
}
