/*
 * Robolectric tests for restoring calls from a backup file, either the ticked rows in
 * CallFileViewActivity or the whole file from the file list. Each test fills the log, writes a
 * backup with CallXmlWriter and deletes rows so the log differs from the file. It then restores
 * and compares rows() in _id order. A call from the file counts as already present only when its
 * date, number and duration all match, and restored calls are appended after the rows that were
 * kept. The cancel test holds tasks so it can press Cancel during both the read step and the
 * restore step.
 */
package com.veltatra.backupall.calls;

import static com.veltatra.backupall.calls.CallLogFixture.insert;
import static com.veltatra.backupall.calls.CallLogFixture.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.CallLog;
import android.widget.ListView;

import com.veltatra.backupall.R;
import com.veltatra.backupall.TestSupport;
import com.veltatra.backupall.activities.FileItemActivity;
import com.veltatra.backupall.calls.activities.CallFileViewActivity;
import com.veltatra.backupall.calls.io.CallLogReader;
import com.veltatra.backupall.calls.io.CallXmlWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CallRestoreTest {

    /**
     * A and B use the rows() format: date, duration, number, type.
     */
    private static final String A = "1000 10 111 1";
    private static final String B = "2000 20 222 2";

    @Before
    public void setUp() {
        TestSupport.runTasksAtOnce();
        TestSupport.cleanBackupDir();
        CallLogFixture.register();
    }

    /** Backs up the whole log the way the daily backup does, then keeps only the calls of number. */
    private static String backupThenKeep(String number) {
        // 1234L is passed as the writer's third argument. The returned path is the first
        // calls-*.xml file, which assumes this is the only backup in the folder.
        CallXmlWriter.writeCallsFile(RuntimeEnvironment.getApplication(),
                CallLogReader.readCallLog(RuntimeEnvironment.getApplication()), 1234L);
        // "number <> ?" deletes every row whose number differs, leaving only the calls of the
        // given number.
        RuntimeEnvironment.getApplication().getContentResolver()
                .delete(CallLog.Calls.CONTENT_URI, "number <> ?", new String[]{number});
        return CallLogFixture.backups()[0].getPath();
    }

    private static CallFileViewActivity openFile(String path) {
        // The intent is built by hand with file_path and action 1 instead of opening the file from
        // the file list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallFileViewActivity.class)
                .putExtra("file_path", path).putExtra("action", 1);
        return Robolectric.buildActivity(CallFileViewActivity.class, intent).setup().get();
    }

    private static void tick(Activity activity, int row) {
        ListView list = activity.findViewById(R.id.listView);
        // populateItems makes the ListView create its item views, so getChildAt(row) returns a row
        // that can be ticked.
        shadowOf(list).populateItems();
        list.getChildAt(row).findViewById(R.id.chkSelect).performClick();
    }

    @Test
    public void restoreSelectedFromFileAddsTheTickedCallsNotYetInTheLog() {
        insert(1000L, 10, "111", 1);
        insert(2000L, 20, "222", 2);
        insert(3000L, 30, "333", 3);
        String path = backupThenKeep("111");

        CallFileViewActivity activity = openFile(path);
        TestSupport.idle();
        // The file still holds all three calls even though the log now has only 111.
        assertEquals(3, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
        tick(activity, 0);
        tick(activity, 1);
        activity.findViewById(R.id.btnRestore).performClick();
        TestSupport.idle();

        // Rows 0 and 1 cover 111, which the log already has, and 222. The log therefore ends as A
        // then B, and 333 is absent because it was not ticked.
        assertEquals(Arrays.asList(A, B), rows());
        assertEquals(activity.getString(R.string.message_call_restore_completed), TestSupport.snackbarText(activity));
    }

    @Test
    public void onlySameDateNumberAndDurationCountsAsDuplicate() {
        insert(5000L, 10, "555", 1);
        insert(5000L, 11, "555", 1);
        insert(5000L, 10, "556", 1);
        insert(5001L, 10, "555", 1);
        backupThenKeep("555");
        RuntimeEnvironment.getApplication().getContentResolver()
                .delete(CallLog.Calls.CONTENT_URI, "date <> ? OR duration <> ?", new String[]{"5000", "10"});

        TestSupport.restoreAll(TestSupport.openFileList(1, 1));

        // Only the exact match is skipped; each call that differs in duration, number or date
        // alone is restored after it.
        assertEquals(Arrays.asList("5000 10 555 1", "5000 11 555 1", "5000 10 556 1", "5001 10 555 1"), rows());
    }

    @Test
    public void restoreCancelsShowTheirOwnMessages() {
        insert(1000L, 10, "111", 1);
        insert(2000L, 20, "222", 2);
        String path = backupThenKeep("111");
        FileItemActivity files = TestSupport.openFileList(1, 1);
        CallLogFixture.holdTasks();
        CallFileViewActivity activity = openFile(path);
        // The first held task is the viewer's read of the file; running it fills the list so that
        // row 1 can be ticked.
        CallLogFixture.held.remove(0).run();
        TestSupport.idle();
        tick(activity, 1);

        activity.findViewById(R.id.btnRestore).performClick();
        // Cancel is pressed during the read step of the restore.
        CallLogFixture.cancelProgress();
        TestSupport.idle();
        assertEquals(activity.getString(R.string.message_call_read_canceled), TestSupport.snackbarText(activity));

        activity.findViewById(R.id.btnRestore).performClick();
        // Running the newest held task lets that read finish, so the next Cancel hits the restore
        // step.
        CallLogFixture.held.remove(CallLogFixture.held.size() - 1).run();
        TestSupport.idle();
        CallLogFixture.cancelProgress();
        TestSupport.idle();
        assertEquals(activity.getString(R.string.message_call_restore_canceled), TestSupport.snackbarText(activity));

        TestSupport.restoreAll(files);
        CallLogFixture.held.remove(CallLogFixture.held.size() - 1).run();
        TestSupport.idle();
        CallLogFixture.cancelProgress();
        TestSupport.idle();
        // The file list shows its read-canceled notice in its own snackbar.
        assertEquals(files.getString(R.string.message_call_read_canceled), TestSupport.snackbarText(files));

        for (Runnable r : CallLogFixture.held) {
            r.run();
        }
        TestSupport.idle();
        // Running every remaining held task still leaves only A, so no cancelled step added 222
        // afterwards.
        assertEquals(Arrays.asList(A), rows());
    }
}
