/*
 * Opens a new AboutDialog for the settings activity each time the about preference is clicked, and
 * returns true so the click counts as handled.
 */
package com.veltatra.backupall.activities;

import android.preference.Preference;

import com.veltatra.backupall.dialogs.AboutDialog;

class AboutClickListener implements Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    AboutClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        new AboutDialog(activity).show();
        return true;
    }
}
