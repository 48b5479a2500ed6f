/*
 * Clicking the reset preference clears the stored last SMS backup date through PreferenceHelper.
 */
package com.veltatra.backupall.fragment;

import android.preference.Preference;

import com.veltatra.backupall.helpers.PreferenceHelper;

class SmsResetClickListener implements Preference.OnPreferenceClickListener {

    final SmsOptionsPreferenceFragment fragment;

    SmsResetClickListener(SmsOptionsPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PreferenceHelper.resetSmsLastBackupDate(fragment.getActivity());
        return true;
    }
}
