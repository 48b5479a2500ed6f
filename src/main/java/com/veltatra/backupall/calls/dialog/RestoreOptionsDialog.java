/*
 * Shows a dialog with two checkboxes for restoring all calls or only selected calls, and reports
 * the choice to a RestoreOptionsListener. The check handler keeps the boxes mutually exclusive.
 * The OK handler calls onCallRestoreAll or onCallRestoreSelected for the checked box and then
 * dismisses. With no box checked, OK shows a toast and the dialog stays open.
 */
package com.veltatra.backupall.calls.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.veltatra.backupall.R;
import com.veltatra.backupall.dialogs.BaseDialog;
import com.veltatra.util.ToastUtil;

public class RestoreOptionsDialog extends BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Called before the dialog dismisses. It must be non-null for OK to work with a box checked.
     */
    private final RestoreOptionsListener listener;
    private CheckBox checkAll;
    private CheckBox checkSelect;

    public RestoreOptionsDialog(Context context, RestoreOptionsListener listener) {
        super(context);

        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_call_restore);

        // findViews runs before setupListeners, because attaching the check handler needs the
        // checkbox fields to be assigned.
        findViews();
        setupListeners();
    }

    private void setupListeners() {
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnOk).setOnClickListener(this);
        checkAll.setOnCheckedChangeListener(this);
        checkSelect.setOnCheckedChangeListener(this);
    }

    private void findViews() {
        checkAll = (CheckBox) findViewById(R.id.checkAll);
        checkSelect = (CheckBox) findViewById(R.id.checkSelect);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {

            case R.id.checkAll:
                if (isChecked) {
                    // Clearing the other box triggers this handler once more with isChecked false,
                    // which does nothing. Clearing a box leaves both unchecked.
                    checkSelect.setChecked(false);
                }
                break;

            case R.id.checkSelect:
                if (isChecked) {
                    checkAll.setChecked(false);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnCancel:
                dismiss();
                break;

            case R.id.btnOk:
                if (checkAll.isChecked()) {
                    listener.onCallRestoreAll();
                    dismiss();
                } else if (checkSelect.isChecked()) {
                    listener.onCallRestoreSelected();
                    dismiss();
                } else {
                    // Neither option is checked, so only the toast is shown and nothing is
                    // restored.
                    ToastUtil.showToast(getContext(), getContext().getString(R.string.message_select_restore_method));
                }
                break;
        }
    }
}
