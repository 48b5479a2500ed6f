/*
 * Purges deleted contacts in a background task behind a progress dialog and reports the outcome to
 * a SweepCallback. runTask first counts deleted contacts through ContactQueries and calls
 * DeletedContactsPurger only when there is at least one. It turns the outcome into a result code,
 * which onPostExecute passes to onTaskFinished for dispatch. A dialog button press reports
 * onSweepCancelled.
 */
package com.veltatra.backupall.contacts.tasks;

import android.content.Context;
import android.content.DialogInterface;

import com.veltatra.backupall.R;
import com.veltatra.backupall.contacts.io.DeletedContactsPurger;
import com.veltatra.backupall.contacts.provider.ContactQueries;
import com.veltatra.backupall.task.BackupProgressTask;

public class SweepContactsTask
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

    private final SweepCallback listener;

    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------

    public SweepContactsTask(Context context, SweepCallback listener)
    {
        super(context, true);

        this.listener = listener;
    }

    //-------------------------------------------------------------------------
    // Self methods
    //-------------------------------------------------------------------------

    // Result codes: 1 = swept, 2 = failed, 3 = nothing to sweep
    @Override
    protected Integer runTask(Void... params) {
        try {
            // Counting first means an empty sweep returns code 3 and skips the purge. A count of 0
            // or below counts as empty.
            int deleted = ContactQueries.countDeletedContacts(getContext());
            if(deleted < 1) {
                return 3;
            }

            DeletedContactsPurger.purgeDeleted(this, getContext());
            return 1;
        } catch (Exception e) {
            // An exception from either the count or the purge is printed and yields code 2.
            e.printStackTrace();
            return 2;
        }
    }

    //-------------------------------------------------------------------------
    // Override parent methods
    //-------------------------------------------------------------------------

    @Override
    protected void onTaskFinished(Integer result) {
        // The parent runs its handling before the one callback that matches code 1, 2 or 3.
        super.onTaskFinished(result);
        switch(result)
        {
            case 1:
                listener.onSweepSucceeded();
                break;

            case 2:
                listener.onSweepFailed();
                break;

            case 3:
                listener.onSweepEmpty();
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
        // After the parent handles the press, the listener hears of the cancel whichever button
        // was pressed.
        super.onClick(dialog, which);
        listener.onSweepCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast cannot meet null, because runTask never returns null.
        onTaskFinished((Integer)result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Set before doInBackground starts, so the dialog shows the sweep title from the start.
        setDialogTitle(getContext().getString(R.string.title_sweeping_contacts));
        showDialog();
    }
}
