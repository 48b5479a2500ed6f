/*
 * Reads the SIM contacts off the main thread, behind a progress dialog, and hands them to a
 * SimReadCallback. runTask stores the loaded list in a field and returns a status. onTaskFinished
 * passes that same list on when the status is success.
 */
package com.veltatra.backupall.contacts.tasks;

import android.content.Context;
import android.content.DialogInterface;

import com.veltatra.backupall.R;
import com.veltatra.backupall.contacts.io.SimContactLoader;
import com.veltatra.backupall.task.BackupProgressTask;

import java.util.ArrayList;

/**
 * Reads the SIM contacts through SimContactLoader behind a progress dialog and reports to
 * SimReadCallback.
 */
public class ReadSimContactsTask extends BackupProgressTask implements DialogInterface.OnClickListener {

    private final String tag = getClass().getSimpleName();

    private final SimReadCallback callback;
    /**
     * Filled in runTask and read in onTaskFinished.
     */
    private ArrayList contacts;

    public ReadSimContactsTask(Context context, SimReadCallback callback) {
        super(context, false);
        this.callback = callback;
    }

    @Override
    protected Integer runTask(Void... params) {
        // Status: 1 = success, 2 = failure, 3 = no contacts on the SIM
        Integer result;

        try {
            this.contacts = SimContactLoader.readContacts(this, getContext());
            // A null or an empty list both give 3, so onSimReadCompleted receives only a non-empty
            // list. For example, 0 contacts gives 3, and 1 or more gives 1.
            result = contacts != null && contacts.size() >= 1 ? Integer.valueOf(1) : Integer.valueOf(3);
        } catch (Exception e) {
            // Any exception from the loader becomes 2.
            e.printStackTrace();
            result = 2;
        }

        return result;
    }

    @Override
    protected void onTaskFinished(Integer result) {
        super.onTaskFinished(result);
        // Each status maps to a single callback, and any other value calls nothing.
        switch (result) {
            case 1:
                this.callback.onSimReadCompleted(this.contacts);
                break;
            case 2:
                this.callback.onSimReadFailed();
                break;
            case 3:
                this.callback.onSimReadEmpty();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        // The base class handles the click first, and then the caller receives onSimReadCanceled.
        this.callback.onSimReadCanceled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The title is set before showDialog, so the dialog opens with it.
        setDialogTitle(getContext().getString(R.string.title_reading_sim_contacts));
        showDialog();
    }
}
