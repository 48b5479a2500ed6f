/*
 * Settings screen for call backups that wires the backup time picker, the auto-backup switch and
 * the reset-last-date action. Changing the time reschedules the alarm only while auto-backup is
 * on, and the switch listener handles turning it on or off.
 */
package com.veltatra.backupall.fragment;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.util.Log;

import com.veltatra.backupall.R;
import com.veltatra.backupall.calls.services.CallBackupService;
import com.veltatra.backupall.helpers.AlarmHelper;
import com.veltatra.backupall.helpers.PreferenceHelper;
import com.veltatra.backupall.util.BackupServiceToggle;
import com.veltatra.backupall.view.TimeChangeListener;
import com.veltatra.backupall.view.TimePreference;

public class CallOptionsPreferenceFragment extends PreferenceFragment implements TimeChangeListener {

    /**
     * Used as the log tag by this fragment and by CallAutoBackupListener, which reads it through
     * its fragment reference.
     */
    final String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_call_options);

        ((TimePreference) findPreference("call_backup_time")).setListener(this);
        findPreference("auto_backup_call").setOnPreferenceChangeListener(new CallAutoBackupListener(this));
        findPreference("call_reset_last_backup_date").setOnPreferenceClickListener(new CallResetClickListener(this));
    }

    /**
     * While auto_backup_call is on, picking a time enables the service before scheduling, so the
     * alarm targets an enabled component.
     */
    @Override
    public void onTimeChanged(int hour, int minute) {
        Log.v(TAG, "onTimeChanged() : " + hour + " : " + minute);
        // With auto-backup off, the new time is left only in the picker's stored value and no
        // alarm is set; the switch listener reads that stored time when auto-backup is turned on.
        if (PreferenceHelper.isAutoBackupCall(getActivity())) {
            BackupServiceToggle.enableCallBackup(getActivity());
            AlarmHelper.setAlarm(getActivity(), CallBackupService.class, hour, minute);
        }
    }
}
