/*
 * Runs the settings activity with the xlarge-land qualifier, so headers show beside a pane. Panes
 * are opened by header position, and the tests check that taps inside each pane still reach their
 * handlers. The reset row clears the call date and the SMS switch schedules its service. The about
 * rows open their dialog and intents, and picking times with both switches off schedules nothing.
 */
package com.veltatra.backupall.settings;

import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.veltatra.backupall.TestSupport;
import com.veltatra.backupall.activities.SettingsActivity;
import com.veltatra.backupall.dialogs.AboutDialog;
import com.veltatra.backupall.helpers.PreferenceHelper;
import com.veltatra.backupall.sms.services.SmsBackupService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen on an xlarge screen: headers beside the pane they open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class SettingsMultiPaneTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own freshly
     * set-up activity.
     */
    private final SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);

    /** Taps the header row and returns the pane it opened. */
    private PreferenceFragment open(int row) {
        // The header list is clicked by position with no row view; these tests use positions 1, 2
        // and 3 for the call, SMS and about panes.
        activity.getListView().performItemClick(null, row, 0);
        TestSupport.idle();
        // Takes the first fragment the manager holds, so it relies on the pane swap having been
        // committed during idle() and on only one pane being attached.
        return (PreferenceFragment) activity.getFragmentManager().getFragments().get(0);
    }

    private static ListView list(PreferenceFragment pane) {
        // PreferenceFragment puts its rows into the platform list with this id, which is the list
        // the Prefs helpers tap.
        return (ListView) pane.getView().findViewById(android.R.id.list);
    }

    @Test
    public void eachHeaderOpensItsPaneWithItsListeners() {
        assertTrue(activity.onIsMultiPane());

        PreferenceFragment calls = open(1);
        // A nonzero date is stored first so that the reset visibly changes it to 0.
        PreferenceHelper.setCallLastBackupDate(activity, 1234L);
        Prefs.tap(list(calls), "call_reset_last_backup_date");
        assertEquals(0L, PreferenceHelper.getCallLastBackupDate(activity));

        PreferenceFragment about = open(3);
        assertEquals("1.0", about.findPreference("version").getSummary());
        Prefs.tap(list(about), "about");
        assertTrue(ShadowDialog.getLatestDialog() instanceof AboutDialog);
        Prefs.tap(list(about), "rating");
        // Each getNextStartedActivity call consumes one started intent, so these checks must
        // follow the order of the taps.
        assertEquals("market://details?id=com.veltatra.backupall",
                shadowOf(activity).getNextStartedActivity().getDataString());
        Prefs.tap(list(about), "feedback");
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void smsPaneSwitchSchedulesAndResetRowForgetsTheDate() {
        PreferenceHelper.setSmsLastBackupDate(Prefs.context(), 5678L);
        PreferenceFragment sms = open(2);

        // The switch schedules the backup and leaves the last date alone.
        Prefs.tap(list(sms), "auto_backup_sms");
        assertTrue(PreferenceHelper.isAutoBackupSms(activity));
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, Prefs.componentState(SmsBackupService.class));
        assertNotNull(Prefs.alarmFor(SmsBackupService.class));
        // Turning the switch on must leave alone the last backup date stored before the pane
        // opened.
        assertEquals(5678L, PreferenceHelper.getSmsLastBackupDate(activity));

        Prefs.tap(list(sms), "sms_reset_last_backup_date");
        assertEquals(0L, PreferenceHelper.getSmsLastBackupDate(activity));
    }

    @Test
    public void pickingATimeWhileAutoBackupIsOffSchedulesNothing() {
        // Each time is picked in its own pane, because the call and SMS time rows sit under
        // different headers.
        Prefs.pickTime(list(open(1)), "call_backup_time", 2);
        Prefs.pickTime(list(open(2)), "sms_backup_time", 2);

        Prefs.assertTimesStoredAndNothingScheduled(2);
    }
}
