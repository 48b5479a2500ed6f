/*
 * Same bridge as the call dialog but for contacts: a ContactDeleteAllListener is wrapped in the
 * ConfirmListener DeleteAllDialog takes, and the dialog's look and buttons come from
 * DeleteAllDialog.
 */
package com.veltatra.backupall.contacts.dialogs;

import android.content.Context;

import com.veltatra.backupall.sms.dialog.ConfirmListener;
import com.veltatra.backupall.sms.dialog.DeleteAllDialog;

/**
 * Confirms deleting all contacts; OK reaches the listener's onDeleteAllConfirmed.
 */
public class ContactDeleteAllDialog extends DeleteAllDialog {

    public ContactDeleteAllDialog(Context context, final ContactDeleteAllListener listener) {
        super(context, new ConfirmListener() {
            @Override
            public void onConfirmed() {
                // A null listener is not caught here and throws only when OK is pressed.
                listener.onDeleteAllConfirmed();
            }
        });
    }
}
