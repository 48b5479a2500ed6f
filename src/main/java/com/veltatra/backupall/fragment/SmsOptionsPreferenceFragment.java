/*
 * Settings screen for SMS backups. It registers itself as the listener for the time picker, hooks
 * the auto-backup switch to SmsAutoBackupListener, and hooks the reset action to
 * SmsResetClickListener. A time change reschedules the alarm only while SMS auto-backup is
 * enabled.
 */
package com.veltatra.backupall.fragment;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.util.Log;

import com.veltatra.backupall.R;
import com.veltatra.backupall.helpers.AlarmHelper;
import com.veltatra.backupall.helpers.PreferenceHelper;
import com.veltatra.backupall.sms.services.SmsBackupService;
import com.veltatra.backupall.util.BackupServiceToggle;
import com.veltatra.backupall.view.TimeChangeListener;
import com.veltatra.backupall.view.TimePreference;

public class SmsOptionsPreferenceFragment extends PreferenceFragment implements TimeChangeListener {

    /**
     * Shared with SmsAutoBackupListener as its log tag.
     */
    final String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_sms_options);

        ((TimePreference) findPreference("sms_backup_time")).setListener(this);
        findPreference("auto_backup_sms").setOnPreferenceChangeListener(new SmsAutoBackupListener(this));
        findPreference("sms_reset_last_backup_date").setOnPreferenceClickListener(new SmsResetClickListener(this));
    }

    /**
     * While auto_backup_sms is on, picking a time enables the service before scheduling, so the
     * alarm targets an enabled component.
     */
    @Override
    public void onTimeChanged(int hour, int minute) {
        Log.v(TAG, "onTimeChanged() : " + hour + " : " + minute);
        // When auto-backup is off, nothing is scheduled here; turning the switch on later reads
        // the stored time and sets the alarm then.
        if (PreferenceHelper.isAutoBackupSms(getActivity())) {
            BackupServiceToggle.enableSmsBackup(getActivity());
            AlarmHelper.setAlarm(getActivity(), SmsBackupService.class, hour, minute);
        }
    }

}
