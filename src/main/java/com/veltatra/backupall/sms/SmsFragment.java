/*
 * Drives the SMS screen: a grid of operations where the tapped position picks backup, restore,
 * delete, e-mail, search or a no-op. Each choice leads to a dialog, an activity launch or a
 * background task. Results come back through the dialog and task callback interfaces this fragment
 * implements, and most of them refresh the SMS count and show a snackbar. The requestType field
 * remembers which operation started, so that after the user is asked to make this app the default
 * SMS app (request 10), onActivityResult resumes the right one. Finished deletes then ask for the
 * saved previous default back (request 20).
 */
package com.veltatra.backupall.sms;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltatra.util.DateFormatter;
import com.veltatra.backupall.R;
import com.veltatra.backupall.activities.FileItemActivity;
import com.veltatra.backupall.adapter.OperationAdapter;
import com.veltatra.backupall.dialogs.SearchDialog;
import com.veltatra.backupall.dialogs.SearchOptionListener;
import com.veltatra.backupall.helpers.PreferenceHelper;
import com.veltatra.backupall.items.OperationProvider;
import com.veltatra.backupall.sms.activities.SmsViewActivity;
import com.veltatra.backupall.sms.dialog.BackupDialog;
import com.veltatra.backupall.sms.dialog.BackupDialogListener;
import com.veltatra.backupall.sms.dialog.ConfirmListener;
import com.veltatra.backupall.sms.dialog.DeleteAllDialog;
import com.veltatra.backupall.sms.dialog.DeleteDialog;
import com.veltatra.backupall.sms.dialog.DeleteDialogListener;
import com.veltatra.backupall.sms.helpers.SmsDefaultAppHelper;
import com.veltatra.backupall.sms.helpers.SmsQueryHelper;
import com.veltatra.backupall.sms.model.SmsEntry;
import com.veltatra.backupall.sms.task.BackupCallback;
import com.veltatra.backupall.sms.task.BackupTask;
import com.veltatra.backupall.sms.task.DeleteCallback;
import com.veltatra.backupall.sms.task.DeleteTask;
import com.veltatra.backupall.sms.task.ReadCallback;
import com.veltatra.backupall.sms.task.ReadTask;
import com.veltatra.backupall.util.SnackbarHelper;

import java.util.ArrayList;

