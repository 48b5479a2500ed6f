package com.veltatra.backupall.contacts.dialogs;

/**
 * No-argument callback used to ask a listener to refresh.
 */
public interface RefreshListener {
    public void onRefresh();
}
