/*
 * Lists the backup files of one kind (calls, contacts or SMS), either to restore one or to mail
 * one as feedback; the intent extras "type" and "action" choose the kind and the mode. On creation
 * it reads those extras, builds the manager for that type and starts a BackupLoadTask. The task's
 * callbacks fill the list or show an empty, failed or canceled state. Buttons act on the adapter's
 * selected FileRecord: they open a viewer activity, mail the file, or show a type-specific restore
 * dialog whose callbacks either pass the file path to the manager or open the viewer. Deletion
 * goes through a confirmation dialog, and sorting goes through a dialog that picks one of four
 * comparators.
 */
package com.veltatra.backupall.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.veltatra.backupall.R;
import com.veltatra.backupall.adapter.FileListAdapter;
import com.veltatra.backupall.adapter.OnItemDeleteListener;
import com.veltatra.backupall.calls.activities.CallFileViewActivity;
import com.veltatra.backupall.calls.dialog.RestoreOptionsDialog;
import com.veltatra.backupall.calls.dialog.RestoreOptionsListener;
import com.veltatra.backupall.contacts.activities.ContactFileViewActivity;
import com.veltatra.backupall.contacts.dialogs.RestoreDialogListener;
import com.veltatra.backupall.contacts.provider.ContactBackupPresenter;
import com.veltatra.backupall.dialogs.FileDeleteDialog;
import com.veltatra.backupall.dialogs.FileDeleteListener;
import com.veltatra.backupall.dialogs.FileSortDialog;
import com.veltatra.backupall.dialogs.SortListener;
import com.veltatra.backupall.backup.FileRecord;
import com.veltatra.backupall.sms.activities.SmsFileViewActivity;
import com.veltatra.backupall.task.BackupLoadListener;
import com.veltatra.backupall.task.BackupLoadTask;
import com.veltatra.backupall.util.DateComparator;
import com.veltatra.backupall.util.ItemCountComparator;
import com.veltatra.backupall.util.NameComparator;
import com.veltatra.backupall.util.SizeComparator;
import com.veltatra.backupall.util.SnackbarHelper;
import com.veltatra.util.FeedbackLauncher;
import com.veltatra.util.ToastUtil;

import java.util.ArrayList;