public class SmsFragment extends Fragment implements AdapterView.OnItemClickListener, SearchOptionListener,
        BackupCallback, DeleteCallback, ReadCallback, BackupDialogListener, ConfirmListener,
        DeleteDialogListener {

    private final String tag = getClass().getSimpleName();

    /**
     * Filled by bindViews and used to attach the operation adapter and click listener.
     */
    private GridView grid;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index into the list that populateGrid sets on the grid, so reordering that
        // list changes which action each cell runs; positions above 5 do nothing.
        switch (position) {
            case 0:
                backupSms();
                break;
            case 1:
                restoreSms();
                break;
            case 2:
                deleteSms();
                break;
            case 3:
                emailSms();
                break;
            case 4:
                searchSms();
                break;
            case 5:
                fakeSms();
                break;
            default:
                break;
        }
    }

    private void backupSms() {
        Log.d(tag, "onBackupSms()");
        requestType = 0;
        new BackupDialog(getActivity(), this).show();
    }

    /**
     * Last operation picked from the grid (0 backup, 1 restore, 2 delete, 3 e-mail, 4 search);
     * only 1 and 2 are read, in onActivityResult, to decide what to resume once the default-app
     * request returns.
     */
    private int requestType;

    private void restoreSms() {
        Log.d(tag, "onRestoreSms()");
        requestType = 1;
        // From KitKat on, only the default SMS app may write to the SMS provider, so restore
        // checks that role first; older versions go straight to the file screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (SmsDefaultAppHelper.isDefaultSmsApp(getActivity())) {
                // These extras (action 1, type 3) are repeated in onActivityResult, so a granted
                // role request ends on the same screen as this direct path.
                Intent intent = new Intent(getContext(), FileItemActivity.class);
                intent.putExtra("action", 1);
                intent.putExtra("type", 3);
                startActivity(intent);
            } else {
                // Remember the current default app so it can be restored later
                String defaultSms = SmsDefaultAppHelper.getDefaultSmsPackage(getActivity());
                // restoreDefaultSmsApp later reads this saved package and, if it is not empty,
                // asks for it to be made default again.
                PreferenceHelper.setDefaultSmsApp(getActivity(), defaultSms);

                final String myPackageName = getActivity().getPackageName();
                Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, myPackageName);
                // Request code 10 sends the user's answer to the first case of onActivityResult,
                // which reopens the restore screen if the role was granted.
                startActivityForResult(intent, 10);
            }
        } else {
            Intent intent = new Intent(getContext(), FileItemActivity.class);
            intent.putExtra("action", 1);
            intent.putExtra("type", 3);
            startActivity(intent);
        }
    }

    private void deleteSms() {
        Log.d(tag, "onDeleteSms()");
        requestType = 2;
        // requestType 2 makes a later role grant in onActivityResult start DeleteTask directly.
        new DeleteDialog(getActivity(), this).show();
    }

    private void emailSms() {
        Log.d(tag, "onEmailSms()");
        requestType = 3;
        Intent intent = new Intent(getContext(), FileItemActivity.class);
        // Differs from restore only in the action extra (2 instead of 1); type 3 is shared by
        // every SMS launch of FileItemActivity.
        intent.putExtra("action", 2);
        intent.putExtra("type", 3);
        startActivity(intent);
    }

    private void searchSms() {
        Log.d(tag, "onSearchSms()");
        requestType = 4;
        new SearchDialog(getContext(), this).show();
    }

    private void fakeSms() {
        Log.d(tag, "onFakeSms()");
    }

    private TextView smsCountText;
    private TextView lastBackupText;
    private TextView defaultAppText;
    private TextView isDefaultAppText;
    private ProgressBar progressBar;

    /**
     * Anchor view for every snackbar these callbacks show.
     */
    private View snackbarContainer;

    /**
     * Must run before any update method, since those dereference these fields; onCreateView calls
     * it first, and onResume, which runs the updates, only comes after the view exists.
     */
    private void bindViews(View rootView) {
        grid = rootView.findViewById(R.id.grdOperations);
        progressBar = rootView.findViewById(R.id.progressBar);
        smsCountText = rootView.findViewById(R.id.txtSmsCount);
        lastBackupText = rootView.findViewById(R.id.txtLastBackupDate);
        snackbarContainer = rootView.findViewById(R.id.snackbarContainer);
        defaultAppText = rootView.findViewById(R.id.txtDefaultApp);
        isDefaultAppText = rootView.findViewById(R.id.txtIsDefaultApp);
    }

    private void updateDefaultAppStatus() {
        // Before KitKat there is no default SMS app role, so both labels are hidden instead of
        // showing a yes/no answer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            defaultAppText.setVisibility(View.GONE);
            isDefaultAppText.setVisibility(View.GONE);
        } else {
            defaultAppText.setVisibility(View.VISIBLE);
            isDefaultAppText.setVisibility(View.VISIBLE);
            if (SmsDefaultAppHelper.isDefaultSmsApp(getActivity())) {
                defaultAppText.setText(getString(R.string.yes));
                defaultAppText.setTextColor(Color.GREEN);
            } else {
                defaultAppText.setText(getString(R.string.no));
                defaultAppText.setTextColor(Color.RED);
            }
        }
    }

    private void updateSmsCount() {
        // The count is queried on the calling thread; hiding the progress bar here means the first
        // count replaces the spinner and every later refresh leaves it hidden.
        smsCountText.setText(String.valueOf(SmsQueryHelper.getSmsCount(getActivity())));
        progressBar.setVisibility(View.GONE);
    }

    private void updateLastBackup() {
        long date = PreferenceHelper.getSmsLastBackupDate(getActivity());
        // A stored date of 0 means no backup has been recorded; in this class only
        // onBackupFinished stores a date.
        if (date == 0) {
            lastBackupText.setText(getString(R.string.not_backed_up_yet));
            lastBackupText.setTextColor(Color.parseColor("#cccccc"));
        } else {
            lastBackupText.setText(DateFormatter.formatRelativeDate(date));
            // Today's backup shows green, anything older red; a backup from yesterday shows its
            // relative text in red.
            if (DateFormatter.isToday(date)) {
                lastBackupText.setTextColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.md_green_500));
            } else {
                lastBackupText.setTextColor(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.md_red_500));
            }
        }
    }

    private void populateGrid() {
        ArrayList backupOperations = OperationProvider.createOperations(getActivity());
        OperationAdapter backupOperationAdapter = new OperationAdapter(getActivity(), backupOperations);
        grid.setAdapter(backupOperationAdapter);
    }

    private void setItemClickListener() {
        grid.setOnItemClickListener(this);
    }

    public SmsFragment() {
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is passed only for layout parameters; with attachToRoot false the fragment
        // manager attaches the view itself.
        View rootView = inflater.inflate(R.layout.fragment_sms, container, false);

        bindViews(rootView);
        setItemClickListener();
        populateGrid();

        return rootView;
    }

    /**
     * ConfirmListener callback that follows the same pattern as restoreSms: with the role,
     * DeleteTask runs at once; without it, the current default is saved and request 10 is sent,
     * and onActivityResult starts DeleteTask because requestType is 2.
     */
    @Override
    public void onConfirmed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (SmsDefaultAppHelper.isDefaultSmsApp(getActivity())) {
                new DeleteTask(getActivity(), this).execute();
            } else {
                String defaultSms = SmsDefaultAppHelper.getDefaultSmsPackage(getActivity());
                PreferenceHelper.setDefaultSmsApp(getActivity(), defaultSms);

                final String myPackageName = getActivity().getPackageName();
                Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, myPackageName);
                startActivityForResult(intent, 10);
            }
        } else {
            new DeleteTask(getActivity(), this).execute();
        }
    }

    /**
     * Backup outcomes refresh the count and show a snackbar but never touch the default SMS app,
     * because the backup path never requests the role.
     */
    @Override
    public void onBackupFailed() {
        updateSmsCount();
        SnackbarHelper.showError(getActivity(), snackbarContainer,
                getString(R.string.message_sms_backup_failed));
    }

    @Override
    public void onNoItems() {
        updateSmsCount();
        SnackbarHelper.showNotice(getActivity(), snackbarContainer,
                getString(R.string.message_sms_backup_empty));
    }

    @Override
    public void onBackupCancelled() {
        updateSmsCount();
        SnackbarHelper.showWarning(getActivity(), snackbarContainer,
                getString(R.string.message_sms_backup_canceled));
    }

    /**
     * Every delete outcome except onNotPermitted ends by handing the SMS role back through
     * restoreDefaultSmsApp.
     */
    @Override
    public void onDeleteSucceeded() {
        updateSmsCount();
        SnackbarHelper.showSuccess(getActivity(), snackbarContainer,
                getString(R.string.message_sms_delete_completed));
        restoreDefaultSmsApp();
    }

    @Override
    public void onDeleteFailed() {
        updateSmsCount();
        SnackbarHelper.showError(getActivity(), snackbarContainer, getString(R.string.message_sms_delete_failed));
        restoreDefaultSmsApp();
    }

    /**
     * Unlike the other delete outcomes, this one does not call restoreDefaultSmsApp.
     */
    @Override
    public void onNotPermitted() {
        updateSmsCount();
        SnackbarHelper.showError(getActivity(), snackbarContainer,
                getString(R.string.this_app_did_not_default_sms_app));
    }

    @Override
    public void onNoItemsToDelete() {
        updateSmsCount();
        SnackbarHelper.showNotice(getActivity(), snackbarContainer,
                getString(R.string.message_sms_delete_empty));
        restoreDefaultSmsApp();
    }

    @Override
    public void onDeleteCancelled() {
        updateSmsCount();
        SnackbarHelper.showWarning(getActivity(), snackbarContainer,
                getString(R.string.message_sms_delete_canceled));
        restoreDefaultSmsApp();
    }

    /**
     * Read outcomes other than onRead only show a snackbar; they neither refresh the count nor
     * start a backup.
     */
    @Override
    public void onReadFailed() {
        SnackbarHelper.showError(getActivity(), snackbarContainer, getString(R.string.message_sms_read_failed));
    }

    @Override
    public void onNoItemsRead() {
        SnackbarHelper.showNotice(getActivity(), snackbarContainer, getString(R.string.message_sms_read_empty));
    }

    @Override
    public void onReadCancelled() {
        SnackbarHelper.showWarning(getActivity(), snackbarContainer, getString(R.string.message_sms_read_canceled));
    }

    /**
     * Backing up everything runs two tasks in a row: ReadTask loads the messages and its onRead
     * callback passes them to BackupTask.
     */
    @Override
    public void onBackupAll() {
        new ReadTask(getActivity(), this).execute();
    }

    @Override
    public void onBackupSelected() {
        // Opens the same activity as onDeleteSelected; the two are told apart only by the action
        // extra, 10 here and 20 there.
        Intent intent = new Intent(getContext(), SmsViewActivity.class);
        intent.putExtra("action", 10);
        startActivity(intent);
    }

    @Override
    public void onDeleteAll() {
        // A second dialog is shown with this fragment as listener; the delete itself starts from
        // onConfirmed.
        new DeleteAllDialog(getActivity(), this).show();
    }

    @Override
    public void onDeviceSelected() {
        SnackbarHelper.showNotice(getContext(), snackbarContainer, "implement later");
    }

    @Override
    public void onFileSelected() {
        SnackbarHelper.showNotice(getContext(), snackbarContainer, "implement later");
    }

    @Override
    public void onDeleteSelected() {
        Intent intent = new Intent(getContext(), SmsViewActivity.class);
        intent.putExtra("action", 20);
        startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v(tag, "onActivityResult()");
        super.onActivityResult(requestCode, resultCode, data);
        // 10: this app was asked to become the default SMS app, 20: the previous default was asked back
        switch (requestCode) {
            case 10:
                if (SmsDefaultAppHelper.isDefaultSmsApp(getActivity())) {
                    // requestType picks what to resume: 2 runs DeleteTask, 1 opens the restore
                    // file screen, and any other value does nothing.
                    if (requestType == 2) {
                        new DeleteTask(getActivity(), this).execute();
                    } else if (requestType == 1) {
                        Intent intent = new Intent(getContext(), FileItemActivity.class);
                        intent.putExtra("action", 1);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    }
                } else {
                    // Declining the role leaves requestType unchanged, and nothing is retried
                    // until the user picks the operation again.
                    SnackbarHelper.showError(getActivity(), snackbarContainer, getString(R.string.did_not_change_default_sms_app));
                }
                break;
            case 20:
                // Success is shown only when the current default equals the package saved before
                // this app took the role; if the user declines the switch back, the two differ and
                // no message appears.
                String defaultAppBefore = PreferenceHelper.getDefaultSmsApp(getActivity());
                String defaultAppNow = Telephony.Sms.getDefaultSmsPackage(getActivity());
                if (defaultAppNow.equals(defaultAppBefore)) {
                    SnackbarHelper.showSuccess(getActivity(), snackbarContainer, getString(R.string.your_default_sms_app_set_back));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests the role change only when this app currently holds the role and a previous default
     * was saved; an empty saved value skips the request.
     */
    private void restoreDefaultSmsApp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (SmsDefaultAppHelper.isDefaultSmsApp(getActivity())) {
                String defaultAppBackup = PreferenceHelper.getDefaultSmsApp(getActivity());
                if (!defaultAppBackup.equals("")) {
                    Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                    intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, defaultAppBackup);
                    startActivityForResult(intent, 20);
                }
            }
        }
    }

    @Override
    public void onBackupFinished(long timeStamp) {
        updateSmsCount();
        SnackbarHelper.showSuccess(getActivity(), snackbarContainer,
                getString(R.string.message_sms_backup_completed));
        // The timestamp comes from the task and is stored before updateLastBackup reads it back,
        // so the label reflects this run.
        PreferenceHelper.setSmsLastBackupDate(getActivity(), timeStamp);
        updateLastBackup();
    }

    @Override
    public void onRead(ArrayList<SmsEntry> messages) {
        SnackbarHelper.showSuccess(getActivity(), snackbarContainer,
                getString(R.string.message_sms_read_completed));
        // Every read message is marked selected before the backup, so the whole list is treated as
        // chosen by BackupTask.
        for (SmsEntry message : messages) {
            message.setSelected(true);
        }
        new BackupTask(getActivity(), messages, this).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLastBackup();
        updateSmsCount();
        updateDefaultAppStatus();
    }
}
