/*
 * Shows the confirm layout and routes both buttons to one click handler. Only OK calls the
 * ConfirmListener, and either button then closes the dialog.
 */
package com.veltatra.backupall.sms.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.veltatra.backupall.R;
import com.veltatra.backupall.dialogs.BaseDialog;

/**
 * Asks to confirm deleting everything; OK reports to the listener, Cancel only closes.
 */
public class DeleteAllDialog extends BaseDialog implements View.OnClickListener {

      private final ConfirmListener listener;

      public DeleteAllDialog(Context context, ConfirmListener listener) {
            super(context);
            this.listener = listener;
      }

      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_confirm);
            // Both buttons share this dialog as their handler, and onClick tells them apart by
            // view id.
            findViewById(R.id.btnCancel).setOnClickListener(this);
            findViewById(R.id.btnOk).setOnClickListener(this);
      }

      @Override
      public void onClick(View view) {
            if (view.getId() == R.id.btnOk) {
                  // The listener runs before dismiss, so it acts while the dialog is still
                  // showing.
                  listener.onConfirmed();
            }
            dismiss();
      }
}
