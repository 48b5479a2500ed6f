/*
 * Shows the full change log dialog from the changelog library when the change log entry is tapped.
 */
package com.veltatra.backupall.fragment;

import android.preference.Preference;

import de.cketti.library.changelog.ChangeLog;

class ChangeLogClickListener implements Preference.OnPreferenceClickListener {

    final AboutPreferenceFragment fragment;

    ChangeLogClickListener(AboutPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        new ChangeLog(fragment.getActivity()).getLogDialog().show();
        return true;
    }
}
