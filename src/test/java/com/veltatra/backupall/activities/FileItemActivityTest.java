/*
 * Drives the backup file list screen under Robolectric: listing and sorting call backups, deleting
 * with confirmation, opening the viewer, restoring into the stub call log, handing SMS and contact
 * files to their viewers, and mailing a file. Backups are made with the app's own CallXmlWriter or
 * written as raw XML into the backup folders, and setUp wipes those folders so each test sees only
 * its own files. Rows are inflated straight from the list adapter and clicked. Results are read
 * from started intents, the snackbar, files on disk and the content resolver.
 */
package com.veltatra.backupall.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltatra.backupall.BackupPaths;
import com.veltatra.backupall.R;
import com.veltatra.backupall.TestSupport;
import com.veltatra.backupall.calls.activities.CallFileViewActivity;
import com.veltatra.backupall.calls.io.CallXmlWriter;
import com.veltatra.backupall.calls.model.CallLogEntry;
import com.veltatra.backupall.contacts.activities.ContactFileViewActivity;
import com.veltatra.backupall.sms.activities.SmsFileViewActivity;
import com.veltatra.backupall.stubs.CallLogProvider;
import com.veltatra.util.DateFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FileItemActivityTest {

    /**
     * Tasks must run inline before any activity loads files, and the folder is cleaned before a
     * test writes backups; the call log stub receives restored calls.
     */
    @Before
    public void setUp() {
        TestSupport.runTasksAtOnce();
        TestSupport.cleanBackupDir();
        Robolectric.setupContentProvider(CallLogProvider.class, "call_log");
    }

    /** A call backup written by the app's writer at date: calls calls, each from number. */
    private static File callBackup(long date, int calls, String number) {
        // Each call's date and duration are offset by i, so the entries differ: date 1000 with 3
        // calls gives dates 1000, 1001 and 1002 and durations 10, 11 and 12.
        ArrayList<CallLogEntry> log = new ArrayList<>();
        for (int i = 0; i < calls; i++) {
            CallLogEntry call = new CallLogEntry();
            call.setDate(date + i);
            call.setDuration(10 + i);
            call.setNumber(number);
            call.setType(1);
            log.add(call);
        }
        CallXmlWriter.writeCallsFile(RuntimeEnvironment.getApplication(), log, date);
        // Rebuilds the name the writer uses from the date formatted as yyyy_MM_dd_HH_mm_ss, so the
        // returned File points at the written backup.
        return new File(BackupPaths.callDir, "calls-" + DateFormatter.formatDate(date, "yyyy_MM_dd_HH_mm_ss") + ".xml");
    }

    private static File write(String dir, String name, String text) throws IOException {
        // The folder is created first because cleanBackupDir removes it.
        new File(dir).mkdirs();
        File file = new File(dir, name);
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }

    private static View row(FileItemActivity activity, int position) {
        ListView list = activity.findViewById(R.id.lstFileItem);
        // Every call inflates a new row, so each assertion reads freshly bound text and no state
        // from earlier calls.
        return list.getAdapter().getView(position, null, list);
    }

    private static String name(FileItemActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.txtFileName)).getText().toString();
    }

    /** Taps a row, as the user selects a file. */
    private static void select(FileItemActivity activity, int position) {
        row(activity, position).findViewById(R.id.container).performClick();
    }

    @Test
    public void listsBackupsNewestFirstOrTheEmptyText() {
        // This first open happens before any file exists, so it checks the empty text.
        FileItemActivity empty = TestSupport.openFileList(1, 1);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txtEmpty).getVisibility());

        File old = callBackup(1000L, 2, "111");
        File recent = callBackup(5000L, 3, "111");
        FileItemActivity activity = TestSupport.openFileList(1, 1);
        // Newest first: recent, dated 5000, sorts ahead of old, dated 1000, and its count cell
        // shows its 3 calls.
        assertEquals(recent.getName(), name(activity, 0));
        assertEquals("3", ((TextView) row(activity, 0).findViewById(R.id.txtItemCount)).getText().toString());
        assertEquals(old.getName(), name(activity, 1));
    }

    @Test
    public void sortDialogMarksTheModeAndSortsByWhatTheChoiceNames() {
        // a has the fewest calls and b the most, but a's long numbers make it the largest file.
        File a = callBackup(3000L, 1, "9".repeat(2000));
        // By date the default order is a (3000), b (2000), c (1000); the counts are a 1, c 2, b 4.
        File b = callBackup(2000L, 4, "1");
        File c = callBackup(1000L, 2, "1");
        FileItemActivity activity = TestSupport.openFileList(1, 1);

        shadowOf(activity).clickMenuItem(R.id.action_sort);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.grdFileSort);
        // Only the cell for the current sort mode has a background, here position 0, while
        // position 2 has none.
        assertTrue(grid.getAdapter().getView(0, null, grid).getBackground() != null);
        assertNull(grid.getAdapter().getView(2, null, grid).getBackground());
        assertEquals("ITEM COUNT", ((TextView) grid.getAdapter().getView(2, null, grid)
                .findViewById(R.id.txtName)).getText().toString());
        // Ascending item count orders a (1), c (2), b (4), so a is first and b is at position 2.
        grid.performItemClick(null, 2, 0);
        assertEquals(a.getName(), name(activity, 0));
        assertEquals(b.getName(), name(activity, 2));

        shadowOf(activity).clickMenuItem(R.id.action_sort);
        grid = ShadowDialog.getLatestDialog().findViewById(R.id.grdFileSort);
        // Position 3 expects c first and a last, the smallest and largest of these files.
        grid.performItemClick(null, 3, 0);
        assertEquals(c.getName(), name(activity, 0));
        assertEquals(a.getName(), name(activity, 2));
    }

    @Test
    public void deleteAsksFirstAndRemovesFileAndRowOnlyOnOk() {
        File file = callBackup(1000L, 2, "111");
        FileItemActivity activity = TestSupport.openFileList(1, 1);

        // The row's delete button opens a dialog that shows the file's name and its call count of
        // 2.
        row(activity, 0).findViewById(R.id.btnDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(file.getName(), ((TextView) dialog.findViewById(R.id.txtFileName)).getText().toString());
        assertEquals("2", ((TextView) dialog.findViewById(R.id.txtItemCount)).getText().toString());
        // Cancel must leave the file on disk.
        dialog.findViewById(R.id.btnCancel).performClick();
        assertTrue(file.exists());

        row(activity, 0).findViewById(R.id.btnDelete).performClick();
        // OK deletes the file, and with no files left the list shows its empty text.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertFalse(file.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtEmpty).getVisibility());
    }

    @Test
    public void viewOpensTheKindsViewerOnTheSelectedFile() {
        File file = callBackup(1000L, 1, "111");
        FileItemActivity activity = TestSupport.openFileList(1, 1);
        // With nothing selected, View only shows the select-file snackbar; idle lets it post
        // before it is read.
        activity.findViewById(R.id.btnView).performClick();
        TestSupport.idle();
        assertEquals(activity.getString(R.string.message_select_file), TestSupport.snackbarText(activity));

        // Once row 0 is selected, View starts the call viewer, passing the file's absolute path
        // and action 1 in the intent.
        select(activity, 0);
        activity.findViewById(R.id.btnView).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallFileViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), started.getStringExtra("file_path"));
        assertEquals(1, started.getIntExtra("action", 0));
    }

    @Test
    public void restoreAllOfACallFileFillsTheCallLog() {
        callBackup(1000L, 3, "111");
        FileItemActivity activity = TestSupport.openFileList(1, 1);
        // Restore-all writes the three calls into the stub call log, which is checked by the row
        // count of a query.
        TestSupport.restoreAll(activity);

        // try-with-resources closes the cursor even when the count assertion fails.
        try (Cursor cursor = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null)) {
            assertEquals(3, cursor.getCount());
        }
        assertEquals(activity.getString(R.string.message_call_restore_completed), TestSupport.snackbarText(activity));
    }

    @Test
    public void restoreSelectedReachesEachKindsOwnViewer() throws IOException {
        // An SMS backup with no messages is enough, because the test only checks which activity
        // starts.
        write(BackupPaths.smsDir, "sms-1.xml", "<smsses count=\"0\" date=\"1000\" version_code=\"1\"></smsses>");
        FileItemActivity sms = TestSupport.openFileList(1, 3);
        select(sms, 0);
        sms.findViewById(R.id.btnRestore).performClick();
        // Choosing the select option leads to the kind's file viewer, which is checked through the
        // next started intent.
        TestSupport.choose(R.id.checkSelect);
        assertEquals(SmsFileViewActivity.class.getName(),
                shadowOf(sms).getNextStartedActivity().getComponent().getClassName());

        // The same check runs for contacts, with type 2 and the contacts folder.
        write(BackupPaths.contactDir, "contacts-1.xml", "<contacts count=\"0\" date=\"1000\" version_code=\"1\"></contacts>");
        FileItemActivity contacts = TestSupport.openFileList(1, 2);
        select(contacts, 0);
        contacts.findViewById(R.id.btnRestore).performClick();
        TestSupport.choose(R.id.checkSelect);
        assertEquals(ContactFileViewActivity.class.getName(),
                shadowOf(contacts).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sendToMailAttachesTheSelectedFile() {
        File file = callBackup(1000L, 1, "111");
        // Action 2 is the mail mode, in which the Restore button is gone.
        FileItemActivity activity = TestSupport.openFileList(2, 1);
        assertEquals(View.GONE, activity.findViewById(R.id.btnRestore).getVisibility());
        // Pressing btnSelect with nothing selected gives the same snackbar as View.
        activity.findViewById(R.id.btnSelect).performClick();
        TestSupport.idle();
        assertEquals(activity.getString(R.string.message_select_file), TestSupport.snackbarText(activity));

        select(activity, 0);
        activity.findViewById(R.id.btnSelect).performClick();
        // The mail intent is wrapped in a chooser, so the inner ACTION_SEND intent is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The attachment is the file's file Uri and the subject is its name, matching what
        // sendFileByMail sets.
        assertEquals(Uri.fromFile(file), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(file.getName(), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
