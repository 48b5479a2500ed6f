/*
 * Restores backed-up contacts in a background task while a progress dialog is shown, then reports
 * the result to a RestoreCallback. onPreExecute titles and shows the dialog. doInBackground then
 * runs runTask, which calls ContactsRestorer with both the backup and device contact lists and
 * turns the outcome into a result code. onPostExecute passes that code to onTaskFinished, which
 * maps it to one callback. A button press on the dialog reports onRestoreCancelled instead.
 */
package com.veltatra.backupall.contacts.tasks;

import android.content.Context;
import android.content.DialogInterface;

import com.veltatra.backupall.R;
import com.veltatra.backupall.contacts.io.ContactsRestorer;
import com.veltatra.backupall.task.BackupProgressTask;

import java.util.ArrayList;

public class RestoreContactsTask
        extends BackupProgressTask
        implements DialogInterface.OnClickListener
{

    //-------------------------------------------------------------------------
    // Constants
    //-------------------------------------------------------------------------

    private final String tag = this.getClass().getSimpleName();

    //-------------------------------------------------------------------------
    // Stuff
    //-------------------------------------------------------------------------

    private final ArrayList    deviceContacts;
    private final ArrayList    backupContacts;
    private final RestoreCallback listener;

    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------

    public RestoreContactsTask(Context context, ArrayList deviceContacts, ArrayList backupContacts, RestoreCallback listener)
    {
        super(context, true);

        this.deviceContacts = deviceContacts;
        this.backupContacts = backupContacts;
        this.listener = listener;
    }

    //-------------------------------------------------------------------------
    // Self methods
    //-------------------------------------------------------------------------

    // Result codes: 1 = restored, 2 = failed, 3 = nothing to restore
    @Override
    protected Integer runTask(Void... params) {
        // A null or empty backup list returns code 3 without calling ContactsRestorer, so the
        // listener gets onRestoreEmpty rather than a failure.
        if(backupContacts == null || backupContacts.size() < 1) {
            return 3;
        }
        try {
            ContactsRestorer.restoreContacts(getContext(), this, backupContacts, deviceContacts);
            return 1;
        } catch (Exception e) {
            // Any exception from the restorer is printed and becomes code 2, so onRestoreFailed
            // fires and the exception does not propagate out of the task.
            e.printStackTrace();
            return 2;
        }
    }

    //-------------------------------------------------------------------------
    // Override parent methods
    //-------------------------------------------------------------------------

    @Override
    protected void onTaskFinished(Integer result) {
        // The parent finishes its own handling first. Then exactly one callback fires for each of
        // the three codes runTask can return.
        super.onTaskFinished(result);
        switch(result)
        {
            case 1:
                listener.onRestoreSucceeded();
                break;

            case 2:
                listener.onRestoreFailed();
                break;

            case 3:
                listener.onRestoreEmpty();
                break;
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // A raw execute() passes an Object[], which cannot be cast to Void[]; runTask reads no params.
        return runTask();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The parent handles the button first. The listener is then told the restore was
        // cancelled, whichever button index was pressed.
        super.onClick(dialog, which);
        listener.onRestoreCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        // runTask always returns a non-null Integer, so this cast and the unboxing in the switch
        // of onTaskFinished cannot fail on null.
        onTaskFinished((Integer)result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The title and dialog are set up here, before doInBackground runs.
        setDialogTitle(getContext().getString(R.string.title_restoring_contacts));
        showDialog();
    }
}
