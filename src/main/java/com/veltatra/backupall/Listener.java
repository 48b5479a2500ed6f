package com.veltatra.backupall;

/**
 * A no-argument callback for signalling that work has finished.
 */
public interface Listener {

    void onComplete();

}
