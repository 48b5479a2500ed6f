/*
 * One callback for each outcome of loading backup files: a list, a failure, nothing found, or
 * cancellation.
 */
package com.veltatra.backupall.task;

import java.util.ArrayList;

/**
 * Called on the UI thread. onFilesLoaded only ever receives a non-empty list.
 */
public interface BackupLoadListener {
    void onFilesLoaded(ArrayList fileRecords);
    void onFailed();
    void onEmpty();
    void onCanceled();
}
