/*
 * Lets a caller that implements AccountDeleteListener run the account delete: the constructor
 * wraps the listener in an anonymous AccountDeleteCallback whose four methods forward to the
 * matching onAccountDelete methods, and all the task logic is inherited.
 */
package com.veltatra.backupall.contacts.tasks;

import android.content.Context;

import java.util.ArrayList;

/**
 * DeleteAccountContactsTask reporting to an AccountDeleteListener.
 */
public class DeleteAccountsTask extends DeleteAccountContactsTask {

    public DeleteAccountsTask(Context context, final AccountDeleteListener listener, ArrayList accounts) {
        // The listener is captured without a check; a null one throws only when an outcome is
        // reported.
        super(context, new AccountDeleteCallback() {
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
