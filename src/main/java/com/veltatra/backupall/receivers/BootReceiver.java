/*
 * Whenever a broadcast arrives, reads the call and SMS auto-backup switches from preferences. For
 * each switch that is on, it passes AlarmHelper the matching backup service class with its saved
 * hour and minute. The two schedules are independent, but they share one try block. An exception
 * while setting the call alarm therefore skips the SMS alarm too, and the exception is only
 * printed.
 */
package com.veltatra.backupall.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.veltatra.backupall.calls.services.CallBackupService;
import com.veltatra.backupall.helpers.AlarmHelper;
import com.veltatra.backupall.helpers.PreferenceHelper;
import com.veltatra.backupall.sms.services.SmsBackupService;

public class BootReceiver extends BroadcastReceiver {

    private final String tag = getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v(tag, "onReceive()");
        // Both flags are read outside the try block, so a failure while reading them is not caught
        // by the handler below.
        boolean callBackupEnabled = PreferenceHelper.isAutoBackupCall(context);
        boolean smsBackupEnabled = PreferenceHelper.isAutoBackupSms(context);

        try {
            if (callBackupEnabled) {
                int hour = PreferenceHelper.getCallBackupHour(context);
                int minute = PreferenceHelper.getCallBackupMinute(context);
                Log.v(tag, "hour : " + hour + " minute : " + minute);
                AlarmHelper.setAlarm(context, CallBackupService.class, hour, minute);
            }

            if (smsBackupEnabled) {
                int hour = PreferenceHelper.getSmsBackupHour(context);
                int minute = PreferenceHelper.getSmsBackupMinute(context);
                Log.v(tag, "hour : " + hour + " minute : " + minute);
                AlarmHelper.setAlarm(context, SmsBackupService.class, hour, minute);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
