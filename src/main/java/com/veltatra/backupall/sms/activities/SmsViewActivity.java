/*
 * onCreate starts ReadTask for the device messages, and onRead builds the adapter and shows the
 * list. A failed, empty or cancelled read leaves adapter null, so the buttons and menu actions
 * then do nothing. The backup and delete buttons run BackupTask or DeleteTask over the adapter's
 * whole list, and each of their callbacks shows one snackbar. A finished backup also stores its
 * start time as the last SMS backup date, and a successful delete prunes entries from the adapter.
 * onListChanged keeps the selected and total counts in step with the list.
 */
package com.veltatra.backupall.sms.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltatra.backupall.R;
import com.veltatra.backupall.ListChangeListener;
import com.veltatra.backupall.helpers.PreferenceHelper;
import com.veltatra.backupall.sms.adapter.SmsListAdapter;
import com.veltatra.backupall.sms.model.SmsEntry;
import com.veltatra.backupall.sms.task.BackupCallback;
import com.veltatra.backupall.sms.task.BackupTask;
import com.veltatra.backupall.sms.task.DeleteCallback;
import com.veltatra.backupall.sms.task.DeleteTask;
import com.veltatra.backupall.sms.task.ReadCallback;
import com.veltatra.backupall.sms.task.ReadTask;
import com.veltatra.backupall.util.SnackbarHelper;

import java.util.ArrayList;

/**
 * Lists the device messages, as CallViewActivity lists calls. The "action" extra chooses whether
 * the screen offers backup (10) or delete (20), and both need at least one selected message.
 */
