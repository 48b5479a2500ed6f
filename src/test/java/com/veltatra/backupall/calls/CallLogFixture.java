/*
 * Shared helpers for the calls tests. They register CallLogProvider under the call_log authority,
 * insert and list rows through CallLog.Calls.CONTENT_URI, and list the backup files in the call
 * folder. holdTasks diverts AsyncTask work into the static held list, so a test decides when each
 * task runs. held is shared by all tests, and holdTasks clears it before diverting.
 */
package com.veltatra.backupall.calls;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.CallLog;

import com.veltatra.backupall.BackupPaths;
import com.veltatra.backupall.stubs.CallLogProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The stand-in call log, the backup folder and the dialogs, as the calls tests use them. */
final class CallLogFixture {

    /** Background work held back until run, so a test can press Cancel before it. */
    static final List<Runnable> held = new ArrayList<>();

    private CallLogFixture() {
    }

    static void register() {
        // call_log is the authority of CallLog.Calls.CONTENT_URI, so insert, rows and the app's
        // own call-log queries all reach CallLogProvider.
        Robolectric.setupContentProvider(CallLogProvider.class, "call_log");
    }

    static void insert(long date, int duration, String number, int type) {
        // Only date, duration, number and type are set, which are the same four columns rows()
        // reads back.
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("duration", duration);
        values.put("number", number);
        values.put("type", type);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    /** Each row as "date duration number type", in _id order. */
    static List<String> rows() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(CallLog.Calls.CONTENT_URI, null, null, null, "_id ASC")) {
            while (c.moveToNext()) {
                // A row inserted as insert(1000L, 10, "111", 1) reads back as "1000 10 111 1".
                rows.add(c.getLong(c.getColumnIndex("date")) + " " + c.getInt(c.getColumnIndex("duration"))
                        + " " + c.getString(c.getColumnIndex("number")) + " " + c.getInt(c.getColumnIndex("type")));
            }
        }
        return rows;
    }

    /** The calls-*.xml files in the call folder. */
    static File[] backups() {
        File[] files = new File(BackupPaths.callDir).listFiles((dir, name) -> name.startsWith("calls-") && name.endsWith(".xml"));
        // listFiles returns null when the folder is missing or unreadable; returning an empty
        // array lets callers compare length without a null check.
        return files == null ? new File[0] : files;
    }

    static void holdTasks() {
        held.clear();
        // Every AsyncTask started after this is only added to held. A test runs one by calling
        // run() on it, usually the last one added.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
    }

    /** Presses Cancel on the progress dialog of the task that just started. */
    static void cancelProgress() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
    }
}
