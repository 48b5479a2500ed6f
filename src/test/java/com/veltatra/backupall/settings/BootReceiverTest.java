/*
 * Checks what a boot broadcast leaves scheduled. Calls auto backup is on at 30 minutes ahead and
 * SMS auto backup is off at 40 minutes ahead, so only the call service should get its daily alarm
 * back.
 */
package com.veltatra.backupall.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.veltatra.backupall.TestSupport;
import com.veltatra.backupall.calls.services.CallBackupService;
import com.veltatra.backupall.sms.services.SmsBackupService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Test
    public void afterBootOnlyTheKindsSwitchedOnGetTheirAlarmAgain() {
        PreferenceManager.getDefaultSharedPreferences(Prefs.context()).edit()
                .putBoolean("auto_backup_call", true).putString("call_backup_time", Prefs.time(30))
                .putBoolean("auto_backup_sms", false).putString("sms_backup_time", Prefs.time(40))
                .commit();

        // The broadcast goes out through the application context, as the system's own boot
        // broadcast would, and idle() follows so the checks run afterwards.
        Prefs.context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestSupport.idle();

        // minutesAhead rounds up to whole minutes, so an alarm set for the stored minute reads
        // exactly 30.
        assertEquals(30, Prefs.minutesAhead(Prefs.alarmFor(CallBackupService.class)));
        assertNull(Prefs.alarmFor(SmsBackupService.class));
    }
}
