/*
 * Helpers shared by the settings tests. They drive the real preference lists by tapping rows and
 * time pickers. They then read the outcome from the default shared preferences, the package
 * manager's component states and the alarms held by the Robolectric alarm manager shadow. Times
 * travel as the same unpadded "H:M" text that time() builds, so stored and expected values compare
 * as plain strings. minutesAhead turns an alarm back into minutes counted from the moment of the
 * check.
 */
package com.veltatra.backupall.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TimePicker;

import com.veltatra.backupall.TestSupport;
import com.veltatra.backupall.calls.services.CallBackupService;
import com.veltatra.backupall.sms.services.SmsBackupService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Taps settings rows as the user does, and reads what the system was left with. */
final class Prefs {

    private Prefs() {
    }

    static Context context() {
        // Robolectric builds a fresh application for each test, so preferences, component states
        // and alarms read through this context start empty in every test.
        return RuntimeEnvironment.getApplication();
    }

    /** Taps the row of the preference with this key in a settings list. */
    static void tap(ListView list, String key) {
        ListAdapter adapter = list.getAdapter();
        // Walks every adapter position. Items that are not Preference objects, such as header
        // rows, never match, and the first row whose key equals the given one wins.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // getView builds the row view fresh instead of taking it from the screen, so the
                // tap works even when the list has laid out no children.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                TestSupport.idle();
                return;
            }
        }
        // Reached only when no row carries the key, so a misspelt or removed key fails the test
        // instead of silently tapping nothing.
        throw new AssertionError("no row " + key);
    }

    /** The first view of this class in the tree, depth first. */
    static <T extends View> T find(View view, Class<T> type) {
        // Pre-order search: the view itself is tested before its children, and each child's
        // subtree is finished before the next child. Null means nothing below matched.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The daily alarm that starts this service, or null. */
    static ScheduledAlarm alarmFor(Class<?> service) {
        AlarmManager am = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        // Matches each alarm by the explicit component in its PendingIntent's saved intent. Alarms
        // whose intent names no component are skipped, and the first match is returned.
        for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            ComponentName c = shadowOf(alarm.operation).getSavedIntent().getComponent();
            if (c != null && c.getClassName().equals(service.getName())) {
                return alarm;
            }
        }
        return null;
    }

    static int componentState(Class<?> service) {
        // Gives COMPONENT_ENABLED_STATE_DEFAULT when the app never changed the setting, which is
        // why callers check for not-enabled rather than for disabled.
        return context().getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context(), service));
    }

    /** Now shifted by some minutes, as the "H:M" text the backup time preferences store. */
    static String time(int minutesFromNow) {
        Calendar c = Calendar.getInstance();
        // Calendar.add carries over into the hour and day, and the fields are joined without zero
        // padding: at 9:58, time(7) gives "10:5".
        c.add(Calendar.MINUTE, minutesFromNow);
        return c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);
    }

    /** Taps a backup time row, sets the picker some minutes from now and presses OK. */
    static void pickTime(ListView list, String key, int minutesFromNow) {
        tap(list, key);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker picker = find(dialog.getWindow().getDecorView(), TimePicker.class);
        // Splits the text back into hour and minute, so the picker gets exactly the values the
        // later assertions expect to find stored as text.
        String[] time = time(minutesFromNow).split(":");
        picker.setHour(Integer.parseInt(time[0]));
        picker.setMinute(Integer.parseInt(time[1]));
        // The positive button commits the pick. idle() follows so callers can assert straight
        // after this returns.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    /** Both backup times hold the pick, yet neither backup service is enabled or has an alarm. */
    static void assertTimesStoredAndNothingScheduled(int minutesFromNow) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context());
        assertEquals(time(minutesFromNow), prefs.getString("call_backup_time", null));
        assertEquals(time(minutesFromNow), prefs.getString("sms_backup_time", null));
        for (Class<?> service : new Class<?>[]{CallBackupService.class, SmsBackupService.class}) {
            // Not-enabled accepts both the untouched default state and an explicit disable, since
            // neither switch was ever turned on.
            assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, componentState(service));
            assertNull(alarmFor(service));
        }
    }

    /** Whole minutes from now to the alarm, which AlarmHelper sets at second 0. */
    static long minutesAhead(ScheduledAlarm alarm) {
        // Adds 59999 before dividing, which rounds up. At 10:00:30 an alarm for 10:02:00 is 90000
        // ms ahead, and (90000 + 59999) / 60000 gives 2. The result is also 2 at any other second
        // of that minute.
        return (alarm.triggerAtTime - System.currentTimeMillis() + 59999) / 60000;
    }
}
