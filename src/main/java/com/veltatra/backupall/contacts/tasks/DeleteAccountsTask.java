package com.veltatra.backupall.contacts.tasks;

import android.content.Context;

import java.util.ArrayList;

/**
 * DeleteFileContactsTask reporting to an AccountDeleteListener.
 */
public class DeleteAccountsTask extends DeleteFileContactsTask {

    public DeleteAccountsTask(Context context, final AccountDeleteListener listener, ArrayList accounts) {
        super(context, new DeleteFileCallback() {
            @Override
            public void onDeleteCompleted() {
                listener.onAccountDeleteCompleted();
            }

            @Override
            public void onDeleteFailed() {
                listener.onAccountDeleteFailed();
            }

            @Override
            public void onDeleteEmpty() {
                listener.onAccountDeleteEmpty();
            }

            @Override
            public void onDeleteCanceled() {
                listener.onAccountDeleteCanceled();
            }
        }, accounts);
    }
}
