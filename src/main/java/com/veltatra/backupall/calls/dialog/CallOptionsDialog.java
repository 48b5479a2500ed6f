package com.veltatra.backupall.calls.dialog;

import android.content.Context;

import com.veltatra.backupall.sms.dialog.ConfirmListener;
import com.veltatra.backupall.sms.dialog.DeleteAllDialog;

/**
 * Confirms deleting all calls; OK reaches the listener's onDismissed.
 */
public class CallOptionsDialog extends DeleteAllDialog {

    public CallOptionsDialog(Context context, final CallsDismissListener listener) {
        super(context, new ConfirmListener() {
            @Override
            public void onConfirmed() {
                listener.onDismissed();
            }
        });
    }
}
