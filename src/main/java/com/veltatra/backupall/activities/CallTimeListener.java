package com.veltatra.backupall.activities;

import android.util.Log;

import com.veltatra.backupall.calls.services.CallBackupService;
import com.veltatra.backupall.helpers.AlarmHelper;
import com.veltatra.backupall.helpers.PreferenceHelper;
import com.veltatra.backupall.util.BackupServiceToggle;
import com.veltatra.backupall.view.TimeChangeListener;

/**
 * While automatic call backup is on, picking a call backup time enables its service and
 * reschedules its alarm at that hour and minute.
 */
class CallTimeListener implements TimeChangeListener {

    final SettingsActivity activity;

    CallTimeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeChanged(int hour, int minute) {
        Log.v(activity.tag, "onTimeChanged() : " + hour + " : " + minute);
        if (PreferenceHelper.isAutoBackupCall(activity)) {
            BackupServiceToggle.enableCallBackup(activity);
            AlarmHelper.setAlarm(activity, CallBackupService.class, hour, minute);
        }
    }
}
