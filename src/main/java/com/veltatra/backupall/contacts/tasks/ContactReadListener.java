/*
 * ContactReadTask calls at most one of the other three when it finishes; onReadCanceled comes from
 * its dialog click.
 */
package com.veltatra.backupall.contacts.tasks;

import java.util.ArrayList;

/**
 * Outcome callbacks of ContactReadTask, invoked when the query finishes or is cancelled.
 */
public interface ContactReadListener {

    void onReadFailed();

    void onReadCompleted(ArrayList items);

    void onReadEmpty();

    void onReadCanceled();
}
