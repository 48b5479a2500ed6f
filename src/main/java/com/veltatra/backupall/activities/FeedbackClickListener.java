/*
 * Each click of the feedback preference calls FeedbackLauncher.sendFeedback with the settings
 * activity and returns true, so the click counts as handled.
 */
package com.veltatra.backupall.activities;

import android.preference.Preference;

import com.veltatra.util.FeedbackLauncher;

class FeedbackClickListener implements Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    FeedbackClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        FeedbackLauncher.sendFeedback(activity);
        return true;
    }
}
