/*
 * The constructor chosen decides which query runTask makes on the worker thread; the result is
 * kept in contacts, and onTaskFinished turns the status code into one ContactReadListener call.
 * onPreExecute shows the titled progress dialog before the work starts, and a click on that dialog
 * reports cancellation.
 */
package com.veltatra.backupall.contacts.tasks;

import android.content.Context;
import android.content.DialogInterface;

import com.veltatra.backupall.R;
import com.veltatra.backupall.contacts.io.ContactsQuery;
import com.veltatra.backupall.task.BackupProgressTask;

import java.util.ArrayList;

/**
 * Queries raw contacts behind a progress dialog and reports through the onRead* methods of
 * ContactReadListener.
 */
public class ContactReadTask extends BackupProgressTask implements DialogInterface.OnClickListener {

    private final String tag = getClass().getSimpleName();

    /**
     * Not final because only the second constructor assigns it; with the first it stays null.
     */
    private ArrayList accounts;
    private final ContactReadListener callback;

    /**
     * Written in runTask and read in onTaskFinished; only status 1 passes it on.
     */
    private ArrayList contacts;

    /**
     * Without an account list, runTask queries all raw contacts.
     */
    public ContactReadTask(Context context, ContactReadListener callback) {
        super(context, false);
        this.callback = callback;
    }

    public ContactReadTask(Context context, ArrayList accounts, ContactReadListener callback) {
        super(context, false);
        this.accounts = accounts;
        this.callback = callback;
    }

    @Override
    protected Integer runTask(Void... params) {
        // Status: 1 = success, 2 = failure, 3 = no contacts found
        Integer result;

        try {
            // A null account list and an empty one both fall back to querying all raw contacts.
            if (accounts == null || accounts.size() < 1) {
                // The task is passed in so the query code has its progress and cancel methods.
                this.contacts = ContactsQuery.queryRawContacts(this, getContext());
            } else {
                this.contacts = ContactsQuery.queryRawContactsByAccount(this, getContext(), accounts);
            }

            // A null or empty query result is status 3, so it leads to onReadEmpty, not
            // onReadFailed.
            result = this.contacts != null && this.contacts.size() >= 1 ? Integer.valueOf(1) : Integer.valueOf(3);

        } catch (Exception e) {
            e.printStackTrace();
            result = 2;
        }

        return result;
    }


    @Override
    protected void onTaskFinished(Integer result) {
        super.onTaskFinished(result);
        switch (result) {
            case 1:
                this.callback.onReadCompleted(contacts);
                break;
            case 2:
                this.callback.onReadFailed();
                break;
            case 3:
                this.callback.onReadEmpty();
                break;
            // runTask returns only 1, 2 or 3, so no callback runs here.
            default:
                break;
        }
    }


    /**
     * Handler to cancel process
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Base click handling runs first; onReadCanceled follows for any button, since which is
        // not checked.
        super.onClick(dialog, which);
        this.callback.onReadCanceled();
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Titling before showDialog makes the dialog open with the reading title.
        setDialogTitle(getContext().getString(R.string.title_reading_contacts));
        showDialog();
    }

}
