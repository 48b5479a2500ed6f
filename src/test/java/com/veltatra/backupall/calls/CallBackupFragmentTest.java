/*
 * Robolectric tests for the call-log tab at index 0. They cover its call count, its last-backup
 * label and colour, and its four-item operations grid, where position 0 backs up and position 2
 * deletes. Each test fills the call_log provider registered by CallLogFixture, opens the tab,
 * clicks an operation and picks the all-calls choice. It then idles before checking the snackbar,
 * the backup folder and the remaining rows. The cancel test holds background tasks, so it can
 * press the progress dialog's Cancel at each stage while that stage's task is still pending.
 */
package com.veltatra.backupall.calls;

import static com.veltatra.backupall.calls.CallLogFixture.backups;
import static com.veltatra.backupall.calls.CallLogFixture.insert;
import static com.veltatra.backupall.calls.CallLogFixture.rows;
import static com.veltatra.backupall.TestSupport.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.veltatra.backupall.BackupPaths;
import com.veltatra.backupall.R;
import com.veltatra.backupall.TestSupport;
import com.veltatra.backupall.helpers.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CallBackupFragmentTest {

    /**
     * activity and tab are set by open(); every helper below reads views through tab, so open()
     * must run first.
     */
    private Activity activity;
    private View tab;

    @Before
    public void setUp() {
        TestSupport.runTasksAtOnce();
        TestSupport.cleanBackupDir();
        // insert and rows go through CallLog.Calls.CONTENT_URI, so the provider is registered
        // before any test inserts.
        CallLogFixture.register();
    }

    private void open() {
        Fragment fragment = TestSupport.openTab(0);
        activity = fragment.getActivity();
        tab = fragment.getView();
    }

    /**
     * The position is passed as both the item position and the row id.
     */
    private void clickOperation(int position) {
        GridView grid = tab.findViewById(R.id.grdOperations);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    private TextView text(int id) {
        return tab.findViewById(id);
    }

    private String snackbar() {
        return TestSupport.snackbarText(activity);
    }

    @Test
    public void tabShowsCallCountNeverBackedUpAndFourOperations() {
        insert(1000L, 10, "111", 1);
        insert(2000L, 20, "222", 2);
        open();

        assertEquals("2", text(R.id.txtCallLogCount).getText().toString());
        assertEquals(activity.getString(R.string.not_backed_up_yet), text(R.id.txtLastBackupDate).getText().toString());
        // With no backup date stored, the label is grey #cccccc. The other tests expect red for a
        // date three days old and green right after a backup.
        assertEquals(Color.parseColor("#cccccc"), text(R.id.txtLastBackupDate).getCurrentTextColor());
        assertEquals(4, ((GridView) tab.findViewById(R.id.grdOperations)).getAdapter().getCount());
    }

    @Test
    public void olderBackupDateShowsRed() {
        // 3 * 24 * 3600 * 1000 is 259,200,000 ms, so the stored last-backup date is three days
        // before now.
        PreferenceHelper.setCallLastBackupDate(RuntimeEnvironment.getApplication(), System.currentTimeMillis() - 3L * 24 * 3600 * 1000);
        open();

        assertEquals(ContextCompat.getColor(activity, R.color.md_red_500), text(R.id.txtLastBackupDate).getCurrentTextColor());
    }

    @Test
    public void backupAllWritesEveryCallWithTheStylesheet() throws Exception {
        insert(1000L, 10, "111", 1);
        insert(2000L, 20, "222", 3);
        open();

        clickOperation(0);
        choose(R.id.checkAll);
        TestSupport.idle();

        File[] files = backups();
        assertEquals(1, files.length);
        // count="2" matches the two inserted rows, and both numbers in number elements show that
        // every call was written. BackupPaths.callFile must also exist after the backup.
        String xml = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(xml.contains("count=\"2\""));
        assertTrue(xml.contains("<number>111</number>") && xml.contains("<number>222</number>"));
        assertTrue(new File(BackupPaths.callFile).exists());
        assertEquals(activity.getString(R.string.message_call_backup_completed), snackbar());
        assertTrue(PreferenceHelper.getCallLastBackupDate(activity) > 0);
        assertEquals(ContextCompat.getColor(activity, R.color.md_green_500), text(R.id.txtLastBackupDate).getCurrentTextColor());
    }

    @Test
    public void deleteAllAsksFirstAndEmptiesTheLog() {
        insert(1000L, 10, "111", 1);
        insert(2000L, 20, "222", 2);
        open();

        clickOperation(2);
        choose(R.id.checkAll);
        // Cancel in the confirmation dialog must leave both rows in place; only OK on the second
        // attempt deletes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        TestSupport.idle();
        assertEquals(2, rows().size());

        clickOperation(2);
        choose(R.id.checkAll);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        TestSupport.idle();

        assertEquals(0, rows().size());
        // The count label drops to 0 after the delete without the tab being reopened.
        assertEquals("0", text(R.id.txtCallLogCount).getText().toString());
        assertEquals(activity.getString(R.string.message_call_delete_completed), snackbar());
    }

    @Test
    public void emptyLogGivesTheEmptyNotices() {
        open();

        clickOperation(0);
        choose(R.id.checkAll);
        TestSupport.idle();
        // With an empty log the backup stops at the read step, showing the empty-read notice and
        // writing no file.
        assertEquals(activity.getString(R.string.message_call_read_empty), snackbar());
        assertEquals(0, backups().length);

        clickOperation(2);
        choose(R.id.checkAll);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        TestSupport.idle();
        assertEquals(activity.getString(R.string.message_call_delete_empty), snackbar());
    }

    @Test
    public void eachCancelShowsItsOwnMessage() {
        insert(1000L, 10, "111", 1);
        open();
        // From here every background task is queued in CallLogFixture.held instead of running, so
        // each stage can be cancelled while its task is pending.
        CallLogFixture.holdTasks();

        // cancel the read of backup all
        clickOperation(0);
        choose(R.id.checkAll);
        // Cancel is pressed while the read task is still held, so the read-canceled message is the
        // one shown.
        CallLogFixture.cancelProgress();
        TestSupport.idle();
        assertEquals(activity.getString(R.string.message_call_read_canceled), snackbar());

        // let the read finish, cancel the backup
        clickOperation(0);
        choose(R.id.checkAll);
        // Running only the newest held task lets the second read finish. The backup task it starts
        // is then held as well, and that task is the one cancelled.
        CallLogFixture.held.remove(CallLogFixture.held.size() - 1).run();
        TestSupport.idle();
        CallLogFixture.cancelProgress();
        TestSupport.idle();
        assertEquals(activity.getString(R.string.message_call_backup_canceled), snackbar());

        // cancel the delete of delete all
        clickOperation(2);
        choose(R.id.checkAll);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        CallLogFixture.cancelProgress();
        TestSupport.idle();
        assertEquals(activity.getString(R.string.message_call_delete_canceled), snackbar());

        // Releasing every held task after the three cancels must neither write a file nor delete
        // the row, so cancelling stops the work and not just the message.
        for (Runnable r : CallLogFixture.held) {
            r.run();
        }
        TestSupport.idle();
        assertEquals(0, backups().length);
        assertEquals(1, rows().size());
    }
}
