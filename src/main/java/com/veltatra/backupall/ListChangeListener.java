/*
 * Lets a list adapter tell its screen that items or selection changed, so the screen can refresh
 * its counts.
 */
package com.veltatra.backupall;

/**
 * A no-argument callback for signalling that a list has changed.
 */
public interface ListChangeListener {

    void onListChanged();

}
