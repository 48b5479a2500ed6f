/*
 * Runs the restore chain as one listener for three tasks. parseSmsFile starts ParseTask on a
 * backup file. onParsed keeps and marks the parsed list, then starts ReadTask on the device's
 * messages. onRead or onNoItemsRead then start RestoreTask with both lists. Every other callback
 * ends the chain with a warning, error, notice or success snackbar on the given view. The parsed
 * list is the only state shared between steps, so parsing must finish before reading and restoring
 * use it.
 */
package com.veltatra.backupall.sms.helpers;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.veltatra.backupall.R;
import com.veltatra.backupall.sms.model.SmsEntry;
import com.veltatra.backupall.sms.task.ParseCallback;
import com.veltatra.backupall.sms.task.ParseTask;
import com.veltatra.backupall.sms.task.ReadCallback;
import com.veltatra.backupall.sms.task.ReadTask;
import com.veltatra.backupall.sms.task.RestoreCallback;
import com.veltatra.backupall.sms.task.RestoreTask;
import com.veltatra.backupall.util.SnackbarHelper;

import java.util.ArrayList;

/**
 * Handle the callbacks of the sms restore tasks.
 */

public class SmsTaskCallback implements ParseCallback, ReadCallback, RestoreCallback {
    private final String tag = getClass().getSimpleName();

    private final Context context;
    private final View view;
    /**
     * Raw list of parsed SmsEntry items, null until onParsed runs, then passed as the second
     * argument of every RestoreTask.
     */
    private ArrayList smsList;

    public SmsTaskCallback(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onNoItemsParsed() {
        // An empty parse only logs: no snackbar is shown and no read or restore follows.
        Log.e(tag, "onSmsParseEmpty()");
    }

    @Override
    public void onParseCancelled() {
        SnackbarHelper.showWarning(context, view,
                context.getString(R.string.message_sms_parse_canceled));
    }

    @Override
    public void onParseFailed() {
        SnackbarHelper.showError(context, view,
                context.getString(R.string.message_sms_parse_failed));
    }

    @Override
    public void onReadFailed() {
        SnackbarHelper.showError(context, view,
                context.getString(R.string.message_sms_read_failed));
    }

    @Override
    public void onNoItemsRead() {
        // With nothing read from the device, RestoreTask gets null for the current list and still
        // receives the parsed backup list.
        new RestoreTask(context, null, smsList, this)
                .execute();
    }

    @Override
    public void onReadCancelled() {
        SnackbarHelper.showWarning(context, view,
                context.getString(R.string.message_sms_read_canceled));
    }

    /**
     * Step one. Start parse.
     *
     * @param path backup xml file path
     */
    public void parseSmsFile(String path) {
        new ParseTask(context, path, this)
                .execute();
    }

    @Override
    public void onRead(ArrayList list) {
        SnackbarHelper.showSuccess(context, view,
                context.getString(R.string.message_sms_read_completed));
        // The device's messages go first and the parsed backup list second.
        new RestoreTask(context, list, smsList, this)
                .execute();
    }

    @Override
    public void onParsed(ArrayList list) {
        SnackbarHelper.showSuccess(context, view,
                context.getString(R.string.message_sms_parse_completed));
        // Must be set before ReadTask starts, since both onRead and onNoItemsRead hand smsList to
        // RestoreTask.
        smsList = list;
        // Every parsed message is marked selected, so all of them are selected for restore.
        for (Object obj: list) {
            ((SmsEntry) obj).setSelected(true);
        }
        // The read starts only after the list is stored and marked, so onRead and onNoItemsRead
        // hand RestoreTask the parsed list.
        new ReadTask(context, this)
                .execute();
    }

    @Override
    public void onRestored() {
        SnackbarHelper.showSuccess(context, view,
                context.getString(R.string.message_sms_restore_completed));
    }

    @Override
    public void onRestoreFailed() {
        SnackbarHelper.showError(context, view,
                context.getString(R.string.message_sms_restore_failed));
    }

    @Override
    public void onRestoreNotPermitted() {
        // Shown when RestoreTask reports it may not write, with a message saying this app is not
        // the default SMS app.
        SnackbarHelper.showError(context, view,
                context.getString(R.string.this_app_did_not_default_sms_app));
    }

    @Override
    public void onNoItemsRestored() {
        SnackbarHelper.showNotice(context, view,
                context.getString(R.string.message_sms_restore_empty));
    }

    @Override
    public void onRestoreCancelled() {
        SnackbarHelper.showWarning(context, view,
                context.getString(R.string.message_sms_restore_canceled));
    }

}
