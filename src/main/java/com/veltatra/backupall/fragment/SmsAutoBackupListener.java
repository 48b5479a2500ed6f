/*
 * Handles the SMS auto-backup switch: turning it on enables the SMS backup service and sets its
 * alarm at the stored hour and minute, and turning it off disables the service and cancels the
 * alarm.
 */
package com.veltatra.backupall.fragment;

import android.preference.Preference;
import android.util.Log;

import com.veltatra.backupall.helpers.AlarmHelper;
import com.veltatra.backupall.helpers.PreferenceHelper;
import com.veltatra.backupall.sms.services.SmsBackupService;
import com.veltatra.backupall.util.BackupServiceToggle;

class SmsAutoBackupListener implements Preference.OnPreferenceChangeListener {

    final SmsOptionsPreferenceFragment fragment;

    SmsAutoBackupListener(SmsOptionsPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        try {
            // The new value must be a Boolean, as supplied by a two-state preference.
            if ((Boolean) newValue) {
                Log.v(fragment.TAG, "true");
                BackupServiceToggle.enableSmsBackup(fragment.getActivity());
                int hour = PreferenceHelper.getSmsBackupHour(fragment.getActivity());
                int minute = PreferenceHelper.getSmsBackupMinute(fragment.getActivity());
                // Enabling precedes scheduling so the alarm fires against an enabled component.
                AlarmHelper.setAlarm(fragment.getActivity(), SmsBackupService.class, hour, minute);
            } else {
                Log.v(fragment.TAG, "false");
                BackupServiceToggle.disableSmsBackup(fragment.getActivity());
                AlarmHelper.cancelAlarm(fragment.getActivity(), SmsBackupService.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True is returned in every case, so the preference keeps the new value even if the toggle
        // failed.
        return true;
    }
}
