package com.veltatra.backupall.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void defaultsBeforeAnythingIsStored() {
        assertEquals(0, PreferenceHelper.getCallBackupHour(context));
        assertEquals(0, PreferenceHelper.getSmsBackupMinute(context));
        assertEquals(0L, PreferenceHelper.getCallLastBackupDate(context));
        assertEquals("", PreferenceHelper.getDefaultSmsApp(context));
        assertEquals(0, PreferenceHelper.getLastTabId(context));
        assertFalse(PreferenceHelper.isLicensed(context));
        assertFalse(PreferenceHelper.isAutoBackupCall(context));
        assertFalse(PreferenceHelper.isVibrate(context));
        assertTrue(PreferenceHelper.isNotificationsEnabled(context));
    }

    @Test
    public void backupTimesAreReadFromTheirHourColonMinuteText() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("call_backup_time", "21:5")
                .putString("sms_backup_time", "7:45")
                .commit();
        assertEquals(21, PreferenceHelper.getCallBackupHour(context));
        assertEquals(5, PreferenceHelper.getCallBackupMinute(context));
        assertEquals(7, PreferenceHelper.getSmsBackupHour(context));
        assertEquals(45, PreferenceHelper.getSmsBackupMinute(context));
    }

    @Test
    public void resetClearsTheLastBackupDate() {
        PreferenceHelper.setCallLastBackupDate(context, 1234L);
        assertEquals(1234L, PreferenceHelper.getCallLastBackupDate(context));
        PreferenceHelper.resetCallLastBackupDate(context);
        assertEquals(0L, PreferenceHelper.getCallLastBackupDate(context));
    }
}
