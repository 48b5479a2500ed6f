/*
 * Shows a contact restore dialog with two check boxes, restore all or restore a selection, which
 * onCheckedChanged keeps mutually exclusive. OK reports the checked choice to the
 * RestoreDialogListener and dismisses the dialog. With neither box checked it shows a toast and
 * stays open, and Cancel only dismisses it. onCreate sets the layout before findViews and
 * bindListeners, which look up views by id.
 */
package com.veltatra.backupall.contacts.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.veltatra.backupall.R;
import com.veltatra.backupall.dialogs.BaseDialog;
import com.veltatra.util.ToastUtil;

public class RestoreDialog
        extends BaseDialog
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    //-------------------------------------------------------------------------
    // Local stuff
    //-------------------------------------------------------------------------

    private final RestoreDialogListener listener;

    private CheckBox checkAll;
    private CheckBox checkSelect;

    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------

    public RestoreDialog(Context context, RestoreDialogListener listener)
    {
        super(context);

        // Only the listener is kept here. The context goes to BaseDialog and is read back through
        // getContext().
        this.listener = listener;
    }

    //-------------------------------------------------------------------------
    // Internal methods
    //-------------------------------------------------------------------------

    private void bindListeners() {
        // OK and Cancel share one click handler, which tells them apart by view id.
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnOk).setOnClickListener(this);
        checkAll.setOnCheckedChangeListener(this);
        checkSelect.setOnCheckedChangeListener(this);
    }

    private void findViews() {
        checkAll = (CheckBox) findViewById(R.id.checkAll);
        checkSelect = (CheckBox) findViewById(R.id.checkSelect);
    }
    
	//-------------------------------------------------------------------------
    // Interface methods
	//-------------------------------------------------------------------------
	
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the other box calls this method again with isChecked false, which does
        // nothing, so the pair stays exclusive without looping.
        switch(buttonView.getId()) {
	        case R.id.checkAll:
	            if(isChecked) {
	                checkSelect.setChecked(false);
	            }
	            break;

	        case R.id.checkSelect:
	            if(isChecked) {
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
	            // The all box is tested first, so it wins if both were checked.
	            if(checkAll.isChecked()) {
	                listener.onContactRestoreAll();
                    dismiss();
	            }
	            else if(checkSelect.isChecked()) {
	            	listener.onContactRestoreSelected();
	                dismiss();
	            }
                else
                {
                    // The dialog is not dismissed here, so the user can still pick a method.
                    ToastUtil.showToast(getContext(), getContext().getString(R.string.message_select_restore_method));
                }
	            break;
        }
    }

    //-------------------------------------------------------------------------
    // Override Parent methods
    //-------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_contact_restore);
		findViews();
		bindListeners();
	}
}
