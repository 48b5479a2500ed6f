/*
 * Deletes contacts off the main thread, behind a progress dialog, and reports the outcome to a
 * DeleteCallback. With no list it deletes every raw contact, provided the device has any; with a
 * list it deletes those contacts. runTask's status is mapped to a single callback in
 * onTaskFinished. A second constructor wraps a ContactDeleteListener in the same callback type.
 */
package com.veltatra.backupall.contacts.tasks;

import android.content.Context;
import android.content.DialogInterface;

import com.veltatra.backupall.R;
import com.veltatra.backupall.contacts.io.ContactsDeleter;
import com.veltatra.backupall.contacts.provider.ContactQueries;
import com.veltatra.backupall.task.BackupProgressTask;

import java.util.ArrayList;

public class DeleteContactsTask extends BackupProgressTask implements DialogInterface.OnClickListener {

    private final String tag = getClass().getSimpleName();

    private final DeleteCallback callback;
    /**
     * Null selects the delete-all path in runTask. Only the three-argument constructor sets it.
     */
    private final ArrayList contacts;

    public DeleteContactsTask(Context context, DeleteCallback callback) {
        super(context, true);
        this.callback = callback;
        this.contacts = null;
    }

    /**
     * Forwards each outcome to the listener's matching onContactDelete* method. Since no list is
     * given, the task takes the delete-all path.
     */
    public DeleteContactsTask(Context context, final ContactDeleteListener listener) {
        this(context, new DeleteCallback() {
            @Override
            public void onDeleteCompleted() {
                listener.onContactDeleteCompleted();
            }

            @Override
            public void onDeleteFailed() {
                listener.onContactDeleteFailed();
            }

            @Override
            public void onDeleteEmpty() {
                listener.onContactDeleteEmpty();
            }

            @Override
            public void onDeleteCanceled() {
                listener.onContactDeleteCanceled();
            }
        });
    }

    public DeleteContactsTask(Context context, DeleteCallback callback, ArrayList contacts) {
        super(context, true);
        this.callback = callback;
        this.contacts = contacts;
    }


    @Override
    protected Integer runTask(Void... params) {
        // Status: 1 = success, 2 = failure, 3 = nothing to delete
        Integer result;

        try {
            // With no list, the raw contacts are counted first, so an empty device reports 3
            // instead of running the delete.
            if (this.contacts == null) {
                if (ContactQueries.countRawContacts(getContext()) < 1) {
                    result = 3;
                } else {
                    ContactsDeleter.deleteAllRawContacts(this, getContext());
                    result = 1;
                }
            } else {
                // An empty list also reports 3; a null list never reaches this branch.
                if (this.contacts.size() < 1) {
                    result = 3;
                } else {
                    ContactsDeleter.deleteSelectedContacts(this, getContext(), contacts);
                    result = 1;
                }
            }

        } catch (Exception e) {
            // An exception on either path becomes 2.
            e.printStackTrace();
            result = 2;
        }

        return result;
    }


    @Override
    protected void onTaskFinished(Integer result) {
        super.onTaskFinished(result);
        // Status 1 reports completion, 2 failure and 3 an empty case. Any other value calls
        // nothing.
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
                break;
        }
    }


    /**
     * Handler to cancel process
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        // The base class handles the click first, and then the caller hears of the cancel.
        callback.onDeleteCanceled();
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The title is set before showDialog, so the dialog opens with it.
        setDialogTitle(getContext().getString(R.string.title_deleting_contacts));
        showDialog();
    }

}
