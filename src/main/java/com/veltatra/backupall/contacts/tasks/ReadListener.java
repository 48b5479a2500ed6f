package com.veltatra.backupall.contacts.tasks;

import java.util.ArrayList;

/**
 * Outcome callbacks of ReadContactsTask for a parsed backup file.
 */
public interface ReadListener {

    void onParseCompleted(ArrayList contacts);

    void onParseFailed();

    void onParseEmpty();

    void onParseCanceled();

}
