/*
 * Posts "backup completed" notifications for call-log and SMS backups. Each one is gated by the
 * user's notification setting. Both kinds share one base builder that sets the icon, title,
 * priority, sound, vibration and auto-cancel from preferences, then add their own small icon,
 * texts and a tap action that opens MainActivity.
 */
package com.veltatra.backupall.helpers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.veltatra.backupall.R;
import com.veltatra.backupall.activities.MainActivity;

public class NotificationHelper {

    public static void showCallBackupNotification(Context context) {
        // If notifications are turned off, nothing is built or posted.
        if (PreferenceHelper.isNotificationsEnabled(context)) {
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = createNotificationBuilder(context);
            builder.setSmallIcon(R.drawable.ic_stat_call);
            builder.setContentText(context.getString(R.string.notify_call_backup_completed_content));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(context.getString(R.string.notify_call_backup_completed_big_text));
            builder.setStyle(bigTextStyle);
            Intent intent = new Intent(context, MainActivity.class);
            // Tapping the notification opens MainActivity. FLAG_UPDATE_CURRENT reuses any existing
            // PendingIntent with the same request code and intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            // Call backups use id 1 and SMS backups use id 2. Each new notification replaces the
            // previous one of its own kind without touching the other kind.
            notificationManager.notify(1, builder.build());
        }
    }

    public static void showSmsBackupNotification(Context context) {
        if (PreferenceHelper.isNotificationsEnabled(context)) {
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = createNotificationBuilder(context);
            builder.setSmallIcon(R.drawable.ic_stat_sms);
            builder.setContentText(context.getString(R.string.notify_sms_backup_completed_content));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(context.getString(R.string.notify_sms_backup_completed_big_text));
            builder.setStyle(bigTextStyle);
            Intent intent = new Intent(context, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            // Same steps as the call variant, apart from the icon, the texts and id 2.
            notificationManager.notify(2, builder.build());
        }
    }

    private static NotificationCompat.Builder createNotificationBuilder(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        builder.setLights(255, 255, 255);
        builder.setContentTitle(context.getString(R.string.app_name));
        // PreferenceHelper returns false here whenever notifications as a whole are off, as well
        // as when sound is off.
        if (PreferenceHelper.isNotificationSoundEnabled(context)) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        // The notification is removed from the shade once the user taps it.
        builder.setAutoCancel(true);
        if (PreferenceHelper.isNotificationVibrateEnabled(context)) {
            // In a vibration pattern the first value is the delay, so this waits 800 ms and then
            // vibrates for 800 ms.
            builder.setVibrate(new long[]{800, 800});
        }
        return builder;
    }
}
