/*
 * DeleteAccountsTask forwards each AccountDeleteCallback method to the method here for the same
 * outcome.
 */
package com.veltatra.backupall.contacts.tasks;

/**
 * AccountDeleteCallback under the names ContactsFragment uses for the account delete outcome.
 */
public interface AccountDeleteListener {

    void onAccountDeleteCompleted();

    void onAccountDeleteFailed();

    void onAccountDeleteEmpty();

    void onAccountDeleteCanceled();
}
