/*
 * Runs the contacts screen: a grid of operations, the total and SIM contact counts, and the date
 * of the last contact backup. onCreateView binds the views, attaches the grid click handler and
 * fills the grid, and onResume reloads the date and counts each time the fragment returns. A grid
 * tap opens a dialog or an activity; the dialogs report back through this fragment's listener
 * methods, which start tasks that in turn report their outcome to the same fragment. Backup,
 * delete, account-delete and sweep outcomes refresh the counts and then show a snackbar, while
 * read outcomes only show a snackbar or hand the contacts on to a backup task.
 */
package com.veltatra.backupall.contacts;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltatra.backupall.R;
import com.veltatra.backupall.activities.FileItemActivity;
import com.veltatra.backupall.adapter.OperationAdapter;
import com.veltatra.backupall.contacts.activities.ContactViewActivity;
import com.veltatra.backupall.contacts.dialogs.BackupDialog;
import com.veltatra.backupall.contacts.dialogs.BackupDialogListener;
import com.veltatra.backupall.contacts.dialogs.ContactDeleteAllDialog;
import com.veltatra.backupall.contacts.dialogs.DeleteDialog;
import com.veltatra.backupall.contacts.dialogs.DeleteDialogListener;
import com.veltatra.backupall.contacts.dialogs.ContactDeleteAllListener;
import com.veltatra.backupall.contacts.model.Contact;
import com.veltatra.backupall.contacts.tasks.AccountDeleteListener;
import com.veltatra.backupall.contacts.tasks.BackupContactsTask;
import com.veltatra.backupall.contacts.tasks.BackupTaskListener;
import com.veltatra.backupall.contacts.tasks.ContactCountTask;
import com.veltatra.backupall.contacts.tasks.ContactDeleteListener;
import com.veltatra.backupall.contacts.tasks.DeleteAccountsTask;
import com.veltatra.backupall.contacts.tasks.DeleteContactsTask;
import com.veltatra.backupall.contacts.tasks.ContactReadTask;
import com.veltatra.backupall.contacts.tasks.ContactReadListener;
import com.veltatra.backupall.contacts.tasks.ReadSimContactsTask;
import com.veltatra.backupall.contacts.tasks.SimReadCallback;
import com.veltatra.backupall.contacts.tasks.SweepCallback;
import com.veltatra.backupall.contacts.tasks.SweepContactsTask;
import com.veltatra.backupall.dialogs.SearchDialog;
import com.veltatra.backupall.dialogs.SearchOptionListener;
import com.veltatra.backupall.helpers.PreferenceHelper;
import com.veltatra.backupall.items.OperationProvider;
import com.veltatra.backupall.util.SnackbarHelper;
import com.veltatra.util.DateFormatter;

import java.util.ArrayList;

/**
 * The fragment is its own listener for the grid, for every dialog it opens and for each task it
 * gives a callback to, so all results arrive in the methods of this class on the fragment instance
 * that started them.
 */
