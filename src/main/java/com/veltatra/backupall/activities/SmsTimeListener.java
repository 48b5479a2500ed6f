package com.veltatra.backupall.activities;

import android.util.Log;

import com.veltatra.backupall.helpers.AlarmHelper;
import com.veltatra.backupall.helpers.PreferenceHelper;
import com.veltatra.backupall.sms.services.SmsBackupService;
import com.veltatra.backupall.util.BackupServiceToggle;
import com.veltatra.backupall.view.TimeChangeListener;

/**
 * While automatic SMS backup is on, picking an SMS backup time enables its service and
 * reschedules its alarm at that hour and minute.
 */
class SmsTimeListener implements TimeChangeListener {

    final SettingsActivity activity;

    SmsTimeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeChanged(int hour, int minute) {
        Log.v(activity.tag, "onTimeChanged() : " + hour + " : " + minute);
        if (PreferenceHelper.isAutoBackupSms(activity)) {
            BackupServiceToggle.enableSmsBackup(activity);
            AlarmHelper.setAlarm(activity, SmsBackupService.class, hour, minute);
        }
    }

}
