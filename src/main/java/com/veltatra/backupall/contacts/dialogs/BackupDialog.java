/*
 * Shows a contact backup dialog with four check boxes that act as mutually exclusive choices: back
 * up everything, a selection, the SIM contacts, or chosen accounts. Checking any box clears the
 * other three through onCheckedChanged. The account box also reveals the account list and fills it
 * from AccountLoader. Pressing OK tests the boxes in a fixed order, reports the first checked
 * choice to the BackupDialogListener and dismisses the dialog, while Cancel only dismisses it.
 * onCreate must set the layout before findViews and bindListeners, since both look up views by id.
 */
package com.veltatra.backupall.contacts.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.veltatra.backupall.R;
import com.veltatra.backupall.contacts.adapters.AccountAdapter;
import com.veltatra.backupall.contacts.provider.AccountLoader;
import com.veltatra.backupall.dialogs.BaseDialog;
import com.veltatra.util.ToastUtil;

public class BackupDialog
        extends BaseDialog
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    //-------------------------------------------------------------------------
    // Local stuff
    //-------------------------------------------------------------------------

    private final Context context;
    /**
     * Receives the chosen backup mode, and only from onClick on OK. Cancel never calls it.
     */
    private final BackupDialogListener listener;

    private CheckBox         checkAll;
    private CheckBox         checkSelect;
    private CheckBox         checkAccount;
    private CheckBox         checkSimContacts;
    private ListView         accountList;
    /**
     * Null until the account box is first checked. A fresh adapter is made on each later check.
     */
    private AccountAdapter accountAdapter;

    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------

    public BackupDialog(Context context, BackupDialogListener listener)
    {
        super(context);

        this.context = context;
        this.listener = listener;
    }

    //-------------------------------------------------------------------------
    // Internal methods
    //-------------------------------------------------------------------------

    private void loadAccounts() {
        // Each call runs a new AccountLoader query, so the list shows the accounts found when the
        // account box was checked. The new adapter replaces any adapter from an earlier check.
        accountAdapter = new AccountAdapter(
                context,
                AccountLoader.loadAccounts(getContext()));
        accountList.setAdapter(accountAdapter);
    }

    private void bindListeners() {
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnOk).setOnClickListener(this);
        checkAll.setOnCheckedChangeListener(this);
        checkSelect.setOnCheckedChangeListener(this);
        checkAccount.setOnCheckedChangeListener(this);
        checkSimContacts.setOnCheckedChangeListener(this);
    }

    private void findViews() {
        checkAll = (CheckBox) findViewById(R.id.checkAll);
        checkSelect = (CheckBox) findViewById(R.id.checkSelect);
        checkAccount = (CheckBox) findViewById(R.id.checkAccount);
        checkSimContacts = (CheckBox) findViewById(R.id.checkSimContacts);
        accountList = (ListView) findViewById(R.id.lstAccounts);
        // Hidden at start so the list only shows while the account box is checked.
        accountList.setVisibility(View.GONE);
    }

    //-------------------------------------------------------------------------
    // Interface methods
    //-------------------------------------------------------------------------

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Clearing the other boxes calls this method again, with isChecked false, for each box
        // whose state actually changes. Those calls do nothing except for the account box, whose
        // else branch hides the list. For example, checking the SIM box while the account box is
        // on unchecks the account box and so hides the account list.
        switch (buttonView.getId()) {
            case R.id.checkAll:
                if (isChecked) {
                    checkSelect.setChecked(false);
                    checkAccount.setChecked(false);
                    checkSimContacts.setChecked(false);
                }
                break;

            case R.id.checkSelect:
                if (isChecked) {
                    checkAll.setChecked(false);
                    checkAccount.setChecked(false);
                    checkSimContacts.setChecked(false);
                }
                break;

            case R.id.checkSimContacts:
                if (isChecked) {
                    checkAll.setChecked(false);
                    checkAccount.setChecked(false);
                    checkSelect.setChecked(false);
                }
                break;

            case R.id.checkAccount:
                if (isChecked) {
                    checkAll.setChecked(false);
                    checkSelect.setChecked(false);
                    checkSimContacts.setChecked(false);
                    accountList.setVisibility(View.VISIBLE);
                    loadAccounts();
                } else {
                    accountList.setVisibility(View.GONE);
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
                // The boxes are tested in this order, so if more than one were checked, the
                // earlier one wins. With no box checked, the code falls through to the final toast
                // and the dialog stays open.
                if (checkAll.isChecked()) {
                    listener.onBackupAll();
                    dismiss();
                }
                else if (checkSelect.isChecked()) {
                    listener.onBackupSelect();
                    dismiss();
                }
                else if (checkSimContacts.isChecked()) {
                    listener.onBackupSimContacts();
                    dismiss();
                }
                else if (checkAccount.isChecked()) {
                    // With no account selected, this break leaves the switch early, so the dialog
                    // stays open for the user to pick one.
                    if(accountAdapter.countSelected() < 1) {
                        ToastUtil.showToast(getContext(), "Select account");
                        break;
                    }
                    listener.onBackupAccounts(accountAdapter.getItems());
                    dismiss();
                }
                else
                {
                    ToastUtil.showToast(getContext(), getContext().getString(R.string.message_select_backup_method));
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

        setContentView(R.layout.dialog_contact_backup);
        findViews();
        bindListeners();
    }

}
