package com.veltatra.backupall.contacts.tasks;

/**
 * DeleteFileCallback under the names ContactsFragment uses for the account delete outcome.
 */
public interface AccountDeleteListener {

    void onAccountDeleteCompleted();

    void onAccountDeleteFailed();

    void onAccountDeleteEmpty();

    void onAccountDeleteCanceled();
}
