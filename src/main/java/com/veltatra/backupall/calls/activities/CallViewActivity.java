/*
 * Lists the device call log so that selected entries can be backed up or deleted. onCreate picks
 * which button to show from the intent's action extra, then starts CallReadTask. onCallsRead wraps
 * the result in a CallListAdapter, whose selection changes return through onListChanged to refresh
 * the selected and total counters. The backup button hands the adapter's list to CallBackupTask
 * and, on success, stores the reported backup date. The delete button hands the same live list to
 * CallDeleteTask and then drops the deleted entries from it. Each task outcome ends in a snackbar,
 * except an empty read, which only shows the empty view.
 */
package com.veltatra.backupall.calls.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltatra.backupall.R;
import com.veltatra.backupall.ListChangeListener;
import com.veltatra.backupall.calls.adapter.CallListAdapter;
import com.veltatra.backupall.calls.task.CallBackupListener;
import com.veltatra.backupall.calls.task.CallBackupTask;
import com.veltatra.backupall.calls.task.CallDeleteListener;
import com.veltatra.backupall.calls.task.CallDeleteTask;
import com.veltatra.backupall.calls.task.CallReadListener;
import com.veltatra.backupall.calls.task.CallReadTask;
import com.veltatra.backupall.helpers.PreferenceHelper;
import com.veltatra.backupall.util.SnackbarHelper;

import java.util.ArrayList;

public class CallViewActivity extends AppCompatActivity implements View.OnClickListener, ListChangeListener, CallBackupListener, CallDeleteListener, CallReadListener {

    private final String TAG = getClass().getSimpleName();

    private ListView listView;
    private TextView emptyView;
    private TextView selectedCountView;
    private TextView totalCountView;
    private View snackbarContainer;

    /**
     * Null until the call log has been read with at least one entry, so backupSelected,
     * deleteSelected and the menu actions all check it.
     */
    private CallListAdapter adapter;

    private void backupSelected(){
        // Nothing happens when the log was never loaded or is empty, and with entries but none
        // selected only a hint appears. Otherwise the whole list, not just the selected part, goes
        // to the task. For example, 5 entries with 2 selected pass all 5 entries with their flags.
        if (adapter == null) return;
        if (adapter != null && adapter.getCount() < 1) return;
        if (adapter.countSelected() < 1) SnackbarHelper.showInfo(this, snackbarContainer, getString(R.string.select_call_to_backup));
        else new CallBackupTask(this, adapter.getCalls(), this).execute();
    }

    /**
     * Same checks as backupSelected. CallDeleteTask gets the adapter's live list, the same one
     * removeDeleted later filters.
     */
    private void deleteSelected(){
        if (adapter == null) return;
        if (adapter != null && adapter.getCount() < 1) return;
        if (adapter.countSelected() < 1) SnackbarHelper.showInfo(this, snackbarContainer, getString(R.string.select_call_to_delete));
        else new CallDeleteTask(this, this, adapter.getCalls()).execute();
    }

    private void loadCalls(){
        // Runs when the screen opens, and its outcome arrives in onCallsRead, onNoCallsRead,
        // onReadFailed or onReadCancelled.
        new CallReadTask(this, this).execute();
    }

    /**
     * Assumes the adapter exists, which holds for its callers here: onCallsRead and the adapter's
     * onListChanged callbacks.
     */
    private void updateCounts(){
        int selected = adapter.countSelected();
        int total = adapter.getCalls().size();
        selectedCountView.setText(String.valueOf(selected));
        totalCountView.setText(String.valueOf(total));
    }

    private void showList(){
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmpty(){
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(getString(R.string.no_call_to_view));
    }

    private void bindViews(){
        listView = (ListView) findViewById(R.id.listView);
        emptyView = (TextView) findViewById(R.id.txtEmpty);
        selectedCountView = (TextView) findViewById(R.id.txtSelectedCount);
        totalCountView = (TextView) findViewById(R.id.txtTotalCount);
        snackbarContainer = findViewById(R.id.snackbarContainer);
    }

    private void configureActions(){
        // A missing action extra ends the activity. Action 10 shows the backup button and 20 the
        // delete button, each routed through onClick. Any other value shows neither, leaving a
        // list that can only be browsed and selected.
        int action = getIntent().getIntExtra("action", -1);
        switch (action){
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

    private void setupToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setNavigationIcon(null);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onBackupFailed() {
        SnackbarHelper.showError(this, snackbarContainer, getString(R.string.message_call_backup_failed));
    }

    @Override
    public void onNoCallsFound() {
        SnackbarHelper.showNotice(this, snackbarContainer, getString(R.string.message_call_backup_empty));
    }

    @Override
    public void onBackupCancelled() {
        SnackbarHelper.showWarning(this, snackbarContainer, getString(R.string.message_call_backup_canceled));
    }

    @Override
    public void onDeleteSucceeded() {
        SnackbarHelper.showSuccess(this, snackbarContainer, getString(R.string.message_call_delete_completed));
        // Only entries whose deleted flag is set leave the list, and the counts refresh through
        // onListChanged.
        adapter.removeDeleted();
    }

    @Override
    public void onDeleteFailed() {
        SnackbarHelper.showError(this, snackbarContainer, getString(R.string.message_call_delete_failed));
    }

    @Override
    public void onNoCallsToDelete() {
        SnackbarHelper.showNotice(this, snackbarContainer, getString(R.string.message_call_delete_empty));
    }

    @Override
    public void onDeleteCancelled() {
        SnackbarHelper.showWarning(this, snackbarContainer, getString(R.string.message_call_delete_canceled));
    }

    @Override
    public void onReadFailed() {
        SnackbarHelper.showError(this, snackbarContainer, getString(R.string.message_call_read_failed));
    }

    @Override
    public void onNoCallsRead() {
        // An empty call log gets no snackbar, only the empty view, and the adapter stays null.
        showEmpty();
    }

    @Override
    public void onReadCancelled() {
        SnackbarHelper.showWarning(this, snackbarContainer, getString(R.string.message_call_read_canceled));
    }

    @Override
    public void onBackupSucceeded(long backupDate) {
        SnackbarHelper.showSuccess(this, snackbarContainer, getString(R.string.message_call_backup_completed));
        // Only a successful backup records a date, so failure, empty and cancel leave the stored
        // value as it was.
        PreferenceHelper.setCallLastBackupDate(this, backupDate);
    }

    @Override
    public void onCallsRead(ArrayList calls) {
        SnackbarHelper.showSuccess(this, snackbarContainer, getString(R.string.message_call_read_completed));
        showList();
        // A fresh adapter on each read, and the list it wraps is the one the backup and delete
        // tasks later receive.
        adapter = new CallListAdapter(this, calls, this);
        listView.setAdapter(adapter);
        // Filled here once, because onListChanged fires only on later changes.
        updateCounts();
    }

    @Override
    public void onListChanged() {
        updateCounts();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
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
        super.onCreate(savedInstanceState);
        // activity_view holds the btnBackup and btnDelete buttons that configureActions reveals.
        // The views are bound before loadCalls so that the read callbacks find them.
        setContentView(R.layout.activity_view);
        setupToolbar();
        configureActions();
        bindViews();
        loadCalls();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            case R.id.action_select_all:
                if (adapter != null) adapter.selectAll();
                break;
            case R.id.action_select_none:
                if (adapter != null) adapter.deselectAll();
                break;
            case R.id.action_select_invert:
                if (adapter != null) adapter.invertSelection();
                break;
        }
        // The return value always comes from the superclass, even for the items handled above.
        return super.onOptionsItemSelected(item);
    }

}
