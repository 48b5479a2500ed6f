/*
 * Builds the about screen from its preference XML, shows the version name as a summary, and
 * attaches a click listener to each action entry.
 */
package com.veltatra.backupall.fragment;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.veltatra.backupall.R;
import com.veltatra.util.AppInfo;

public class AboutPreferenceFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_about);

        // Each key must exist in pref_about, because findPreference returns null for an unknown
        // key and the chained call would then throw.
        findPreference("version").setSummary(AppInfo.getVersionName(getActivity()));
        findPreference("about").setOnPreferenceClickListener(new AboutClickListener(this));
        findPreference("change_log").setOnPreferenceClickListener(new ChangeLogClickListener(this));
        findPreference("feedback").setOnPreferenceClickListener(new FeedbackClickListener(this));
        findPreference("rating").setOnPreferenceClickListener(new RatingClickListener(this));
    }
}
