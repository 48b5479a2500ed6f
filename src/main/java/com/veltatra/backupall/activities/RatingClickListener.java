/*
 * Each click of the rating preference calls RatingLauncher.openRating with the settings activity
 * and returns true, marking the click handled.
 */
package com.veltatra.backupall.activities;

import android.preference.Preference;

import com.veltatra.util.RatingLauncher;

class RatingClickListener implements Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    RatingClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        RatingLauncher.openRating(activity);
        return true;
    }
}
