/*
 * Starts the feedback flow through FeedbackLauncher when the feedback preference is clicked, and
 * returns true.
 */
package com.veltatra.backupall.fragment;

import android.preference.Preference;

import com.veltatra.util.FeedbackLauncher;

class FeedbackClickListener implements Preference.OnPreferenceClickListener {

    final AboutPreferenceFragment fragment;

    FeedbackClickListener(AboutPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        FeedbackLauncher.launch(fragment.getActivity());
        return true;
    }
}
