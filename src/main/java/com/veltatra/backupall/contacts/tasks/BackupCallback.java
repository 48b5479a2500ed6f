package com.veltatra.backupall.contacts.tasks;

import java.util.ArrayList;

/**
 * Receives a contacts backup's outcome, one method per result.
 */
public interface BackupCallback {
    void onBackupSucceeded();
    void onBackupFailed();
    void onBackupEmpty();
    void onBackupSelected(ArrayList al);
}
