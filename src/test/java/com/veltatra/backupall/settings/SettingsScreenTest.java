/*
 * Drives the settings activity in its default single-pane layout, tapping rows as a user would. It
 * checks the toolbar and its back arrow. It checks that the calls switch enables the call backup
 * service with a daily wake-up alarm and disables it again. It checks that a picked SMS time is
 * stored and scheduled, and that each reset row clears only its own date. It also covers what the
 * about rows open, and that picking times alone schedules nothing. Preferences are written before
 * open() wherever the activity must see them from the start.
 */
package com.veltatra.backupall.settings;

import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TimePicker;

import com.veltatra.backupall.R;
import com.veltatra.backupall.TestSupport;
import com.veltatra.backupall.activities.SettingsActivity;
import com.veltatra.backupall.calls.services.CallBackupService;
import com.veltatra.backupall.dialogs.AboutDialog;
import com.veltatra.backupall.helpers.PreferenceHelper;
import com.veltatra.backupall.sms.services.SmsBackupService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen on a phone: one list under the toolbar. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * Set only by open(), so a test can seed preferences before the activity reads them.
     */
    private SettingsActivity activity;

    private void open() {
        activity = Robolectric.setupActivity(SettingsActivity.class);
    }

    private void tap(String key) {
        Prefs.tap(activity.getListView(), key);
    }

    @Test
    public void onePaneUnderAToolbarWhoseArrowClosesTheScreen() {
        open();
        assertFalse(activity.onIsMultiPane());
        // Three levels up from the list is the layout root that holds the toolbar as its first
        // child; any change in that nesting breaks this lookup.
        ViewGroup root = (ViewGroup) activity.getListView().getParent().getParent().getParent();
        Toolbar bar = (Toolbar) root.getChildAt(0);
        assertEquals("Settings", bar.getTitle().toString());

        // The toolbar's navigation arrow is its ImageButton, found depth first, and clicking it
        // must finish the activity.
        Prefs.find(bar, ImageButton.class).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoBackupSwitchSetsTheDailyAlarmThenCancelsIt() {
        // The stored time is already past today, so the first backup is tomorrow.
        PreferenceManager.getDefaultSharedPreferences(Prefs.context()).edit()
                .putString("call_backup_time", Prefs.time(-2)).commit();
        open();

        // Preferences start empty, so this first tap turns the switch on and the second tap below
        // turns it off.
        tap("auto_backup_call");
        assertTrue(PreferenceHelper.isAutoBackupCall(activity));
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, Prefs.componentState(CallBackupService.class));
        ScheduledAlarm alarm = Prefs.alarmFor(CallBackupService.class);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // The stored time is two minutes ago, so the alarm falls on that minute tomorrow: 24 * 60
        // - 2 = 1438 minutes ahead.
        assertEquals(24 * 60 - 2, Prefs.minutesAhead(alarm));
        assertNull(Prefs.alarmFor(SmsBackupService.class));

        tap("auto_backup_call");
        assertFalse(PreferenceHelper.isAutoBackupCall(activity));
        // Switching off must set the component explicitly disabled, not merely leave it at the
        // default state.
        assertEquals(COMPONENT_ENABLED_STATE_DISABLED, Prefs.componentState(CallBackupService.class));
        assertNull(Prefs.alarmFor(CallBackupService.class));
    }

    @Test
    public void pickingATimeLaterTodayStoresItAndSchedulesToday() {
        // Auto backup is switched on before the screen opens, so the newly picked time must be
        // scheduled, unlike in the last test.
        PreferenceManager.getDefaultSharedPreferences(Prefs.context()).edit().putBoolean("auto_backup_sms", true).commit();
        open();
        tap("sms_backup_time");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker picker = Prefs.find(dialog.getWindow().getDecorView(), TimePicker.class);
        String[] time = Prefs.time(2).split(":");
        picker.setHour(Integer.parseInt(time[0]));
        picker.setMinute(Integer.parseInt(time[1]));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();

        assertEquals(Prefs.time(2), PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("sms_backup_time", null));
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, Prefs.componentState(SmsBackupService.class));
        // Two minutes is the rounded-up distance from now to the picked minute, whatever second
        // within the minute the test runs at.
        assertEquals(2, Prefs.minutesAhead(Prefs.alarmFor(SmsBackupService.class)));
    }

    @Test
    public void resetRowsForgetTheLastBackupDates() {
        PreferenceHelper.setCallLastBackupDate(Prefs.context(), 1234L);
        // Both dates are seeded so that resetting one can be checked against the other staying
        // put.
        PreferenceHelper.setSmsLastBackupDate(Prefs.context(), 5678L);
        open();
        tap("call_reset_last_backup_date");
        assertEquals(0L, PreferenceHelper.getCallLastBackupDate(activity));
        assertEquals(5678L, PreferenceHelper.getSmsLastBackupDate(activity));
        tap("sms_reset_last_backup_date");
        assertEquals(0L, PreferenceHelper.getSmsLastBackupDate(activity));
    }

    @Test
    public void aboutRowsShowVersionDialogsMailAndStore() {
        open();
        assertEquals("1.0", activity.findPreference("version").getSummary());

        tap("about");
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof AboutDialog && about.isShowing());
        // The about dialog must close through its own cancel button.
        about.findViewById(R.id.btn_cancel).performClick();
        assertFalse(about.isShowing());

        tap("change_log");
        Dialog log = ShadowDialog.getLatestDialog();
        assertTrue(log.isShowing());
        WebView web = Prefs.find(log.getWindow().getDecorView(), WebView.class);
        // The change log goes into the WebView as data with a base URL, so the shadow's last such
        // load holds its text.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("First release"));

        tap("feedback");
        // Feedback starts a send-to intent whose data is a bare mailto: URI.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());

        tap("rating");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The rating row views this app's store page, addressed by its package id.
        assertEquals("market://details?id=com.veltatra.backupall", store.getDataString());
    }

    @Test
    public void pickingATimeWhileAutoBackupIsOffSchedulesNothing() {
        open();
        // Nothing was stored before open(), so both auto backup switches are off while these times
        // are picked.
        Prefs.pickTime(activity.getListView(), "call_backup_time", 2);
        Prefs.pickTime(activity.getListView(), "sms_backup_time", 2);

        Prefs.assertTimesStoredAndNothingScheduled(2);
    }
}
