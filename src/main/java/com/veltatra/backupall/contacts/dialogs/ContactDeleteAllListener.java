/*
 * Decouples ContactDeleteAllDialog from the screen that carries out the delete.
 */
package com.veltatra.backupall.contacts.dialogs;

/**
 * No-argument callback telling a listener that deleting all contacts was confirmed.
 */
public interface ContactDeleteAllListener {
    public void onDeleteAllConfirmed();
}
