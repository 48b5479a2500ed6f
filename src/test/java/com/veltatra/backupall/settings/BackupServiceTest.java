/*
 * Tests the call and SMS backup services the way the daily alarm starts them. setUp seeds two
 * calls and two messages into providers registered for call_log and sms. alarmGoesOff sets the
 * alarm, fires it through the shadow AlarmManager, checks which service was asked to start, and
 * runs that service until it stops itself. Each service reads the preferences set just before it
 * runs, writes a calls- or sms- file, stores its last backup date and posts a notification, with
 * id 1 for calls and 2 for SMS. Background tasks run at once, except in the test that swaps the
 * executor to show the work is queued.
 */
package com.veltatra.backupall.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.CallLog;

import com.veltatra.backupall.BackupPaths;
import com.veltatra.backupall.R;
import com.veltatra.backupall.TestSupport;
import com.veltatra.backupall.activities.MainActivity;
import com.veltatra.backupall.calls.services.CallBackupService;
import com.veltatra.backupall.helpers.AlarmHelper;
import com.veltatra.backupall.helpers.PreferenceHelper;
import com.veltatra.backupall.sms.services.SmsBackupService;
import com.veltatra.backupall.stubs.CallLogProvider;
import com.veltatra.backupall.stubs.SmsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The daily alarm goes off: the backup service it starts, on calls and messages in the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class BackupServiceTest {

    /**
     * All preferences, providers and system services in these tests go through this one context.
     */
    private final Context context = Prefs.context();

    @Before
    public void setUp() {
        TestSupport.runTasksAtOnce();
        TestSupport.cleanBackupDir();
        Robolectric.setupContentProvider(CallLogProvider.class, "call_log");
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        // With i = 1 and 2 the loop gives numbers 5550001 and 5550002, dates 1 and 2 ms past the
        // base, and durations of 60 and 120. The type is set to i for both calls and messages.
        for (int i = 1; i <= 2; i++) {
            ContentValues call = new ContentValues();
            call.put("number", "555000" + i);
            call.put("date", 1700000000000L + i);
            call.put("duration", 60 * i);
            call.put("type", i);
            context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
            ContentValues sms = new ContentValues();
            sms.put("address", "555000" + i);
            sms.put("body", "message " + i);
            sms.put("date", 1700000000000L + i);
            sms.put("type", i);
            context.getContentResolver().insert(Uri.parse("content://sms/"), sms);
        }
    }

    private void set(String key, boolean value) {
        // commit writes synchronously, so the value is in place before the service reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    /** Sets the daily alarm, lets it go off and runs the service it starts. */
    private Service alarmGoesOff(Class<? extends Service> service) {
        AlarmHelper.setAlarm(context, service, 3, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Passes 3 and 0 to setAlarm; Prefs.alarmFor(service) then picks out the scheduled alarm
        // that fireAlarm triggers.
        shadowOf(am).fireAlarm(Prefs.alarmFor(service));
        // Firing only records a start request. The intent is taken back, checked to name the
        // service class, and then used to build the service.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(service.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1. Every service must end by stopping
        // itself, even when it had nothing to back up.
        ServiceController<? extends Service> controller =
                Robolectric.buildService(service, started).create().startCommand(0, 1);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        return controller.get();
    }

    private static File onlyBackup(String dir, String prefix) {
        // Fails unless exactly one file has the prefix. If the folder is missing, listFiles
        // returns null and files.length throws.
        File[] files = new File(dir).listFiles((d, name) -> name.startsWith(prefix));
        assertEquals(1, files.length);
        return files[0];
    }

    private Notification notification(int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(id);
    }

    @Test
    public void callBackupWritesTheWholeLogNotifiesAndStoresTheDate() throws Exception {
        set("auto_backup_call", true);
        alarmGoesOff(CallBackupService.class);

        String xml = new String(Files.readAllBytes(onlyBackup(BackupPaths.callDir, "calls-").toPath()));
        assertTrue(xml.contains("count=\"2\""));
        assertTrue(xml.contains("5550002"));
        long date = PreferenceHelper.getCallLastBackupDate(context);
        // The stored last backup date must equal the date attribute written into the file.
        assertTrue(xml.contains("date=\"" + date + "\""));

        Notification n = notification(1);
        assertEquals(R.drawable.ic_stat_call, n.getSmallIcon().getResId());
        assertEquals(context.getString(R.string.notify_call_backup_completed_content),
                shadowOf(n).getContentText());
        assertNotNull(n.sound);
        // With default settings a sound is set and the vibration pattern is 800, 800.
        assertArrayEquals(new long[]{800, 800}, n.vibrate);
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void smsBackupFollowsTheNotificationSettings() throws Exception {
        set("auto_backup_sms", true);
        set("notification_sound", false);
        // With the sound setting off, the sound stays null while vibration keeps the same pattern.
        alarmGoesOff(SmsBackupService.class);

        String xml = new String(Files.readAllBytes(onlyBackup(BackupPaths.smsDir, "sms-").toPath()));
        assertTrue(xml.contains("message 2"));
        assertTrue(PreferenceHelper.getSmsLastBackupDate(context) > 0);
        Notification n = notification(2);
        assertEquals(R.drawable.ic_stat_sms, n.getSmallIcon().getResId());
        assertNull(n.sound);
        assertArrayEquals(new long[]{800, 800}, n.vibrate);

        // With notifications off the backup still runs, silently.
        set("notifications", false);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels first, so the size of 0 below counts only what the second run posts.
        nm.cancelAll();
        alarmGoesOff(SmsBackupService.class);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void callBackupOfAnEmptyLogWritesNothingAndStops() {
        // Empties the call log before the service runs, so no file is written and the stored date
        // stays 0.
        context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);
        set("auto_backup_call", true);
        alarmGoesOff(CallBackupService.class);
        assertEquals(0, new File(BackupPaths.callDir).listFiles((d, name) -> name.startsWith("calls-")).length);
        assertEquals(0L, PreferenceHelper.getCallLastBackupDate(context));
    }

    @Test
    public void withAutoBackupOffTheServicesWriteNothingAndStop() {
        // No auto_backup preference is set here, so both services stop without writing. The null
        // listFiles results show the folders were never created.
        alarmGoesOff(CallBackupService.class);
        alarmGoesOff(SmsBackupService.class);
        assertNull(new File(BackupPaths.callDir).listFiles());
        assertNull(new File(BackupPaths.smsDir).listFiles());
        assertEquals(0L, PreferenceHelper.getCallLastBackupDate(context));
        assertEquals(0L, PreferenceHelper.getSmsLastBackupDate(context));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void backupsReadAndWriteOffTheMainThread() {
        set("auto_backup_call", true);
        set("auto_backup_sms", true);
        List<Runnable> background = new ArrayList<>();
        // Swaps the AsyncTask executor for a list, so tasks queue instead of running. Both dates
        // staying 0 after startCommand shows the reading and writing happen inside those tasks.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Robolectric.buildService(CallBackupService.class).create().startCommand(0, 1);
        Robolectric.buildService(SmsBackupService.class).create().startCommand(0, 1);
        assertEquals(0L, PreferenceHelper.getCallLastBackupDate(context));
        assertEquals(0L, PreferenceHelper.getSmsLastBackupDate(context));

        // Running the queued tasks by hand then performs both backups and stores their dates.
        background.forEach(Runnable::run);
        assertTrue(PreferenceHelper.getCallLastBackupDate(context) > 0);
        assertTrue(PreferenceHelper.getSmsLastBackupDate(context) > 0);
    }

    @Test
    public void smsBackupOfAnEmptyStoreWritesNothingAndStops() {
        set("auto_backup_sms", true);
        context.getContentResolver().delete(Uri.parse("content://sms/"), null, null);
        alarmGoesOff(SmsBackupService.class);
        assertEquals(0, new File(BackupPaths.smsDir).listFiles((d, name) -> name.startsWith("sms-")).length);
        assertEquals(0L, PreferenceHelper.getSmsLastBackupDate(context));
    }
}
