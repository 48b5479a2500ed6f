/*
 * runTask parses on the worker thread, stores the list in parsedContacts and returns a status
 * code. onTaskFinished then runs the matching callback, so the list is read only after the worker
 * has finished writing it. onPreExecute titles and shows the progress dialog before the work
 * starts, and a dialog click reports cancellation.
 */
package com.veltatra.backupall.contacts.tasks;

import android.content.Context;
import android.content.DialogInterface;

import com.veltatra.backupall.R;
import com.veltatra.backupall.contacts.io.ContactsXmlParser;
import com.veltatra.backupall.task.BackupProgressTask;

import java.util.ArrayList;

/**
 * Parses the contacts backup file at filePath behind a progress dialog. It reports through the
 * onParse* methods of ContactParseListener.
 */
public class ContactParseTask extends BackupProgressTask implements DialogInterface.OnClickListener {

    private final String tag = getClass().getSimpleName();

    private final ContactParseListener callback;
    private final String filePath;

    /**
     * Filled on the worker thread in runTask. It is handed on only for status 1.
     */
    private ArrayList parsedContacts;

    public ContactParseTask(Context context, String filePath, ContactParseListener callback) {
        super(context, false);
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    protected Integer runTask(Void... params) {
        // Status: 1 = success, 2 = failure, 3 = no contacts in the file
        Integer result;

        try {
            // The task itself is passed in, which gives the parser its progress and cancel
            // methods.
            this.parsedContacts = ContactsXmlParser.parseContacts(this, filePath);
            // A null or empty parse result is status 3, not a failure. Only an exception gives
            // status 2.
            result = this.parsedContacts != null && this.parsedContacts.size() >= 1 ? Integer.valueOf(1) : Integer.valueOf(3);

        } catch (Exception e) {
            e.printStackTrace();
            result = 2;
        }

        return result;
    }


    @Override
    protected void onTaskFinished(Integer result) {
        // The base handling runs first, whatever the status.
        super.onTaskFinished(result);
        switch (result) {
            case 1:
                this.callback.onParseCompleted(parsedContacts);
                break;
            case 2:
                this.callback.onParseFailed();
                break;
            case 3:
                this.callback.onParseEmpty();
                break;
            // runTask never returns any other status, so this branch runs no callback.
            default:
                break;
        }
    }


    /**
     * Handler to cancel process
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Base click handling runs first, then onParseCanceled, whichever button was pressed,
        // since which is not checked.
        super.onClick(dialog, which);
        this.callback.onParseCanceled();
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The title is set before showDialog so the dialog appears already titled.
        setDialogTitle(getContext().getString(R.string.title_parsing_contacts));
        showDialog();
    }

}