public class FileItemActivity extends AppCompatActivity
        implements View.OnClickListener, OnItemDeleteListener, BackupLoadListener,
        RestoreOptionsListener, RestoreDialogListener,
        FileDeleteListener, SortListener,
        com.veltatra.backupall.sms.dialog.RestoreDialogListener {

    private final String tag = getClass().getSimpleName();

    /**
     * Created only when onFilesLoaded receives a non-empty list, so it stays null after an empty,
     * failed or canceled load.
     */
    private FileListAdapter adapter;
    private ListView listView;
    /**
     * Anchor for snackbars, and also handed to the per-type managers. It must be found before
     * initFromIntent builds them.
     */
    private View snackbarContainer;

    // 1: restore, 2: select a file for feedback
    private int action;
    // 1: calls, 2: contacts, 3: sms
    private int type;
    /**
     * Mode preselected in the sort dialog: 1 date, 2 name, 3 item count, 4 size. It starts at 1, but the
     * loaded list is not sorted until the user picks a mode.
     */
    private int sortMode;

    /**
     * initFromIntent creates only the manager matching type; the other two stay null.
     */
    private com.veltatra.backupall.calls.callback.CallTaskCallback callFileManager;
    private ContactBackupPresenter contactFileManager;
    private com.veltatra.backupall.sms.helpers.SmsTaskCallback smsFileManager;

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // With no adapter or an empty list, clicks are ignored. Otherwise a selected file is
        // required, and without one an info snackbar asks the user to pick one.
        if (adapter == null || (adapter.getCount() < 1)) {
            //do nothing
        } else {

            FileRecord fileRecord = adapter.getSelected();

            if (fileRecord == null) {
                SnackbarHelper.showInfo(this, snackbarContainer, getString(R.string.message_select_file));
            } else {
                switch (id) {
                    // The select button only acts in feedback mode (action 2), where it mails the
                    // selected file under its record name.
                    case R.id.btnSelect:
                        switch (action) {
                            case 2:
                                FeedbackLauncher.sendFileByMail(this,
                                        fileRecord.getName(),
                                        fileRecord.getFile());
                                break;
                        }
                        break;
                    // Each dialog gets this activity as its listener. The choice made there comes
                    // back through the matching onXxxRestoreAll or onXxxRestoreSelected method
                    // below.
                    case R.id.btnRestore:

                        switch (type) {
                            case 1:
                                new RestoreOptionsDialog(this, this).show();
                                break;
                            case 3:
                                new com.veltatra.backupall.sms.dialog.RestoreDialog(this, this).show();
                                break;
                            case 2:
                                new com.veltatra.backupall.contacts.dialogs.RestoreDialog(this, this).show();
                                break;
                        }

                        break;
                    case R.id.btnView:

                        // Every type opens its own viewer with the same two extras: the absolute
                        // file path and the current action, which tells the viewer whether this
                        // screen is in restore or feedback mode.
                        Intent target = null;
                        String filePath = fileRecord.getFile().getAbsolutePath();

                        switch (type) {
                            case 1:
                                target = new Intent(this, CallFileViewActivity.class);
                                target.putExtra("file_path", filePath);
                                target.putExtra("action", action);
                                break;
                            case 3:
                                target = new Intent(this, SmsFileViewActivity.class);
                                target.putExtra("file_path", filePath);
                                target.putExtra("action", action);
                                break;
                            case 2:
                                target = new Intent(this, ContactFileViewActivity.class);
                                target.putExtra("file_path", filePath);
                                target.putExtra("action", action);
                                break;
                        }

                        startActivity(target);

                        break;
                }
            }
        }
    }

    /**
     * A null or empty result shows the empty state and leaves adapter as it was. Otherwise a fresh
     * adapter, with this activity as its delete listener, replaces the list contents.
     */
    @Override
    public void onFilesLoaded(ArrayList files) {

        if (files == null || (files.size() < 1)) {
            showEmptyState();
        } else {
            adapter = new FileListAdapter(this, files, this);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Called from the adapter; nothing is deleted until FileDeleteDialog calls onDeleteConfirmed.
     */
    @Override
    public void onDelete(FileRecord fileRecord) {
        new FileDeleteDialog(this, fileRecord, this).show();
    }

    /**
     * The record leaves the adapter and the selection only if the file was actually removed from
     * disk. Removing the last one switches to the empty state. If deletion fails, a toast is shown
     * and the list keeps the record.
     */
    @Override
    public void onDeleteConfirmed(FileRecord fileRecord) {
        if (fileRecord.getFile().delete()) {
            adapter.remove(fileRecord);
            adapter.deselect(fileRecord);

            if (adapter.getCount() < 1) {
                showEmptyState();
            }
        } else {
            ToastUtil.showToast(this, "could not delete file");
        }

        // Runs in both outcomes so the list redraws either way.
        adapter.notifyDataSetChanged();
    }

    /**
     * Restore-all for calls passes the selected file's absolute path to the call manager. If
     * nothing is selected, nothing happens.
     */
    @Override
    public void onCallRestoreAll() {
        FileRecord fileRecord = adapter.getSelected();

        if (fileRecord != null) {
            String path = fileRecord.getFile().getAbsolutePath();
            callFileManager.parseCallFile(path);
        }
    }

    /**
     * Restore-selected opens CallFileViewActivity with the same extras as the View button, so
     * entries can be picked there.
     */
    @Override
    public void onCallRestoreSelected() {
        FileRecord fileRecord = adapter.getSelected();

        if (fileRecord != null) {
            String path = fileRecord.getFile().getAbsolutePath();

            Intent target = new Intent(this, CallFileViewActivity.class);
            target.putExtra("file_path", path);
            target.putExtra("action", action);
            startActivity(target);
        }
    }

    /**
     * Follows the same pattern as the call pair, using ContactBackupPresenter.readContacts and
     * ContactFileViewActivity.
     */
    @Override
    public void onContactRestoreAll() {

        FileRecord fileRecord = adapter.getSelected();

        if (fileRecord != null) {
            String path = fileRecord.getFile().getAbsolutePath();
            contactFileManager.readContacts(path);
        }
    }

    @Override
    public void onContactRestoreSelected() {

        FileRecord fileRecord = adapter.getSelected();

        if (fileRecord != null) {
            String path = fileRecord.getFile().getAbsolutePath();

            Intent target = new Intent(this, ContactFileViewActivity.class);
            target.putExtra("file_path", path);
            target.putExtra("action", action);
            startActivity(target);
        }
    }

    /**
     * Follows the same pattern again for SMS, using parseSmsFile and SmsFileViewActivity.
     */
    @Override
    public void onSmsRestoreAll() {
        FileRecord fileRecord = adapter.getSelected();
        if (fileRecord != null) {
            String path = fileRecord.getFile().getAbsolutePath();
            smsFileManager.parseSmsFile(path);
        }
    }

    @Override
    public void onSmsRestoreSelected() {

        FileRecord fileRecord = adapter.getSelected();

        if (fileRecord != null) {
            String path = fileRecord.getFile().getAbsolutePath();

            Intent target = new Intent(this, SmsFileViewActivity.class);
            target.putExtra("file_path", path);
            target.putExtra("action", action);
            startActivity(target);
        }
    }

    @Override
    public void onSortSelected(int mode) {
        // Ignored until files have loaded. The mode is kept so the next sort dialog opens on it:
        // picking 2 sorts with NameComparator, and the dialog then reopens with 2 preselected. A
        // mode outside 1 to 4 is still stored but leaves the order unchanged.
        if (adapter != null) {

            sortMode = mode;

            switch (mode) {
                case 1:
                    adapter.sort(new DateComparator());
                    break;
                case 2:
                    adapter.sort(new NameComparator());
                    break;
                case 3:
                    adapter.sort(new ItemCountComparator());
                    break;
                case 4:
                    adapter.sort(new SizeComparator());
                    break;
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_file, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home closes the screen and sort opens FileSortDialog. Any item, handled or not, is
        // reported as consumed.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_sort:
                new FileSortDialog(this, sortMode, this).show();
                break;
        }

        return true;
    }

    /**
     * onEmpty, onFailed and onCanceled are the load task's other outcomes besides onFilesLoaded.
     */
    @Override
    public void onEmpty() {
        showEmptyState();
    }

    @Override
    public void onFailed() {
        SnackbarHelper.showError(this, snackbarContainer, "failed");
    }

    @Override
    public void onCanceled() {
        SnackbarHelper.showWarning(this, snackbarContainer, "canceled");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: findViews must run before initFromIntent, because the managers take
        // snackbarContainer and the load results fill listView.
        setContentView(R.layout.activity_file_item);
        setupToolbar();
        findViews();
        initFromIntent();

        setupButtons();
    }

    /**
     * btnView and btnRestore get this listener here whatever the action. initFromIntent makes
     * btnRestore visible only in restore mode (action 1), and wires btnSelect only in feedback
     * mode (action 2).
     */
    private void setupButtons() {
        findViewById(R.id.btnView).setOnClickListener(this);
        findViewById(R.id.btnRestore).setOnClickListener(this);
    }

    private void initFromIntent() {
        sortMode = 1;

        // A missing extra gives -1 and calls finish(). finish() does not return from this method,
        // so the type check and the load still run.
        action = getIntent().getIntExtra("action", -1);
        switch (action) {
            case -1:
                finish();
                break;
            case 2:
                findViewById(R.id.btnSelect).setVisibility(View.VISIBLE);
                findViewById(R.id.btnSelect).setOnClickListener(this);
                break;
            case 1:
                findViewById(R.id.btnRestore).setVisibility(View.VISIBLE);
                findViewById(R.id.btnRestore).setOnClickListener(this);
                break;
        }

        type = getIntent().getIntExtra("type", -1);

        switch (type) {
            case -1:
                finish();
                break;
            case 1:
                callFileManager = new com.veltatra.backupall.calls.callback.CallTaskCallback(this, snackbarContainer);
                break;
            case 2:
                contactFileManager = new ContactBackupPresenter(this, snackbarContainer);
                break;
            case 3:
                smsFileManager = new com.veltatra.backupall.sms.helpers.SmsTaskCallback(this, snackbarContainer);
                break;
        }

        // Loading starts only after the manager for type exists, since the restore callbacks rely
        // on it.
        loadFiles();
    }

    private void findViews() {
        listView = (ListView) findViewById(R.id.lstFileItem);
        snackbarContainer = findViewById(R.id.snackbarContainer);
    }

    /**
     * The navigation icon is cleared first, then up navigation is enabled. Its clicks arrive in
     * onOptionsItemSelected as android.R.id.home.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setNavigationIcon(null);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void loadFiles() {
        // Results arrive through this activity's BackupLoadListener callbacks.
        new BackupLoadTask(this, type, this).execute();
    }

    /**
     * Reached when the load finds nothing and when the last file is deleted.
     */
    private void showEmptyState() {
        findViewById(R.id.lstFileItem).setVisibility(View.GONE);
        findViewById(R.id.txtEmpty).setVisibility(View.VISIBLE);
    }
}
