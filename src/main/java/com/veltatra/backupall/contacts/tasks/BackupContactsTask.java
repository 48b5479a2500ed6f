/*
 * Writes a list of contacts to an XML backup off the main thread, behind a progress dialog, and
 * reports the outcome to a ContactBackupCallback. runTask produces a numeric status that
 * onTaskFinished maps to a single callback. startTime, set in runTask, is handed to
 * onBackupCompleted so the caller can record when the backup began. A second constructor wraps a
 * BackupTaskListener in the same callback type.
 */
package com.veltatra.backupall.contacts.tasks;

import android.content.Context;
import android.content.DialogInterface;

import com.veltatra.backupall.R;
import com.veltatra.backupall.contacts.io.ContactsXmlWriter;
import com.veltatra.backupall.task.BackupProgressTask;

import java.util.ArrayList;

/**
 * Writes the given contacts to XML behind a progress dialog and reports the outcome through
 * ContactBackupCallback.
 */
public class BackupContactsTask extends BackupProgressTask implements DialogInterface.OnClickListener {

    private final String tag = getClass().getSimpleName();

    private final ContactBackupCallback callback;
    private final ArrayList contacts;

    /**
     * Set in runTask just before the write. It is passed on only when the result is 1.
     */
    private long startTime;

    public BackupContactsTask(Context context, ArrayList contacts, ContactBackupCallback callback) {
        super(context, true);
        this.contacts = contacts;
        this.callback = callback;
    }

    public BackupContactsTask(Context context, ArrayList contacts, final BackupTaskListener listener) {
        // Each callback method forwards to the listener method of the same name, so both
        // constructors share one code path.
        this(context, contacts, new ContactBackupCallback() {
            @Override
            public void onBackupFailed() {
                listener.onBackupFailed();
            }

            @Override
            public void onBackupEmpty() {
                listener.onBackupEmpty();
            }

            @Override
            public void onBackupCanceled() {
                listener.onBackupCanceled();
            }

            @Override
            public void onBackupCompleted(long time) {
                listener.onBackupCompleted(time);
            }
        });
    }

    @Override
    protected Integer runTask(Void... params) {
        // Status: 1 = success, 2 = failure, 3 = nothing to back up
        Integer result;

        // A null or empty list gives 3 without calling the writer.
        if (contacts == null || contacts.size() < 1) {
            result = 3;
        } else {
            try {
                // The same timestamp goes to the writer and later to onBackupCompleted, so both
                // agree.
                startTime = System.currentTimeMillis();
                boolean writeSuccessful = ContactsXmlWriter.writeXml(this, getContext(), contacts, startTime);
                // A false return and any thrown exception both become 2.
                result = writeSuccessful ? Integer.valueOf(1) : Integer.valueOf(2);
            } catch (Exception e) {
                e.printStackTrace();
                result = 2;
            }
        }

        return result;
    }

    @Override
    protected void onTaskFinished(Integer result) {
        super.onTaskFinished(result);
        // Status 1 reports completion with startTime, 2 reports failure and 3 reports an empty
        // list. Any other value calls nothing.
        switch (result) {
            case 1:
                callback.onBackupCompleted(startTime);
                break;
            case 2:
                callback.onBackupFailed();
                break;
            case 3:
                callback.onBackupEmpty();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        // The base class handles the click first, and then the caller receives onBackupCanceled.
        callback.onBackupCanceled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The title is set before showDialog, so the dialog opens with it.
        setDialogTitle(getContext().getString(R.string.title_backing_up_contacts));
        showDialog();
    }

}
