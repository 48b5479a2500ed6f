/*
 * Reads the contacts on the device when it starts, sorts them with ContactNameComparator and lists
 * them for selection. The action in the launching intent decides whether a backup button or a
 * delete button appears. Reading, backup and deletion each run as a separate task that reports
 * back through its matching callback interface. The adapter built in onReadCompleted is the state
 * they share. Backup and delete both receive the adapter's item list. A successful backup stores
 * the task's start time as the last backup date, and a successful delete updates the adapter.
 */
package com.veltatra.backupall.contacts.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltatra.backupall.ListChangeListener;
import com.veltatra.backupall.R;
import com.veltatra.backupall.contacts.adapters.ContactAdapter;
import com.veltatra.backupall.contacts.io.ContactNameComparator;
import com.veltatra.backupall.contacts.tasks.ContactBackupCallback;
import com.veltatra.backupall.contacts.tasks.BackupContactsTask;
import com.veltatra.backupall.contacts.tasks.DeleteCallback;
import com.veltatra.backupall.contacts.tasks.DeleteContactsTask;
import com.veltatra.backupall.contacts.tasks.ContactReadTask;
import com.veltatra.backupall.contacts.tasks.ContactReadListener;
import com.veltatra.backupall.helpers.PreferenceHelper;
import com.veltatra.backupall.util.SnackbarHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the contacts currently on the device. Depending on the launching action, it offers backup
 * or deletion of the selected ones. ContactReadTask reads the contacts and reports through the
 * ContactReadListener onRead* callbacks.
 */
public class ContactViewActivity extends AppCompatActivity implements View.OnClickListener, ListChangeListener,
        ContactBackupCallback, DeleteCallback, ContactReadListener {

    private final String tag = getClass().getSimpleName();

    private ListView listView;
    private TextView emptyText;
    private TextView selectedCountText;
    private TextView totalCountText;
    private View snackbarView;

    /**
     * Null until onReadCompleted builds it. For this reason backup, delete and the selection menu
     * items check it for null first.
     */
    private ContactAdapter adapter;



    /**
     * Nothing happens with no adapter or an empty list, and with zero selected only a hint
     * snackbar appears. Otherwise BackupContactsTask receives the adapter's whole item list, the
     * same list whose size is shown as the total.
     */
    private void backupSelected() {
        if (adapter == null) return;
        if (adapter.getCount() < 1) return;
        if (adapter.countSelected() < 1) {
            SnackbarHelper.showInfo(this, snackbarView, getString(R.string.select_contact_to_backup));
        } else {
            new BackupContactsTask(this, adapter.getItems(), this).execute(new Void[0]);
        }
    }


    /**
     * Uses the same guards as backupSelected. It uses the three-argument DeleteContactsTask
     * constructor, so the task works on this list; without a list that task would take its
     * delete-all path.
     */
    private void deleteSelected() {
        if (adapter == null) return;
        if (adapter.getCount() < 1) return;
        if (adapter.countSelected() < 1) {
            SnackbarHelper.showInfo(this, snackbarView, getString(R.string.select_contact_to_delete));
        } else {
            new DeleteContactsTask(this, this, adapter.getItems()).execute(new Void[0]);
        }
    }


    /**
     * Results come back in onReadCompleted, onReadEmpty, onReadFailed or onReadCanceled.
     */
    private void loadContacts() {
        new ContactReadTask(this, this).execute(new Void[0]);
    }







    @Override
    public void onBackupFailed() {
        SnackbarHelper.showError(this, snackbarView, getString(R.string.message_contact_backup_failed));
    }


    @Override
    public void onBackupEmpty() {
        SnackbarHelper.showNotice(this, snackbarView, getString(R.string.message_contact_backup_empty));
    }


    @Override
    public void onBackupCanceled() {
        SnackbarHelper.showWarning(this, snackbarView, getString(R.string.message_contact_backup_canceled));
    }


    @Override
    public void onDeleteCompleted() {
        SnackbarHelper.showSuccess(this, snackbarView, getString(R.string.message_contact_delete_completed));
        // The adapter is updated only after the task reports success. A failed, empty or canceled
        // delete leaves the list as it was.
        adapter.deleteSelected();
    }


    @Override
    public void onDeleteFailed() {
        SnackbarHelper.showError(this, snackbarView, getString(R.string.message_contact_delete_failed));
    }


    @Override
    public void onDeleteEmpty() {
        SnackbarHelper.showNotice(this, snackbarView, getString(R.string.message_contact_delete_empty));
    }


    @Override
    public void onDeleteCanceled() {
        SnackbarHelper.showWarning(this, snackbarView, getString(R.string.message_contact_delete_canceled));
    }


    @Override
    public void onReadFailed() {
        SnackbarHelper.showError(this, snackbarView, getString(R.string.message_contact_read_failed));
    }


    @Override
    public void onBackupCompleted(long startTime) {
        SnackbarHelper.showSuccess(this, snackbarView, getString(R.string.message_contact_backup_completed));
        // startTime is the start time the task recorded for this backup, and it is stored as the
        // last backup date.
        PreferenceHelper.setContactsLastBackupDate(this, startTime);
    }


    @Override
    public void onReadCompleted(ArrayList items) {
        SnackbarHelper.showSuccess(this, snackbarView, getString(R.string.message_contact_read_completed));
        showList();
        // The list is sorted in place before the adapter receives it, so the rows appear in name
        // order.
        Collections.sort(items, new ContactNameComparator());
        // The activity is the ListChangeListener, so adapter changes lead to onListChanged and a
        // counter refresh.
        adapter = new ContactAdapter(this, items, this);
        listView.setAdapter(adapter);
        updateCounts();
    }


    @Override
    public void onReadEmpty() {
        // Hides the list and shows the no-contacts text. The adapter stays null, so backup, delete
        // and the selection menu items do nothing.
        showEmptyView();
    }


    @Override
    public void onReadCanceled() {
        SnackbarHelper.showWarning(this, snackbarView, getString(R.string.message_contact_read_canceled));
    }


    @Override
    public void onListChanged() {
        updateCounts();
    }


    private void updateCounts() {
        // Requires adapter to be set. The callers are onReadCompleted, after it creates the
        // adapter, and onListChanged, which the adapter triggers.
        int count = adapter.countSelected();
        // The total counts every item, selected or not. For example, 5 selected of 120 shows "5"
        // and "120".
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
        // Each button is shown and wired only when readIntent saw its action value.
        switch (v.getId()) {
            case R.id.btnBackup:
                this.backupSelected();
                break;
            case R.id.btnDelete:
                this.deleteSelected();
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
        // A missing extra gives -1 and requests finish(). 10 enables backup, 20 enables delete,
        // and any other value shows neither button.
        int action = getIntent().getIntExtra("action", -1);

        switch (action) {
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
            default:
                break;
        }
    }


    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        // With the icon cleared, the up arrow set below reports as android.R.id.home.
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

        // Views are looked up only after the layout is set, and loading starts last so its
        // callbacks find the views already bound.
        setContentView(R.layout.activity_view);
        setupToolbar();
        readIntent();
        bindViews();
        loadContacts();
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
            case android.R.id.home:
                finish();
                break;
            case R.id.action_select_all:
                // The selection actions are ignored until the read has produced an adapter.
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

        // Every item is also passed to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }
}