public class ContactsFragment extends Fragment
        implements AdapterView.OnItemClickListener,
        BackupTaskListener, AccountDeleteListener, ContactDeleteListener, ContactReadListener,
        SimReadCallback, SweepCallback,
        BackupDialogListener, ContactDeleteAllListener, DeleteDialogListener, SearchOptionListener {

    /* CLASS FIELDS */

    /**
     * Class logTag. */
    private final String logTag = this.getClass().getSimpleName();


    /* VIEW FIELDS */

    /**
     * gridView: operation.*/
    private GridView gridView;

    /**
     * progressBar.*/
    private ProgressBar progressBar;

    /**
     * text of total contacts.*/
    private TextView contactCountText;

    /**
     * text of sim card contacts.*/
    private TextView simContactCountText;

    /**
     * text of last backup date.*/
    private TextView lastBackupText;

    /**
     * snackbarContainer.*/
    private View snackbarContainer;



    /* CLASS CONSTRUCTOR */

    /**
     * Default constructor. * */
    public ContactsFragment() {
        // Asks for the fragment's items to be added to the host's options menu; it is set in the
        // constructor so it is in effect before the fragment is attached.
        setHasOptionsMenu(true);
    }

    /**
     * Must run before bindItemClickListener and loadOperations, which both use gridView.
     */
    private void bindViews(View view) {
        // The six fields set here are used by the click handler, the grid loader and every task
        // callback, so they must be bound before any dialog or task can report back.
        gridView = (GridView) view.findViewById(R.id.grdOperations);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        contactCountText = (TextView) view.findViewById(R.id.txtContactCount);
        simContactCountText = (TextView) view.findViewById(R.id.txtSimContactCount);
        lastBackupText = (TextView) view.findViewById(R.id.txtLastBackupDate);
        // snackbarContainer is the view that every snackbar shown by this class is attached to.
        snackbarContainer = view.findViewById(R.id.snackbarContainer);
    }

    private void showBackupDialog() {
        Log.d(logTag, "onBackupContact()");
        // BackupDialog gets this fragment as its BackupDialogListener and reports the chosen
        // backup mode through it.
        new BackupDialog(getActivity(), this).show();
    }

    private void startRestoreActivity() {
        Log.d(logTag, "onRestoreContact()");
        // FileItemActivity is told what to do through the "action" and "type" extras; restore
        // sends action 1 and email sends action 2, both with type 2.
        Intent restoreFilesIntent = new Intent(getContext(), FileItemActivity.class);
        restoreFilesIntent.putExtra("action", 1);
        restoreFilesIntent.putExtra("type", 2);
        startActivity(restoreFilesIntent);
    }

    private void showDeleteDialog() {
        Log.d(logTag, "onDeleteContact()");
        // DeleteDialog gets this fragment as its DeleteDialogListener and reports the chosen
        // delete mode through it.
        new DeleteDialog(getActivity(), this).show();
    }

    private void startEmailActivity() {
        Log.d(logTag, "onEmailContact()");
        Intent emailFilesIntent = new Intent(getContext(), FileItemActivity.class);
        emailFilesIntent.putExtra("action", 2);
        emailFilesIntent.putExtra("type", 2);
        startActivity(emailFilesIntent);
    }

    private void showSearchDialog() {
        Log.d(logTag, "onSearchContact()");
        // SearchDialog reports the chosen option through this fragment as its
        // SearchOptionListener.
        new SearchDialog(getContext(), this).show();
    }

    private void showFakeDialog() {
        Log.d(logTag, "onFakeContact()");
    }

    /**
     * A new ContactCountTask is built on each call because an AsyncTask instance can run only
     * once. It receives the two count views and the progress bar instead of a listener, so nothing
     * comes back to the fragment when it ends.
     */
    private void refreshCounts() {
        // start task
        new ContactCountTask(getActivity(),
                contactCountText,
                simContactCountText,
                progressBar).execute();
    }

    /**
     * A stored value of 0 is read as no contact backup yet and shows the not-backed-up text in
     * grey. Any other value is shown as a relative date, green when it falls on the current day
     * and red otherwise: a backup made this morning shows green, one made yesterday shows red.
     */
    private void updateLastBackupDate() {
        long t = PreferenceHelper.getContactsLastBackupDate(getActivity());

        // show last backup date
        if (t == 0) {
            lastBackupText.setText(getString(R.string.not_backed_up_yet));
            lastBackupText.setTextColor(Color.parseColor("#cccccc"));
        } else {
            lastBackupText.setText(DateFormatter.formatRelativeDate(t));
            if (DateFormatter.isToday(t)) {
                lastBackupText.setTextColor(ContextCompat.getColor(getActivity(), R.color.md_green_500));
            } else {
                lastBackupText.setTextColor(ContextCompat.getColor(getActivity(), R.color.md_red_500));
            }
        }
    }

    /**
     * A new adapter is built from OperationProvider whenever the view is created; the order of
     * that list fixes the grid positions that onItemClick switches on.
     */
    private void loadOperations() {
        // create operation list
        ArrayList operations = OperationProvider.createOperations(getActivity());

        // set operations into adapter
        OperationAdapter adapter = new OperationAdapter(getActivity(), operations);

        // set into grid view
        gridView.setAdapter(adapter);
    }

    private void bindItemClickListener() {
        // Grid taps are handled by this fragment itself in onItemClick.
        gridView.setOnItemClickListener(this);
    }

    /* ASYNC TASK CALLBACKS */

    @Override
    public void onBackupFailed() {
        // Every outcome in this group first refreshes the counts and then shows a snackbar whose
        // style follows the outcome: errors for failures, notices for empty results, warnings for
        // cancellations and successes for completions.
        refreshCounts();
        SnackbarHelper.showError(getActivity(),
                snackbarContainer,
                getString(R.string.message_contact_backup_failed));
    }

    @Override
    public void onBackupEmpty() {
        refreshCounts();
        SnackbarHelper.showNotice(getActivity(),
                snackbarContainer,
                getString(R.string.message_contact_backup_empty));
    }

    @Override
    public void onBackupCanceled() {
        refreshCounts();
        SnackbarHelper.showWarning(getActivity(),
                snackbarContainer,
                getString(R.string.message_contact_backup_canceled));
    }

    @Override
    public void onContactDeleteCompleted() {
        refreshCounts();
        SnackbarHelper.showSuccess(getActivity(),
                snackbarContainer,
                getString(R.string.message_contact_delete_completed));
    }

    @Override
    public void onContactDeleteFailed() {
        refreshCounts();
        SnackbarHelper.showError(getActivity(),
                snackbarContainer,
                getString(R.string.message_contact_delete_failed));
    }

    @Override
    public void onContactDeleteEmpty() {
        refreshCounts();
        SnackbarHelper.showNotice(getActivity(),
                snackbarContainer,
                getString(R.string.message_contact_delete_empty));
    }

    @Override
    public void onContactDeleteCanceled() {
        refreshCounts();
        SnackbarHelper.showWarning(getActivity(),
                snackbarContainer,
                getString(R.string.message_contact_delete_canceled));
    }

    @Override
    public void onAccountDeleteCompleted() {
        refreshCounts();
        SnackbarHelper.showSuccess(getActivity(),
                snackbarContainer,
                getString(R.string.message_account_delete_completed));
    }

    @Override
    public void onAccountDeleteFailed() {
        refreshCounts();
        SnackbarHelper.showError(getActivity(),
                snackbarContainer,
                getString(R.string.message_account_delete_failed));
    }

    @Override
    public void onAccountDeleteEmpty() {
        refreshCounts();
        SnackbarHelper.showNotice(getActivity(),
                snackbarContainer,
                getString(R.string.message_account_delete_empty));
    }

    @Override
    public void onAccountDeleteCanceled() {
        refreshCounts();
        SnackbarHelper.showWarning(getActivity(),
                snackbarContainer,
                getString(R.string.message_account_delete_canceled));
    }

    @Override
    public void onSweepSucceeded() {
        refreshCounts();
        SnackbarHelper.showSuccess(getActivity(), snackbarContainer,
                getString(R.string.message_contact_sweep_completed));
    }

    @Override
    public void onSweepFailed() {
        refreshCounts();
        SnackbarHelper.showError(getActivity(), snackbarContainer,
                getString(R.string.message_contact_sweep_failed));
    }

    @Override
    public void onSweepEmpty() {
        refreshCounts();
        SnackbarHelper.showNotice(getActivity(), snackbarContainer,
                getString(R.string.message_contact_sweep_empty));
    }

    @Override
    public void onSweepCancelled() {
        refreshCounts();
        SnackbarHelper.showWarning(getActivity(), snackbarContainer,
                getString(R.string.message_contact_sweep_canceled));
    }

    @Override
    public void onDeviceSelected() {
        SnackbarHelper.showNotice(getContext(), snackbarContainer, "implement later");
    }

    @Override
    public void onFileSelected() {
        SnackbarHelper.showNotice(getContext(), snackbarContainer, "implement later");
    }

    /**
     * Unlike the backup, delete and sweep outcomes, the read outcomes leave the counts alone and
     * only show a message.
     */
    @Override
    public void onReadFailed() {
        SnackbarHelper.showError(getActivity(),
                snackbarContainer,
                getString(R.string.message_contact_read_failed));
    }



    /* FRAGMENT CALLBACKS */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_contact, container, false);

        // bind views
        bindViews(view);

        // bind click listener
        bindItemClickListener();

        // load operations
        loadOperations();

        // return layout
        return view;
    }

    /**
     * time is the value reported by the backup task. It is stored before updateLastBackupDate
     * runs, because that method reads the date back from the preference; calling them the other
     * way round would show the previous backup date.
     */
    @Override
    public void onBackupCompleted(long time) {
        // refresh contact counts
        refreshCounts();

        // show success message
        SnackbarHelper.showSuccess(getActivity(), snackbarContainer,
                getString(R.string.message_contact_backup_completed));

        // change last backup date
        PreferenceHelper.setContactsLastBackupDate(getActivity(), time);

        // update last backup date
        updateLastBackupDate();
    }

    /**
     * The raw list is treated as ArrayList<Contact>: every contact read is marked selected, and
     * the whole list goes to BackupContactsTask, which receives this fragment as its callback.
     */
    @Override
    public void onReadCompleted(ArrayList contacts) {
        // show success message
        SnackbarHelper.showSuccess(getActivity(), snackbarContainer,
                getString(R.string.message_contact_read_completed));

        // select all contacts
        for (Contact item : (ArrayList<Contact>) contacts) {
            // Selection is set on the Contact objects themselves, so the list handed to the backup
            // task carries it.
            item.setSelected(true);
        }

        // start background process
        new BackupContactsTask(getActivity(), contacts, this).execute();
    }

    @Override
    public void onReadEmpty() {
        // show notice message
        SnackbarHelper.showNotice(getActivity(), snackbarContainer,
                getString(R.string.message_contact_read_empty));
    }

    @Override
    public void onReadCanceled() {
        // show warning message
        SnackbarHelper.showWarning(getActivity(), snackbarContainer,
                getString(R.string.message_contact_read_canceled));
    }

    /**
     * SIM read outcomes mirror the contact read ones: a message only, with no count refresh.
     */
    @Override
    public void onSimReadFailed() {
        // show error snackbar message
        SnackbarHelper.showError(getActivity(), snackbarContainer,
                getString(R.string.message_sim_contact_read_failed));
    }

    @Override
    public void onSimReadEmpty() {
        // show notice snackbar message
        SnackbarHelper.showNotice(getActivity(), snackbarContainer,
                getString(R.string.message_sim_contact_read_empty));
    }

    @Override
    public void onSimReadCanceled() {
        // show warning snackbar message
        SnackbarHelper.showWarning(getActivity(), snackbarContainer,
                getString(R.string.message_sim_contact_read_canceled));
    }

    @Override
    public void onDeleteAllConfirmed() {
        // Runs after the user confirms the ContactDeleteAllDialog opened by onDeleteAll;
        // DeleteContactsTask receives this fragment for its outcome.
        new DeleteContactsTask(getActivity(), this).execute();
    }

    /** DIALOG CALLBACKS. */

    @Override
    public void onBackupAll() {
        // read contacts
        new ContactReadTask(getActivity(), this).execute();
    }

    @Override
    public void onBackupSelect() {
        // ContactViewActivity is opened with action 10 here and with action 20 by onDeleteSelect,
        // the only difference between the two launches.
        Intent backupSelectIntent = new Intent(getContext(), ContactViewActivity.class);
        backupSelectIntent.putExtra("action", 10);
        startActivity(backupSelectIntent);
    }

    /**
     * ReadSimContactsTask receives this fragment as its callback; onSimReadCompleted then marks
     * every SIM contact selected and backs the list up the same way onReadCompleted does.
     */
    @Override
    public void onBackupSimContacts() {
        // read sim contacts
        new ReadSimContactsTask(getActivity(), this).execute();
    }

    /**
     * Deleting everything goes through a second confirmation dialog rather than starting the task
     * directly.
     */
    @Override
    public void onDeleteAll() {
        // contact delete-all dialog
        new ContactDeleteAllDialog(getActivity(), this).show();
    }

    @Override
    public void onDeleteSelect() {
        // contact view activity
        Intent deleteSelectIntent = new Intent(getContext(), ContactViewActivity.class);
        deleteSelectIntent.putExtra("action", 20);
        startActivity(deleteSelectIntent);
    }

    /**
     * The sweep task starts straight away, with no confirmation dialog, unlike delete-all.
     */
    @Override
    public void onDeleteSweep() {
        // sweep contacts
        new SweepContactsTask(getActivity(), this).execute();
    }

    // search dialog callbacks

    @Override
    public void onSimReadCompleted(ArrayList contacts) {
        // show success message
        SnackbarHelper.showSuccess(getActivity(), snackbarContainer,
                getString(R.string.message_sim_contact_read_completed));

        // select all contacts
        for (Contact item : (ArrayList<Contact>) contacts) {
            item.setSelected(true);
        }

        // start background process
        new BackupContactsTask(getActivity(), contacts, this).execute();
    }

    @Override
    public void onBackupAccounts(ArrayList accounts) {
        // A null or empty account list stops here with an error snackbar and starts no task; for
        // example an empty selection has size 0, fails the size() < 1 test and returns.
        if (accounts == null || accounts.size() < 1) {
            SnackbarHelper.showError(getActivity(),
                    snackbarContainer,
                    "select account");
            return;
        }

        // read contacts of the given accounts
        new ContactReadTask(getActivity(), accounts, this).execute();
    }

    @Override
    public void onDeleteAccounts(ArrayList accounts) {
        // Same guard as onBackupAccounts, so DeleteAccountsTask runs only with at least one
        // account.
        if (accounts == null || accounts.size() < 1) {
            SnackbarHelper.showError(getActivity(),
                    snackbarContainer,
                    "select account");
            return;
        }

        // delete the given accounts
        new DeleteAccountsTask(getActivity(), this, accounts).execute();
    }

    @Override
    public void onResume() {
        // super.onResume comes first, as Fragment requires; the date and counts are then reloaded
        // so that work done while the fragment was hidden shows on return.
        super.onResume();

        // update last backup date from preference
        updateLastBackupDate();

        // refresh contact counts
        refreshCounts();
    }

    /**
     * onItemClick
     * action on click item. */
    @Override
    public void onItemClick(AdapterView parent, View view,
                            int position, long id) {

        // position is the grid position. Positions outside 0 to 5 do nothing.
        switch (position) {
            // Each case assumes a fixed operation at that grid position, so reordering
            // OperationProvider's list changes which action a tile starts.
            case 0:
                // backup
                showBackupDialog();
                break;

            case 1:
                // restore
                startRestoreActivity();
                break;

            case 2:
                // delete contact
                showDeleteDialog();
                break;

            case 3:
                // email contact
                startEmailActivity();
                break;

            case 4:
                // search contact
                showSearchDialog();
                break;

            case 5:
                // fake contact
                showFakeDialog();
                break;

            default:
                break;
        }

    }

}
