package com.veltatra.backupall.activities;

import android.preference.Preference;

/**
 * Shows the dialog returned by getLogDialog() on each click and reports the click as handled.
 */
class ChangeLogClickListener implements Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    ChangeLogClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        new de.cketti.library.changelog.ChangeLog(activity).getLogDialog().show();
        return true;
    }
}
