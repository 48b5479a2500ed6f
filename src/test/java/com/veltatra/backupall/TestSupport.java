package com.veltatra.backupall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

/**
 * What the tests share: tasks run at once, the main looper is drained, the backup folders start
 * empty, and the snackbar's text is read the way the user sees it.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs every AsyncTask's background work on the calling thread; call in @Before. */
    public static void runTasksAtOnce() {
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

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** The text of the snackbar shown in the activity, or null when none shows. */
    public static String snackbarText(Activity activity) {
        View view = activity.getWindow().getDecorView()
                .findViewById(android.support.design.R.id.snackbar_text);
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
