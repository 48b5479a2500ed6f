/*
 * Clears the stored last call backup date when its preference is clicked, and reports the click as
 * handled.
 */
package com.veltatra.backupall.fragment;

import android.preference.Preference;

import com.veltatra.backupall.helpers.PreferenceHelper;

class CallResetClickListener implements Preference.OnPreferenceClickListener {

    final CallOptionsPreferenceFragment fragment;

    CallResetClickListener(CallOptionsPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PreferenceHelper.resetCallLastBackupDate(fragment.getActivity());
        return true;
    }
}
