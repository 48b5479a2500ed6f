/*
 * Loads a contacts backup file named by the launching intent, lists its entries for selection and
 * can restore them. onCreate sets up the toolbar, reads the intent, binds the views and then
 * starts ContactParseTask. The onParse* callbacks either build the ContactAdapter over the parsed
 * list or show the empty text. A restore click starts ContactReadTask, and only its completed or
 * empty callback starts RestoreContactsTask, so the read always finishes before the restore
 * begins. The adapter and the parsed list exist only after onParseCompleted, so restore and the
 * selection menu items check the adapter for null first.
 */
package com.veltatra.backupall.contacts.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltatra.backupall.ListChangeListener;
import com.veltatra.backupall.R;
import com.veltatra.backupall.contacts.adapters.ContactAdapter;
import com.veltatra.backupall.contacts.tasks.ContactReadTask;
import com.veltatra.backupall.contacts.tasks.ContactParseTask;
import com.veltatra.backupall.contacts.tasks.ContactParseListener;
import com.veltatra.backupall.contacts.tasks.RestoreCallback;
import com.veltatra.backupall.contacts.tasks.RestoreContactsTask;
import com.veltatra.backupall.contacts.tasks.ContactReadListener;
import com.veltatra.backupall.util.SnackbarHelper;

import java.util.ArrayList;

/**
 * Shows the contacts parsed from a backup file. The restore flow runs in two steps. First
 * ContactReadTask reads the device contacts and reports through the onRead* callbacks. Then
 * RestoreContactsTask receives the device contacts together with the file contacts.
 */