public class SmsViewActivity extends AppCompatActivity implements View.OnClickListener, ListChangeListener,
        BackupCallback, DeleteCallback, ReadCallback {

    private ListView listView;
    private TextView emptyView;
    private TextView selectedCountView;
    private TextView totalCountView;
    private View snackbarContainer;

    /**
     * Null until onRead builds it; every method that uses it except updateCounts checks for null
     * first.
     */
    private SmsListAdapter adapter;

    /**
     * Passes the whole list to BackupTask; the writer keeps only the selected messages.
     */
    private void backupSelected() {
        // A missing or empty list returns with no message; a list with nothing selected shows a
        // hint instead of starting the task.
        if (adapter == null || adapter.getCount() < 1) {
            return;
        }
        if (adapter.countSelected() < 1) {
            SnackbarHelper.showInfo(this, snackbarContainer, getString(R.string.select_sms_to_backup));
        } else {
            new BackupTask(this, adapter.getMessages(), this).execute();
        }
    }

    /**
     * DeleteTask gets the adapter's live list, the same one removeDeleted later filters.
     */
    private void deleteSelected() {
        if (adapter == null || adapter.getCount() < 1) {
            return;
        }
        if (adapter.countSelected() < 1) {
            SnackbarHelper.showInfo(this, snackbarContainer, getString(R.string.select_sms_to_delete));
        } else {
            // The activity is both the Context and the DeleteCallback for the task.
            new DeleteTask(this, this, adapter.getMessages()).execute();
        }
    }

    private void updateCounts() {
        // adapter must not be null here; this runs from onRead after the adapter is built and from
        // onListChanged.
        selectedCountView.setText(String.valueOf(adapter.countSelected()));
        totalCountView.setText(String.valueOf(adapter.getMessages().size()));
    }

    private void bindViews() {
        listView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.txtEmpty);
        selectedCountView = findViewById(R.id.txtSelectedCount);
        totalCountView = findViewById(R.id.txtTotalCount);
        snackbarContainer = findViewById(R.id.snackbarContainer);
    }

    private void configureActions() {
        // -1, also the default when the extra is missing, finishes; 10 wires backup, 20 delete.
        switch (getIntent().getIntExtra("action", -1)) {
            // A value other than -1, 10 and 20 matches no case, so neither button is made visible
            // or given a listener here and the screen stays open.
            case -1:
                finish();
                break;
            case 10:
                findViewById(R.id.btnBackup).setVisibility(View.VISIBLE);
                findViewById(R.id.btnBackup).setOnClickListener(this);
                break;
            case 20:
                findViewById(R.id.btnDelete).setVisibility(View.VISIBLE);
                findViewById(R.id.btnDelete).setOnClickListener(this);
                break;
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.app_bar);
        toolbar.setNavigationIcon(null);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onBackupFailed() {
        SnackbarHelper.showError(this, snackbarContainer, getString(R.string.message_sms_backup_failed));
    }

    /**
     * BackupTask reports that there was nothing to back up; the list is left as it is.
     */
    @Override
    public void onNoItems() {
        SnackbarHelper.showNotice(this, snackbarContainer, getString(R.string.message_sms_backup_empty));
    }

    @Override
    public void onBackupCancelled() {
        SnackbarHelper.showWarning(this, snackbarContainer, getString(R.string.message_sms_backup_canceled));
    }

    @Override
    public void onBackupFinished(long startTime) {
        SnackbarHelper.showSuccess(this, snackbarContainer, getString(R.string.message_sms_backup_completed));
        // The stored date is the backup's start time from the task, not the time this callback
        // runs.
        PreferenceHelper.setSmsLastBackupDate(this, startTime);
    }

    @Override
    public void onDeleteSucceeded() {
        SnackbarHelper.showSuccess(this, snackbarContainer, getString(R.string.message_sms_delete_completed));
        // Only messages whose deleted flag is set leave the list.
        adapter.removeDeleted();
    }

    @Override
    public void onDeleteFailed() {
        SnackbarHelper.showError(this, snackbarContainer, getString(R.string.message_sms_delete_failed));
    }

    /**
     * DeleteTask reports this apart from a general failure; the list is left unchanged.
     */
    @Override
    public void onNotPermitted() {
        SnackbarHelper.showError(this, snackbarContainer, getString(R.string.this_app_did_not_default_sms_app));
    }

    /**
     * Nothing was deleted, so the list is left unchanged and removeDeleted is not called.
     */
    @Override
    public void onNoItemsToDelete() {
        SnackbarHelper.showNotice(this, snackbarContainer, getString(R.string.message_sms_delete_empty));
    }

    @Override
    public void onDeleteCancelled() {
        SnackbarHelper.showWarning(this, snackbarContainer, getString(R.string.message_sms_delete_canceled));
    }

    @Override
    public void onReadFailed() {
        SnackbarHelper.showError(this, snackbarContainer, getString(R.string.message_sms_read_failed));
    }

    @Override
    public void onNoItemsRead() {
        // The list is hidden and the empty text shown; adapter stays null, so both buttons and the
        // selection actions do nothing.
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(getString(R.string.no_sms_to_view));
    }

    @Override
    public void onReadCancelled() {
        SnackbarHelper.showWarning(this, snackbarContainer, getString(R.string.message_sms_read_canceled));
    }

    @Override
    public void onRead(ArrayList<SmsEntry> messages) {
        SnackbarHelper.showSuccess(this, snackbarContainer, getString(R.string.message_sms_read_completed));
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // A new adapter replaces any earlier one, with this activity as its change listener.
        adapter = new SmsListAdapter(this, messages, this);
        listView.setAdapter(adapter);
        updateCounts();
    }

    @Override
    public void onListChanged() {
        updateCounts();
    }

    @Override
    public void onClick(View v) {
        // Only the button that configureActions enabled has this listener; any other view id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.btnBackup:
                backupSelected();
                break;
            case R.id.btnDelete:
                deleteSelected();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound before the read starts so its callbacks can use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);
        setupToolbar();
        configureActions();
        bindViews();
        // The activity is passed as both the Context and the ReadCallback.
        new ReadTask(this, this).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // Until onRead has built the adapter, these selection actions are ignored.
            case R.id.action_select_all:
                if (adapter != null) {
                    adapter.selectAll();
                }
                break;
            case R.id.action_select_none:
                if (adapter != null) {
                    adapter.deselectAll();
                }
                break;
            case R.id.action_select_invert:
                if (adapter != null) {
                    adapter.invertSelection();
                }
                break;
        }
        // The super call runs for every item, handled here or not, and its result is what the
        // method returns.
        return super.onOptionsItemSelected(item);
    }
}
