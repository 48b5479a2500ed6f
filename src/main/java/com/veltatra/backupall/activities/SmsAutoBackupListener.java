/*
 * Handles toggling automatic SMS backup. Switching it on enables the SMS backup service and sets a
 * SmsBackupService alarm at the stored SMS backup hour and minute. Switching it off disables the
 * service and cancels that alarm.
 */
package com.veltatra.backupall.activities;

import android.preference.Preference;
import android.util.Log;

import com.veltatra.backupall.helpers.AlarmHelper;
import com.veltatra.backupall.helpers.PreferenceHelper;
import com.veltatra.backupall.sms.services.SmsBackupService;
import com.veltatra.backupall.util.BackupServiceToggle;

class SmsAutoBackupListener implements Preference.OnPreferenceChangeListener {

    final SettingsActivity activity;

    SmsAutoBackupListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        try {

            boolean set = (Boolean) newValue;

            if (set) {
                Log.v(activity.tag, "true");
                BackupServiceToggle.enableSmsBackup(activity);

                int hour = PreferenceHelper.getSmsBackupHour(activity);
                int minute = PreferenceHelper.getSmsBackupMinute(activity);

                AlarmHelper.setAlarm(activity, SmsBackupService.class, hour, minute);
            } else {
                Log.v(activity.tag, "false");
                BackupServiceToggle.disableSmsBackup(activity);
                AlarmHelper.cancelAlarm(activity, SmsBackupService.class);

            }

        } catch (Exception e) {
            // Any exception, such as newValue not being a Boolean, is printed and swallowed.
            // Returning true still lets the preference store the new value.
            e.printStackTrace();
        }

        return true;
    }
}
