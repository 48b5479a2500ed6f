/*
 * runTask decides on the worker thread whether any contacts need deleting, calls
 * AccountContactsDeleter with this task as the progress task, and returns a status. onTaskFinished
 * turns that status into one AccountDeleteCallback call. onPreExecute titles and shows the
 * progress dialog, and any click on it reports cancellation. Unlike the read and parse tasks, this
 * one passes true to the base constructor.
 */
package com.veltatra.backupall.contacts.tasks;

import android.content.Context;
import android.content.DialogInterface;

import com.veltatra.backupall.R;
import com.veltatra.backupall.contacts.io.AccountContactsDeleter;
import com.veltatra.backupall.contacts.model.AccountInfo;
import com.veltatra.backupall.task.BackupProgressTask;

import java.util.ArrayList;

/**
 * Deletes contacts through AccountContactsDeleter for the given account list behind a progress
 * dialog, and reports through AccountDeleteCallback.
 */
public class DeleteAccountContactsTask extends BackupProgressTask implements DialogInterface.OnClickListener {

    private final String tag = getClass().getSimpleName();

    private final AccountDeleteCallback callback;
    private final ArrayList accounts;

    public DeleteAccountContactsTask(Context context, AccountDeleteCallback callback, ArrayList accounts) {
        super(context, true);
        this.callback = callback;
        this.accounts = accounts;
    }

    @Override
    protected Integer runTask(Void... params) {
        // Status: 1 = success, 2 = failure, 3 = nothing to delete
        Integer status;

        try {
            // Contact counts are summed, not accounts: selected accounts holding 5 and 0 contacts
            // give 5, so the delete runs, while selected accounts holding 0 each give 0 and status
            // 3.
            int selectedCount = 0;
            // An empty list reports 3 without calling the deleter. A null list throws inside the
            // try and gives status 2.
            if (this.accounts.size() < 1) {
                status = 3;
            } else {

                // Every element must be an AccountInfo. Any other type throws a ClassCastException
                // inside the try and yields status 2.
                for (Object account : accounts) {
                    if (((AccountInfo) account).isSelected())
                        selectedCount += ((AccountInfo) account).getContactCount();
                }

                if (selectedCount == 0) {
                    status = 3;
                } else {
                    // The whole list is passed, not only the selected entries. Any exception from
                    // the deleter becomes status 2.
                    AccountContactsDeleter.deleteContacts(this, getContext(), accounts);
                    // Status 1 is set whenever deleteContacts returns normally, including when it
                    // stopped early on cancel or matched no rows.
                    status = 1;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            status = 2;
        }

        return status;
    }


    @Override
    protected void onTaskFinished(Integer result) {
        super.onTaskFinished(result);
        switch (result) {
            case 1:
                callback.onDeleteCompleted();
                break;
            case 2:
                callback.onDeleteFailed();
                break;
            case 3:
                callback.onDeleteEmpty();
                break;
            default:
                // runTask yields only 1, 2 or 3, so no callback runs for any other value.
                break;
        }
    }


    /**
     * Handler to cancel process
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Base click handling runs before onDeleteCanceled, for any button, since which is not
        // checked.
        super.onClick(dialog, which);
        callback.onDeleteCanceled();
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The title is set before showDialog so the dialog opens with it.
        setDialogTitle(getContext().getString(R.string.title_deleting_contacts));
        showDialog();
    }

}
