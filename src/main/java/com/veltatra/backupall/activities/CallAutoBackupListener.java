/*
 * Handles toggling automatic call backup. Switching it on enables the call backup service and sets
 * a CallBackupService alarm at the stored call backup hour and minute. Switching it off disables
 * the service and cancels that alarm.
 */
package com.veltatra.backupall.activities;

import android.preference.Preference;
import android.util.Log;

import com.veltatra.backupall.calls.services.CallBackupService;
import com.veltatra.backupall.helpers.AlarmHelper;
import com.veltatra.backupall.helpers.PreferenceHelper;
import com.veltatra.backupall.util.BackupServiceToggle;

class CallAutoBackupListener implements Preference.OnPreferenceChangeListener {

    final SettingsActivity activity;

    CallAutoBackupListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        try {

            boolean set = (Boolean) newValue;

            if (set) {
                Log.v(activity.tag, "true");
                BackupServiceToggle.enableCallBackup(activity);

                int hour = PreferenceHelper.getCallBackupHour(activity);
                int minute = PreferenceHelper.getCallBackupMinute(activity);

                AlarmHelper.setAlarm(activity, CallBackupService.class, hour, minute);
            } else {
                Log.v(activity.tag, "false");
                BackupServiceToggle.disableCallBackup(activity);
                AlarmHelper.cancelAlarm(activity, CallBackupService.class);

            }

        } catch (Exception e) {
            // Any exception, such as newValue not being a Boolean, is printed and swallowed.
            // Returning true still lets the preference store the new value.
            e.printStackTrace();
        }

        return true;
    }
}
