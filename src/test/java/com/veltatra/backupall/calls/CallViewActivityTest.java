/*
 * Robolectric tests for CallViewActivity, the call list opened from the call tab when the
 * selected-calls choice is picked. setUp fills the log with three calls of types 1, 2 and 3.
 * open() clicks an operation in the tab and checks the started intent's action, 10 for backup and
 * 20 for delete. Robolectric only records the started intent without launching it, so open() then
 * builds the activity from that intent. Tests tick rows or use the select menu, then check the
 * counts, the backup file and the remaining log rows.
 */
package com.veltatra.backupall.calls;

import static com.veltatra.backupall.calls.CallLogFixture.backups;
import static com.veltatra.backupall.calls.CallLogFixture.insert;
import static com.veltatra.backupall.calls.CallLogFixture.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltatra.backupall.R;
import com.veltatra.backupall.TestSupport;
import com.veltatra.backupall.calls.activities.CallViewActivity;
import com.veltatra.backupall.helpers.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CallViewActivityTest {

    private CallViewActivity activity;

    @Before
    public void setUp() {
        TestSupport.runTasksAtOnce();
        TestSupport.cleanBackupDir();
        CallLogFixture.register();
        insert(1000L, 10, "111", 1);
        insert(2000L, 20, "222", 2);
        insert(3000L, 30, "333", 3);
    }

    /** Opens the call list the way the tab does: the operation, then "selected", then OK. */
    private void open(int operation, int action) {
        Fragment tab = TestSupport.openTab(0);
        GridView grid = tab.getView().findViewById(R.id.grdOperations);
        grid.performItemClick(grid.getChildAt(operation), operation, operation);
        TestSupport.choose(R.id.checkSelect);
        // getNextStartedActivity removes the intent from Robolectric's queue as it returns it, so
        // it can be read only once.
        Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(CallViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(action, intent.getIntExtra("action", -1));
        activity = Robolectric.buildActivity(CallViewActivity.class, intent).setup().get();
        TestSupport.idle();
    }

    private void tick(int row) {
        ListView list = activity.findViewById(R.id.listView);
        shadowOf(list).populateItems();
        list.getChildAt(row).findViewById(R.id.chkSelect).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void backupSelectedWritesOnlyTheTickedCalls() throws Exception {
        open(0, 10);
        // Pressing Backup with nothing ticked shows the select-a-call notice and writes no file.
        activity.findViewById(R.id.btnBackup).performClick();
        TestSupport.idle();
        assertEquals(activity.getString(R.string.select_call_to_backup), TestSupport.snackbarText(activity));
        assertEquals(0, backups().length);

        tick(0);
        tick(2);
        ListView list = activity.findViewById(R.id.listView);
        // Row 2 is the type-3 call 333, and the list labels it with the missed-call text.
        assertEquals(activity.getString(R.string.call_type_missed),
                ((TextView) list.getChildAt(2).findViewById(R.id.txtType)).getText().toString());
        // Rows 0 and 2 are ticked, so the selected count reads 2.
        assertEquals("2", text(R.id.txtSelectedCount));
        activity.findViewById(R.id.btnBackup).performClick();
        TestSupport.idle();

        assertEquals(1, backups().length);
        String xml = new String(Files.readAllBytes(backups()[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(xml.contains("<number>111</number>") && xml.contains("<number>333</number>"));
        assertFalse(xml.contains("<number>222</number>"));
        assertEquals(activity.getString(R.string.message_call_backup_completed), TestSupport.snackbarText(activity));
        assertTrue(PreferenceHelper.getCallLastBackupDate(activity) > 0);
    }

    @Test
    public void deleteSelectedRemovesTheTickedRowsFromLogAndList() {
        open(2, 20);
        // Select all ticks all 3 rows, unticking row 1 leaves rows 0 and 2, and invert leaves only
        // row 1, which gives a selected count of 1.
        shadowOf(activity).clickMenuItem(R.id.action_select_all);
        tick(1);
        shadowOf(activity).clickMenuItem(R.id.action_select_invert);
        assertEquals("1", text(R.id.txtSelectedCount));

        activity.findViewById(R.id.btnDelete).performClick();
        TestSupport.idle();

        // Only 222 is removed. The list, the total count and the selected count all refresh after
        // the delete.
        assertEquals(Arrays.asList("1000 10 111 1", "3000 30 333 3"), rows());
        assertEquals(2, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals("2", text(R.id.txtTotalCount));
        assertEquals("0", text(R.id.txtSelectedCount));
        assertEquals(activity.getString(R.string.message_call_delete_completed), TestSupport.snackbarText(activity));
    }
}
