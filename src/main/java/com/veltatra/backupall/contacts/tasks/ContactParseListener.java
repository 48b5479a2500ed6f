/*
 * onParseCompleted receives a non-empty list; a null or empty parse result arrives as onParseEmpty
 * instead.
 */
package com.veltatra.backupall.contacts.tasks;

import java.util.ArrayList;

/**
 * Outcome callbacks of ContactParseTask for a parsed backup file.
 */
public interface ContactParseListener {

    void onParseCompleted(ArrayList contacts);

    void onParseFailed();

    void onParseEmpty();

    void onParseCanceled();

}
