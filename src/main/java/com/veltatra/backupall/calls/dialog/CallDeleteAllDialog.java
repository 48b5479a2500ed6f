/*
 * Adapts DeleteAllDialog to calls by wrapping a CallDeleteAllListener in the ConfirmListener the
 * base dialog expects, leaving the dialog itself to the base class.
 */
package com.veltatra.backupall.calls.dialog;

import android.content.Context;

import com.veltatra.backupall.sms.dialog.ConfirmListener;
import com.veltatra.backupall.sms.dialog.DeleteAllDialog;

/**
 * Confirms deleting all calls; OK reaches the listener's onDeleteAllConfirmed.
 */
public class CallDeleteAllDialog extends DeleteAllDialog {

    public CallDeleteAllDialog(Context context, final CallDeleteAllListener listener) {
        super(context, new ConfirmListener() {
            @Override
            public void onConfirmed() {
                // The listener is captured, not checked; a null listener throws only when the
                // confirmation arrives.
                listener.onDeleteAllConfirmed();
            }
        });
    }
}
