/*
 * Starts the rating flow through RatingLauncher with the fragment's activity when the rating
 * preference is clicked.
 */
package com.veltatra.backupall.fragment;

import android.preference.Preference;

import com.veltatra.util.RatingLauncher;

class RatingClickListener implements Preference.OnPreferenceClickListener {

    final AboutPreferenceFragment fragment;

    RatingClickListener(AboutPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        RatingLauncher.launch(fragment.getActivity());
        return true;
    }
}
