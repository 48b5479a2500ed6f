/*
 * The completed outcome carries the contacts read; the other three report only which outcome
 * happened.
 */
package com.veltatra.backupall.contacts.tasks;

import java.util.ArrayList;

/**
 * Receives a SIM contacts read's outcome, one method per result.
 */
public interface SimReadCallback {
    void onSimReadFailed();
    void onSimReadEmpty();
    void onSimReadCanceled();
    void onSimReadCompleted(ArrayList contacts);
}
