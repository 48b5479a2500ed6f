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
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltatra.backupall.BackupPaths;
import com.veltatra.backupall.R;
import com.veltatra.backupall.TestSupport;
import com.veltatra.backupall.calls.activities.CallFileViewActivity;
import com.veltatra.backupall.contacts.activities.ContactFileViewActivity;
import com.veltatra.backupall.sms.activities.SmsFileViewActivity;
import com.veltatra.backupall.stubs.CallLogProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FileItemActivityTest {

    @Before
    public void setUp() {
        TestSupport.runTasksAtOnce();
        TestSupport.cleanBackupDir();
        Robolectric.setupContentProvider(CallLogProvider.class, "call_log");
    }

    /** A call backup as the app writes it: header count and date, then the calls. */
    private static File callBackup(String name, long date, int calls) throws IOException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><calls count=\"")
                .append(calls).append("\" date=\"").append(date).append("\" version_code=\"1\">");
        for (int i = 0; i < calls; i++) {
            xml.append("<call id=\"").append(i + 1).append("\"><date>").append(date + i)
                    .append("</date><readable_date>x</readable_date><duration>").append(10 + i)
                    .append("</duration><number>555000").append(i)
                    .append("</number><type>1</type><contact_name><![CDATA[]]></contact_name></call>");
        }
        xml.append("</calls>");
        return write(BackupPaths.callDir, name, xml.toString());
    }

    private static File write(String dir, String name, String text) throws IOException {
        new File(dir).mkdirs();
        File file = new File(dir, name);
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }

    private static FileItemActivity open(int action, int type) {
        Intent intent = new Intent().putExtra("action", action).putExtra("type", type);
        FileItemActivity activity = Robolectric.buildActivity(FileItemActivity.class, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    private static View row(FileItemActivity activity, int position) {
        ListView list = activity.findViewById(R.id.lstFileItem);
        return list.getAdapter().getView(position, null, list);
    }

    private static String name(FileItemActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.txtFileName)).getText().toString();
    }

    /** Taps a row, as the user selects a file. */
    private static void select(FileItemActivity activity, int position) {
        row(activity, position).findViewById(R.id.container).performClick();
    }

    private static void tick(Dialog dialog, int checkBox) {
        ((CheckBox) dialog.findViewById(checkBox)).setChecked(true);
        dialog.findViewById(R.id.btnOk).performClick();
        TestSupport.idle();
    }

    @Test
    public void listsBackupsNewestFirstOrTheEmptyText() throws IOException {
        FileItemActivity empty = open(1, 1);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txtEmpty).getVisibility());

        callBackup("calls-old.xml", 1000L, 2);
        callBackup("calls-new.xml", 5000L, 3);
        FileItemActivity activity = open(1, 1);
        assertEquals("calls-new.xml", name(activity, 0));
        assertEquals("3", ((TextView) row(activity, 0).findViewById(R.id.txtItemCount)).getText().toString());
        assertEquals("calls-old.xml", name(activity, 1));
    }

    @Test
    public void sortDialogMarksTheModeAndSortsByWhatTheChoiceNames() throws IOException {
        callBackup("a.xml", 3000L, 1);
        write(BackupPaths.callDir, "b.xml", "<calls count=\"9\" date=\"2000\" version_code=\"1\"></calls>");
        callBackup("c.xml", 1000L, 5);
        FileItemActivity activity = open(1, 1);

        shadowOf(activity).clickMenuItem(R.id.action_sort);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.grdFileSort);
        assertTrue(grid.getAdapter().getView(0, null, grid).getBackground() != null);
        assertNull(grid.getAdapter().getView(2, null, grid).getBackground());
        assertEquals("ITEM COUNT", ((TextView) grid.getAdapter().getView(2, null, grid)
                .findViewById(R.id.txtName)).getText().toString());
        grid.performItemClick(null, 2, 0);
        assertEquals("a.xml", name(activity, 0));
        assertEquals("b.xml", name(activity, 2));

        shadowOf(activity).clickMenuItem(R.id.action_sort);
        grid = ShadowDialog.getLatestDialog().findViewById(R.id.grdFileSort);
        grid.performItemClick(null, 3, 0);
        assertEquals("b.xml", name(activity, 0));
        assertEquals("c.xml", name(activity, 2));
    }

    @Test
    public void deleteAsksFirstAndRemovesFileAndRowOnlyOnOk() throws IOException {
        File file = callBackup("calls-1.xml", 1000L, 2);
        FileItemActivity activity = open(1, 1);

        row(activity, 0).findViewById(R.id.btnDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("calls-1.xml", ((TextView) dialog.findViewById(R.id.txtFileName)).getText().toString());
        assertEquals("2", ((TextView) dialog.findViewById(R.id.txtItemCount)).getText().toString());
        dialog.findViewById(R.id.btnCancel).performClick();
        assertTrue(file.exists());

        row(activity, 0).findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertFalse(file.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtEmpty).getVisibility());
    }

    @Test
    public void viewOpensTheKindsViewerOnTheSelectedFile() throws IOException {
        File file = callBackup("calls-1.xml", 1000L, 1);
        FileItemActivity activity = open(1, 1);
        activity.findViewById(R.id.btnView).performClick();
        TestSupport.idle();
        assertEquals(activity.getString(R.string.message_select_file), TestSupport.snackbarText(activity));

        select(activity, 0);
        activity.findViewById(R.id.btnView).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallFileViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), started.getStringExtra("file_path"));
        assertEquals(1, started.getIntExtra("action", 0));
    }

    @Test
    public void restoreAllOfACallFileFillsTheCallLog() throws IOException {
        callBackup("calls-1.xml", 1000L, 3);
        FileItemActivity activity = open(1, 1);
        select(activity, 0);
        activity.findViewById(R.id.btnRestore).performClick();
        tick(ShadowDialog.getLatestDialog(), R.id.checkAll);

        try (Cursor cursor = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null)) {
            assertEquals(3, cursor.getCount());
        }
        assertEquals(activity.getString(R.string.message_call_restore_completed), TestSupport.snackbarText(activity));
    }

    @Test
    public void restoreSelectedReachesEachKindsOwnViewer() throws IOException {
        write(BackupPaths.smsDir, "sms-1.xml", "<smsses count=\"0\" date=\"1000\" version_code=\"1\"></smsses>");
        FileItemActivity sms = open(1, 3);
        select(sms, 0);
        sms.findViewById(R.id.btnRestore).performClick();
        tick(ShadowDialog.getLatestDialog(), R.id.checkSelect);
        assertEquals(SmsFileViewActivity.class.getName(),
                shadowOf(sms).getNextStartedActivity().getComponent().getClassName());

        write(BackupPaths.contactDir, "contacts-1.xml", "<contacts count=\"0\" date=\"1000\" version_code=\"1\"></contacts>");
        FileItemActivity contacts = open(1, 2);
        select(contacts, 0);
        contacts.findViewById(R.id.btnRestore).performClick();
        tick(ShadowDialog.getLatestDialog(), R.id.checkSelect);
        assertEquals(ContactFileViewActivity.class.getName(),
                shadowOf(contacts).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sendToMailAttachesTheSelectedFile() throws IOException {
        File file = callBackup("calls-1.xml", 1000L, 1);
        FileItemActivity activity = open(2, 1);
        assertEquals(View.GONE, activity.findViewById(R.id.btnRestore).getVisibility());
        activity.findViewById(R.id.btnSelect).performClick();
        TestSupport.idle();
        assertEquals(activity.getString(R.string.message_select_file), TestSupport.snackbarText(activity));

        select(activity, 0);
        activity.findViewById(R.id.btnSelect).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(Uri.fromFile(file), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("calls-1.xml", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
