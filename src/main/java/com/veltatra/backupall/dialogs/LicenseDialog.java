/*
 * Asks the user to accept or reject the license. The dialog cannot be cancelled with back or an
 * outside touch, so one of its two buttons must close it. Each button reports to the listener,
 * then dismisses.
 */
package com.veltatra.backupall.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.veltatra.backupall.R;

public class LicenseDialog extends BaseDialog implements View.OnClickListener {

  private final String tag = this.getClass().getSimpleName();
  private final LicenseListener listener;

  public LicenseDialog(Context context, LicenseListener listener) {
    super(context);
    setTitle(context.getString(R.string.dialog_title_license));
    // These two calls together leave the Agree and Reject buttons as the only way to close the
    // dialog.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    this.listener = listener;
  }

  private void bindButtons() {
    View rj = findViewById(R.id.btnReject);
    rj.setOnClickListener(this);
    View ac = findViewById(R.id.btnAgree);
    ac.setOnClickListener(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_license);
    bindButtons();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btnAgree: {
        listener.onAccepted();
        break;
      }
      case R.id.btnReject: {
        listener.onRejected();
        break;
      }
    }
    // Runs after either button, so the dialog closes once the listener has been told the choice.
    dismiss();
  }

}
