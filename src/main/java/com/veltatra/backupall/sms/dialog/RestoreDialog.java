/*
 * Shows the SMS restore options dialog, in which two checkboxes choose between restoring every
 * message and restoring only the selected ones, and reports the choice to a RestoreDialogListener.
 * onCreate inflates the layout, then findViews looks up the checkboxes, then bindListeners
 * attaches the handlers. The binding depends on those looked-up fields. Checking one box clears
 * the other, and OK calls the listener and dismisses only when a box is checked.
 */
package com.veltatra.backupall.sms.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.veltatra.backupall.R;
import com.veltatra.backupall.dialogs.BaseDialog;
import com.veltatra.util.ToastUtil;

public class RestoreDialog extends BaseDialog implements View.OnClickListener,
        CheckBox.OnCheckedChangeListener {

      /**
       * Set by findViews during onCreate and read by both handlers afterwards; null before that.
       */
      private CheckBox checkAllBox;
      private CheckBox checkSelectBox;

      private final RestoreDialogListener listener;

      public RestoreDialog(Context context, RestoreDialogListener listener) {

            super(context);

            this.listener = listener;
      }

      @Override
      protected void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);

            setContentView(R.layout.dialog_sms_restore);

            findViews();

            bindListeners();
      }

      private void findViews() {

            checkAllBox = findViewById(R.id.checkAll);
            checkSelectBox = findViewById(R.id.checkSelect);
      }

      private void bindListeners() {

            //Bind the button listeners
            findViewById(R.id.btnCancel).setOnClickListener(this);
            findViewById(R.id.btnOk).setOnClickListener(this);

            //Bind the checkbox listeners
            checkAllBox.setOnCheckedChangeListener(this);
            checkSelectBox.setOnCheckedChangeListener(this);
      }

//Click methods

      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // Checking one box unchecks the other, so at most one is ever checked. The resulting
            // second call arrives with isChecked false and does nothing. Unchecking leaves the
            // other box alone, so both may be clear.
            switch (buttonView.getId()) {
                  case R.id.checkAll:
                        //Checked = true
                        if (isChecked)
                              checkSelectBox.setChecked(false);
                        break;

                  case R.id.checkSelect:
                        //Checked = true
                        if (isChecked)
                              checkAllBox.setChecked(false);
                        break;
            }

      }

      @Override
      public void onClick(View v) {

            switch (v.getId()) {
                  case R.id.btnCancel:
                        // Cancel closes the dialog and skips the listener.
                        dismiss();
                        break;
                  // The "all" box is tested first and wins if both were checked. With neither
                  // checked, a toast asks for a restore method and the dialog is not dismissed.
                  case R.id.btnOk:
                        //Restore all
                        if (checkAllBox.isChecked()) {
                              listener.onSmsRestoreAll();
                              dismiss();
                        }
                        //Restore selected
                        else if (checkSelectBox.isChecked()) {
                              listener.onSmsRestoreSelected();
                              dismiss();
                        } else {
                              ToastUtil.showToast(getContext(), getContext().getString
                                      (R.string.message_select_restore_method));
                        }
                        break;
            }
      }


}
