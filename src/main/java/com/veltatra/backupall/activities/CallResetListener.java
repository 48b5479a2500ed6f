/*
 * Clears the stored last call backup date through PreferenceHelper when the reset preference is
 * clicked, and returns true to mark the click handled.
 */
package com.veltatra.backupall.activities;

import android.preference.Preference;

import com.veltatra.backupall.helpers.PreferenceHelper;

class CallResetListener implements Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    CallResetListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PreferenceHelper.resetCallLastBackupDate(activity);
        return true;
    }
}