public class ContactFileViewActivity extends AppCompatActivity implements View.OnClickListener,
        ListChangeListener, ContactParseListener, ContactReadListener, RestoreCallback {

    /**
     * Class name used as the log tag in onParseEmpty.
     */
    private final String tag = getClass().getSimpleName();

    /**
     * Taken from the "file_path" extra in readIntent; parseFile hands it to ContactParseTask.
     */
    private String filePath;

    private ListView listView;
    private TextView emptyText;
    private TextView selectedCountText;
    private TextView totalCountText;
    private View snackbarView;

    /**
     * Null until onParseCompleted builds it. While it is null, restore and the select-all,
     * select-none and invert menu items do nothing.
     */
    private ContactAdapter adapter;

    /**
     * The parsed file contacts. They are kept here so that the read callbacks can later hand them
     * to RestoreContactsTask.
     */
    private ArrayList contacts;

    /**
     * Does nothing without an adapter or with an empty list. With zero selected it only shows a
     * hint snackbar. Otherwise it starts the device read, and that read's callback starts the
     * restore.
     */
    private void restoreContacts() {
        if (adapter == null) return;
        if (adapter.getCount() < 1) return;
        if (adapter.countSelected() < 1) {
            SnackbarHelper.showInfo(this, snackbarView, getString(R.string.select_contact_to_delete));
        } else {
            new ContactReadTask(this, this).execute(new Void[0]);
        }
    }


    /**
     * The activity is both the context and the ContactParseListener, so the result comes back
     * through the onParse* methods.
     */
    private void parseFile() {
        new ContactParseTask(this, this.filePath, this).execute(new Void[0]);
    }


    @Override
    public void onRestoreSucceeded() {
        SnackbarHelper.showSuccess(this, snackbarView, getString(R.string.message_contact_restore_completed));
    }

    @Override
    public void onRestoreFailed() {
        SnackbarHelper.showError(this, snackbarView, getString(R.string.message_contact_restore_failed));
    }

    @Override
    public void onRestoreEmpty() {
        SnackbarHelper.showNotice(this, snackbarView, getString(R.string.message_contact_restore_empty));
    }

    @Override
    public void onRestoreCancelled() {
        SnackbarHelper.showWarning(this, snackbarView, getString(R.string.message_contact_restore_canceled));
    }

    /**
     * A failed read ends the restore flow here, and no restore task is started.
     */
    @Override
    public void onReadFailed() {
        SnackbarHelper.showError(this, snackbarView, getString(R.string.message_contact_read_failed));
    }

    @Override
    public void onReadCompleted(ArrayList items) {
        SnackbarHelper.showSuccess(this, snackbarView, getString(R.string.message_contact_read_completed));
        // The device contacts just read go in first and the parsed file contacts second. The
        // outcome comes back through the onRestore* methods.
        new RestoreContactsTask(this, items, contacts, this).execute(new Void[0]);
    }

    @Override
    public void onReadEmpty() {
        SnackbarHelper.showNotice(this, snackbarView, getString(R.string.message_contact_read_empty));
        // An empty device still leads to a restore, with null passed in place of the device list.
        new RestoreContactsTask(this, null, contacts, this).execute(new Void[0]);
    }


    /**
     * A canceled read also ends the flow without starting RestoreContactsTask.
     */
    @Override
    public void onReadCanceled() {
        SnackbarHelper.showWarning(this, snackbarView, getString(R.string.message_contact_read_canceled));
    }

    @Override
    public void onParseFailed() {
        SnackbarHelper.showError(this, snackbarView, getString(R.string.message_contact_parse_failed));
    }

    @Override
    public void onParseCompleted(ArrayList parsedContacts) {
        SnackbarHelper.showSuccess(this, snackbarView, getString(R.string.message_contact_parse_completed));
        // Stored before the adapter is built, so a later restore receives this same list.
        contacts = parsedContacts;
        showList();
        // The activity is the adapter's ListChangeListener, so selection changes call
        // onListChanged and refresh the counters.
        adapter = new ContactAdapter(this, contacts, this);
        listView.setAdapter(adapter);
        // Fills both counters for the new list without waiting for a change from the adapter.
        updateCounts();
    }

    @Override
    public void onParseEmpty() {
        // This path only logs and swaps in the empty text, with no snackbar. The adapter stays
        // null, so restore and the selection menu items stay inert.
        Log.e(this.tag, "onContactParseEmpty()");
        showEmptyView();
    }


    @Override
    public void onParseCanceled() {
        SnackbarHelper.showWarning(this, snackbarView, getString(R.string.message_contact_parse_canceled));
    }


    @Override
    public void onListChanged() {
        updateCounts();
    }


    private void updateCounts() {
        // Requires adapter to be set. The callers are onParseCompleted, after it creates the
        // adapter, and onListChanged, which the adapter triggers.
        int count = adapter.countSelected();
        // total is the size of the whole list, and count is how many of those are selected. For
        // example, 3 selected of 40 shows "3" and "40".
        int total = adapter.getItems().size();
        selectedCountText.setText(String.valueOf(count));
        totalCountText.setText(String.valueOf(total));
    }


    private void showList() {
        listView.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
    }


    private void showEmptyView() {
        listView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(getString(R.string.no_contact_to_view));
    }


    @Override
    public void onClick(View v) {
        // Only the restore button is handled, and readIntent wires it up only when the action is
        // 1.
        switch (v.getId()) {
            case R.id.btnRestore:
                this.restoreContacts();
                break;
            default:
                break;
        }
    }


    private void bindViews() {
        this.listView = (ListView) findViewById(R.id.listView);
        this.emptyText = (TextView) findViewById(R.id.txtEmpty);
        this.selectedCountText = (TextView) findViewById(R.id.txtSelectedCount);
        this.totalCountText = (TextView) findViewById(R.id.txtTotalCount);
        this.snackbarView = findViewById(R.id.snackbarContainer);
    }


    private void readIntent() {
        // finish() is requested when the path is null or empty.
        this.filePath = getIntent().getStringExtra("file_path");
        if (this.filePath == null || this.filePath.equals("")) {
            finish();
        }

        // -1 is the default when the "action" extra is absent, and it also requests finish(). 1
        // shows the restore button and makes this activity its listener. Any other value leaves
        // the button as the layout defines it.
        int action = getIntent().getIntExtra("action", -1);

        switch (action) {
            case -1:
                finish();
                break;
            case 1:
                findViewById(R.id.btnRestore).setVisibility(View.VISIBLE);
                findViewById(R.id.btnRestore).setOnClickListener(this);
                break;
            default:
                break;
        }
    }


    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        // The toolbar's icon is cleared before it becomes the support action bar. The up arrow it
        // then shows arrives as android.R.id.home in onOptionsItemSelected.
        toolbar.setNavigationIcon(null);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before readIntent and bindViews look up views. The parse starts
        // last, so its callbacks find the views already bound.
        setContentView(R.layout.activity_file_view);
        setupToolbar();
        readIntent();
        bindViews();
        parseFile();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater()
                .inflate(R.menu.menu_view,
                        menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the activity.
            case android.R.id.home:
                finish();
                break;
            // The three selection actions need the adapter, so they are ignored until parsing has
            // completed.
            case R.id.action_select_all:
                if (this.adapter != null) {
                    this.adapter.selectAll();
                }
                break;
            case R.id.action_select_none:
                if (this.adapter != null) {
                    this.adapter.deselectAll();
                }
                break;
            case R.id.action_select_invert:
                if (this.adapter != null) {
                    this.adapter.toggleSelection();
                }
                break;
            default:
                break;
        }

        // Every item, handled here or not, is also passed to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }
}
