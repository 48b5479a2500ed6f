/*
 * Shows call entries parsed from a backup file and restores the chosen ones to the device.
 * onCreate takes the file path and action from the intent and starts CallParseTask. onCallsParsed
 * keeps the parsed list and wraps it in a CallListAdapter, whose selection changes come back
 * through onListChanged to refresh the two counters. The restore button first runs CallReadTask
 * over the device call log. Its read callbacks then start CallRestoreTask with the device list, or
 * null when nothing was read, alongside the parsed list, and each task outcome is reported in a
 * snackbar.
 */
package com.veltatra.backupall.calls.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltatra.backupall.R;
import com.veltatra.backupall.ListChangeListener;
import com.veltatra.backupall.calls.adapter.CallListAdapter;
import com.veltatra.backupall.calls.task.CallParseListener;
import com.veltatra.backupall.calls.task.CallParseTask;
import com.veltatra.backupall.calls.task.CallReadListener;
import com.veltatra.backupall.calls.task.CallReadTask;
import com.veltatra.backupall.calls.task.CallRestoreListener;
import com.veltatra.backupall.calls.task.CallRestoreTask;
import com.veltatra.backupall.util.SnackbarHelper;

import java.util.ArrayList;

public class CallFileViewActivity extends AppCompatActivity implements View.OnClickListener, ListChangeListener, CallParseListener, CallReadListener, CallRestoreListener {

    private final String TAG = getClass().getSimpleName();

    private ListView listView;
    private TextView emptyView;
    private TextView selectedCountView;
    private TextView totalCountView;
    private View snackbarContainer;

    /**
     * Null until a parse succeeds, so restoreSelected and every menu action check it first.
     */
    private CallListAdapter adapter;

    /**
     * Path of the backup file, taken from the "file_path" intent extra and handed to
     * CallParseTask.
     */
    private String filePath;
    /**
     * The parsed entries, set in onCallsParsed. The adapter wraps this same list, so selection
     * flags set in the list view are on these objects when the restore task receives them.
     */
    private ArrayList calls;

    // Reads the device call log first; the restore starts once it has been read
    private void restoreSelected(){
        // Returns silently when nothing was parsed or the list is empty, and shows a hint when
        // there are entries but none is selected. For example, 4 entries with 0 selected give the
        // snackbar, while 1 selected starts the device read.
        if (adapter == null) return;
        if (adapter != null && adapter.getCount() < 1) return;
        if (adapter.countSelected() < 1) SnackbarHelper.showInfo(this, snackbarContainer, getString(R.string.select_call_to_delete));
        else new CallReadTask(this, this).execute();
    }

    private void parseFile(){
        new CallParseTask(this, filePath, this).execute();
    }

    /**
     * Assumes the adapter exists, which holds for its callers here: onCallsParsed and the
     * adapter's onListChanged callbacks.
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

    private void readIntent(){
        filePath = getIntent().getStringExtra("file_path");
        if (filePath == null || filePath.equals("")) finish();
        // A missing action extra ends the activity. Action 1 reveals the restore button and routes
        // it to onClick, and any other value leaves it hidden, so the list can only be viewed and
        // selected.
        int action = getIntent().getIntExtra("action", -1);
        switch (action){
            case -1:
                finish();
                break;
            case 1:
                findViewById(R.id.btnRestore).setVisibility(View.VISIBLE);
                findViewById(R.id.btnRestore).setOnClickListener(this);
                break;
        }
    }

    private void setupToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setNavigationIcon(null);
        setSupportActionBar(toolbar);
        // The up button arrives in onOptionsItemSelected as android.R.id.home, which finishes the
        // activity.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onReadFailed() {
        SnackbarHelper.showError(this, snackbarContainer, getString(R.string.message_call_read_failed));
    }

    @Override
    public void onNoCallsRead() {
        SnackbarHelper.showNotice(this, snackbarContainer, getString(R.string.message_call_read_empty));
        // Nothing came from the device log, so the restore runs with null in place of the device
        // list, next to the parsed entries.
        new CallRestoreTask(this, null, calls, this).execute();
    }

    @Override
    public void onReadCancelled() {
        SnackbarHelper.showWarning(this, snackbarContainer, getString(R.string.message_call_read_canceled));
    }

    @Override
    public void onCallsRead(ArrayList calls) {
        SnackbarHelper.showSuccess(this, snackbarContainer, getString(R.string.message_call_read_completed));
        // The parameter holds the device log just read, while this.calls still holds the parsed
        // file entries, and both go to the restore task in that order.
        new CallRestoreTask(this, calls, this.calls, this).execute();
    }

    @Override
    public void onCallsParsed(ArrayList calls) {
        SnackbarHelper.showSuccess(this, snackbarContainer, getString(R.string.message_call_parse_completed));
        // Kept so that a later restore can pass the parsed list once the device log has been read.
        this.calls = calls;
        showList();
        adapter = new CallListAdapter(this, calls, this);
        listView.setAdapter(adapter);
        // Fills the counters right away, because onListChanged fires only on later selection
        // changes.
        updateCounts();
    }

    @Override
    public void onListChanged() {
        updateCounts();
    }

    @Override
    public void onRestoreSucceeded() {
        SnackbarHelper.showSuccess(this, snackbarContainer, getString(R.string.message_call_restore_completed));
    }

    @Override
    public void onRestoreFailed() {
        SnackbarHelper.showError(this, snackbarContainer, getString(R.string.message_call_restore_failed));
    }

    @Override
    public void onNoCallsToRestore() {
        SnackbarHelper.showNotice(this, snackbarContainer, getString(R.string.message_call_restore_empty));
    }

    @Override
    public void onRestoreCancelled() {
        SnackbarHelper.showWarning(this, snackbarContainer, getString(R.string.message_call_restore_canceled));
    }

    @Override
    public void onParseFailed() {
        SnackbarHelper.showError(this, snackbarContainer, getString(R.string.message_call_parse_failed));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnRestore:
                restoreSelected();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, since setupToolbar, readIntent and bindViews all look
        // views up in it. parseFile comes last so its callbacks find the list and empty views
        // already bound.
        setContentView(R.layout.activity_file_view);
        setupToolbar();
        readIntent();
        bindViews();
        parseFile();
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

    @Override
    public void onNoCallsParsed() {
        // An empty parse is logged as an error and shows the empty view, with no snackbar.
        Log.e(TAG, "onCallParseEmpty()");
        showEmpty();
    }

    @Override
    public void onParseCancelled() {
        SnackbarHelper.showWarning(this, snackbarContainer, getString(R.string.message_call_parse_canceled));
    }
}
