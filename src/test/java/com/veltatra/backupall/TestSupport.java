/*
 * Static helpers for Robolectric tests that drive the screens as a user would. runTasksAtOnce and
 * idle together make AsyncTask work finish synchronously: the executor runs background work
 * inline, and idle delivers the results queued on the main looper. The other helpers build on
 * these and end with idle, so assertions see the settled UI. A typical test calls runTasksAtOnce
 * and cleanBackupDir in setup, then openTab or openFileList, then choose or restoreAll.
 */
package com.veltatra.backupall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltatra.backupall.activities.FileItemActivity;
import com.veltatra.backupall.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

/**
 * What the tests share: tasks run at once, the main looper is drained, the backup folders start
 * empty, a tab, a dialog and the file list are used as the user uses them, and the snackbar's text
 * is read the way the user sees it.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs every AsyncTask's background work on the calling thread; call in @Before. */
    public static void runTasksAtOnce() {
        // Runnable::run executes each task directly on the calling thread instead of a pool
        // thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Delivers everything posted to the main thread, task results included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Deletes what earlier tests left in the backup folders. */
    public static void cleanBackupDir() {
        delete(new File(BackupPaths.backupDir));
    }

    /**
     * Children are deleted before their folder because File.delete fails on a non-empty directory.
     * listFiles returns null for a plain file or a missing path, which ends the recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The result is ignored, so a missing root does nothing.
        file.delete();
    }

    /** The text of the snackbar shown in the activity, or null when none shows. */
    public static String snackbarText(Activity activity) {
        View view = activity.getWindow().getDecorView()
                .findViewById(android.support.design.R.id.snackbar_text);
        // Searches the whole window for the design library's snackbar text id.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /**
     * Starts the main screen, presses Agree on the licence dialog while it asks and opens the tab at
     * position in its pager (0 calls, 1 contacts, 2 SMS); returns that tab's fragment.
     */
    public static Fragment openTab(int position) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Dialog licence = ShadowDialog.getLatestDialog();
        if (licence.isShowing()) {
            licence.findViewById(R.id.btnAgree).performClick();
        }
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(position);
        idle();
        // The tag follows the form FragmentPagerAdapter gives its pages, the pager id followed by
        // the position, e.g. position 2 for the SMS tab.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    /** Ticks the check box in the latest dialog and presses OK. */
    public static Dialog choose(int checkBox) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Acts on the latest dialog, so the caller's previous click must already have shown it.
        dialog.findViewById(checkBox).performClick();
        dialog.findViewById(R.id.btnOk).performClick();
        idle();
        return dialog;
    }

    /** Opens the backup file list with action (1 restore, 2 mail) and type (1 calls, 2 contacts, 3 SMS). */
    public static FileItemActivity openFileList(int action, int type) {
        Intent intent = new Intent().putExtra("action", action).putExtra("type", type);
        FileItemActivity activity = Robolectric.buildActivity(FileItemActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Selects the first file of the list, presses Restore and chooses "all" in the dialog. */
    public static void restoreAll(FileItemActivity files) {
        ListView list = files.findViewById(R.id.lstFileItem);
        // Inflates a fresh row for position 0 through the adapter, so the click runs whatever
        // listener the adapter binds there, even though the ListView has not laid out any rows.
        list.getAdapter().getView(0, null, list).findViewById(R.id.container).performClick();
        files.findViewById(R.id.btnRestore).performClick();
        // choose ends with idle, so restore results have been delivered when this returns.
        choose(R.id.checkAll);
    }
}
