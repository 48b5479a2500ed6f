package com.veltatra.backupall.sms.dialog;

/**
 * Single argument-free notification that some piece of work has finished.
 */
public interface CompletionListener {

    public void onComplete();
}
