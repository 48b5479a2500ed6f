package com.veltatra.backupall.contacts.dialogs;

import android.content.Context;

import com.veltatra.backupall.sms.dialog.ConfirmListener;
import com.veltatra.backupall.sms.dialog.DeleteAllDialog;

/**
 * Confirms deleting all contacts; OK reaches the listener's onRefresh.
 */
public class ContactSearchDialog extends DeleteAllDialog {

    public ContactSearchDialog(Context context, final RefreshListener listener) {
        super(context, new ConfirmListener() {
            @Override
            public void onConfirmed() {
                listener.onRefresh();
            }
        });
    }
}
