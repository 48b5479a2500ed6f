/*
 * Reacts to the call auto-backup switch by enabling the call backup service and scheduling its
 * daily alarm, or by disabling the service and cancelling the alarm.
 */
package com.veltatra.backupall.fragment;

import android.preference.Preference;
import android.util.Log;

import com.veltatra.backupall.calls.services.CallBackupService;
import com.veltatra.backupall.helpers.AlarmHelper;
import com.veltatra.backupall.helpers.PreferenceHelper;
import com.veltatra.backupall.util.BackupServiceToggle;

class CallAutoBackupListener implements Preference.OnPreferenceChangeListener {

    final CallOptionsPreferenceFragment fragment;

    CallAutoBackupListener(CallOptionsPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        try {
            // The switch preference passes its new state as a Boolean, so this cast expects that
            // type.
            if ((Boolean) newValue) {
                Log.v(fragment.TAG, "true");
                BackupServiceToggle.enableCallBackup(fragment.getActivity());
                // The time comes from the stored preferences because the change event carries only
                // the on/off value; TimePreference updates go through onTimeChanged instead.
                int hour = PreferenceHelper.getCallBackupHour(fragment.getActivity());
                int minute = PreferenceHelper.getCallBackupMinute(fragment.getActivity());
                // The component is enabled before the alarm is set, so the scheduled alarm targets
                // a service that is switched on.
                AlarmHelper.setAlarm(fragment.getActivity(), CallBackupService.class, hour, minute);
            } else {
                Log.v(fragment.TAG, "false");
                BackupServiceToggle.disableCallBackup(fragment.getActivity());
                AlarmHelper.cancelAlarm(fragment.getActivity(), CallBackupService.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true lets the switch store its new value even when the block above threw.
        return true;
    }
}
