/*
 * Clears the stored last SMS backup date through PreferenceHelper when the reset preference is
 * clicked, and returns true to mark the click handled.
 */
package com.veltatra.backupall.activities;

import android.preference.Preference;

import com.veltatra.backupall.helpers.PreferenceHelper;

class SmsResetListener implements Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    SmsResetListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PreferenceHelper.resetSmsLastBackupDate(activity);
        return true;
    }
}
