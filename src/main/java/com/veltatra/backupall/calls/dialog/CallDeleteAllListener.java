/*
 * Lets CallDeleteAllDialog report a confirmed delete-all without knowing its caller's type.
 */
package com.veltatra.backupall.calls.dialog;

/**
 * A single callback with no arguments; implementers get no details about the confirmation.
 */
public interface CallDeleteAllListener {

    void onDeleteAllConfirmed();
}
