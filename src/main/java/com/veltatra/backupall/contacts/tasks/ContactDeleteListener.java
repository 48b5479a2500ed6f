/*
 * Each method mirrors one outcome; implementers learn only which outcome happened, with no counts
 * or error detail.
 */
package com.veltatra.backupall.contacts.tasks;

/**
 * DeleteCallback under the names ContactsFragment uses for the delete-all outcome.
 */
public interface ContactDeleteListener {

    void onContactDeleteCompleted();

    void onContactDeleteFailed();

    void onContactDeleteEmpty();

    void onContactDeleteCanceled();
}
