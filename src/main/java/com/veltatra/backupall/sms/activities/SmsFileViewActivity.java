/*
 * Drives a chain of tasks from onCreate. ParseTask reads the backup file into a list, and the
 * adapter shows that list with selection checkboxes. The restore button starts ReadTask, and its
 * callbacks start RestoreTask with the device list and the parsed list. The parsed list is kept in
 * messages and also given to the adapter. Every task outcome ends in a snackbar in
 * snackbarContainer, and onListChanged refreshes the selected and total counts.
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
import com.veltatra.backupall.sms.adapter.SmsListAdapter;
import com.veltatra.backupall.sms.model.SmsEntry;
import com.veltatra.backupall.sms.task.ParseCallback;
import com.veltatra.backupall.sms.task.ParseTask;
import com.veltatra.backupall.sms.task.ReadCallback;
import com.veltatra.backupall.sms.task.ReadTask;
import com.veltatra.backupall.sms.task.RestoreCallback;
import com.veltatra.backupall.sms.task.RestoreTask;
import com.veltatra.backupall.util.SnackbarHelper;

import java.util.ArrayList;

/**
 * Lists the messages parsed from the backup file named by the "file_path" extra, as
 * CallFileViewActivity does for calls. Restoring first reads the device messages, then hands them
 * with the parsed ones to RestoreTask.
 */
public class SmsFileViewActivity extends AppCompatActivity implements View.OnClickListener, ListChangeListener,
        ParseCallback, ReadCallback, RestoreCallback {

    private ListView listView;
    private TextView emptyView;
    private TextView selectedCountView;
    private TextView totalCountView;
    private View snackbarContainer;

    /**
     * Null until a parse succeeds; restoreSelected and the menu handlers check for that, and
     * updateCounts does not, so updateCounts runs only once the adapter exists.
     */
    private SmsListAdapter adapter;

    /**
     * Set from the intent in readIntent and passed to ParseTask in onCreate.
     */
    private String filePath;
    /**
     * Null until onParsed runs; both RestoreTask starts pass it as the list to restore.
     */
    private ArrayList messages;

    // Reads the device messages first; the restore starts once they have been read
    private void restoreSelected() {
        // With no parsed list, or an empty one, the button does nothing and shows no message.
        if (adapter == null || adapter.getCount() < 1) {
            return;
        }
        // At least one selected message is needed before the device messages are read.
        if (adapter.countSelected() < 1) {
            SnackbarHelper.showInfo(this, snackbarContainer, getString(R.string.select_sms_to_restore));
        } else {
            new ReadTask(this, this).execute();
        }
    }

    private void updateCounts() {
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

    /**
     * A missing path or an "action" of -1 finishes; 1 shows and wires the restore button.
     */
    private void readIntent() {
        filePath = getIntent().getStringExtra("file_path");
        if (filePath == null || filePath.equals("")) {
            finish();
        }
        // Any action other than -1 and 1 keeps the screen open and leaves the restore button as
        // the layout has it, with no listener.
        switch (getIntent().getIntExtra("action", -1)) {
            case -1:
                finish();
                break;
            case 1:
                findViewById(R.id.btnRestore).setVisibility(View.VISIBLE);
                findViewById(R.id.btnRestore).setOnClickListener(this);
                break;
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.app_bar);
        // The navigation icon is cleared before the toolbar becomes the action bar; the up arrow
        // then comes from setDisplayHomeAsUpEnabled.
        toolbar.setNavigationIcon(null);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onParsed(ArrayList parsedMessages) {
        SnackbarHelper.showSuccess(this, snackbarContainer, getString(R.string.message_sms_parse_completed));
        // Kept so the restore can pass the parsed list, with its selection flags, to RestoreTask.
        messages = parsedMessages;
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // The unchecked cast does not check the elements; the adapter gets the list as an SmsEntry
        // list.
        adapter = new SmsListAdapter(this, (ArrayList<SmsEntry>) parsedMessages, this);
        listView.setAdapter(adapter);
        // Counts are set once here; later changes arrive through onListChanged.
        updateCounts();
    }

    @Override
    public void onParseFailed() {
        SnackbarHelper.showError(this, snackbarContainer, getString(R.string.message_sms_parse_failed));
    }

    /**
     * The list is hidden and adapter stays null, so the restore button and the menu selection
     * actions do nothing.
     */
    @Override
    public void onNoItemsParsed() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(getString(R.string.no_sms_to_view));
    }

    @Override
    public void onParseCancelled() {
        SnackbarHelper.showWarning(this, snackbarContainer, getString(R.string.message_sms_parse_canceled));
    }

    /**
     * A failed or cancelled device read ends the restore here; RestoreTask is not started.
     */
    @Override
    public void onReadFailed() {
        SnackbarHelper.showError(this, snackbarContainer, getString(R.string.message_sms_read_failed));
    }

    @Override
    public void onNoItemsRead() {
        SnackbarHelper.showNotice(this, snackbarContainer, getString(R.string.message_sms_read_empty));
        // No device messages were read, but the restore still runs, with null as the device list.
        new RestoreTask(this, null, messages, this).execute();
    }

    @Override
    public void onReadCancelled() {
        SnackbarHelper.showWarning(this, snackbarContainer, getString(R.string.message_sms_read_canceled));
    }

    @Override
    public void onRead(ArrayList<SmsEntry> readMessages) {
        SnackbarHelper.showSuccess(this, snackbarContainer, getString(R.string.message_sms_read_completed));
        // The device list is passed first and the parsed list second.
        new RestoreTask(this, readMessages, messages, this).execute();
    }

    @Override
    public void onRestored() {
        SnackbarHelper.showSuccess(this, snackbarContainer, getString(R.string.message_sms_restore_completed));
    }

    @Override
    public void onRestoreFailed() {
        SnackbarHelper.showError(this, snackbarContainer, getString(R.string.message_sms_restore_failed));
    }

    /**
     * RestoreTask reports this case apart from a general failure, so the user sees its own
     * message.
     */
    @Override
    public void onRestoreNotPermitted() {
        SnackbarHelper.showError(this, snackbarContainer, getString(R.string.this_app_did_not_default_sms_app));
    }

    @Override
    public void onNoItemsRestored() {
        SnackbarHelper.showNotice(this, snackbarContainer, getString(R.string.message_sms_restore_empty));
    }

    @Override
    public void onRestoreCancelled() {
        SnackbarHelper.showWarning(this, snackbarContainer, getString(R.string.message_sms_restore_canceled));
    }

    @Override
    public void onListChanged() {
        updateCounts();
    }

    @Override
    public void onClick(View v) {
        // Only the restore button gets this listener, from readIntent when action is 1.
        if (v.getId() == R.id.btnRestore) {
            restoreSelected();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are bound before parsing starts so its callbacks can use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_view);
        setupToolbar();
        readIntent();
        bindViews();
        // The activity serves as both the Context and the ParseCallback.
        new ParseTask(this, filePath, this).execute();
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
            // The selection actions are ignored until a list has been parsed.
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
