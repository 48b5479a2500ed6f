/*
 * Builds intents for the user's mail apps. One is a feedback mail whose subject is the app name
 * followed by the version name; the other sends a backup file as an attachment through a chooser.
 * launch only delegates to sendFeedback.
 */
package com.veltatra.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.veltatra.backupall.R;

import java.io.File;

/**
 * Starts the user's mail app. No recipient is named, so the user fills it in.
 */
public class FeedbackLauncher {

    public static void sendFeedback(Activity activity) {
        // ACTION_SENDTO with a bare mailto URI limits the choice to apps that handle mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT,
                activity.getString(R.string.app_name) + " " + AppInfo.getVersionName(activity));
        activity.startActivity(intent);
    }

    public static void launch(Activity activity) {
        sendFeedback(activity);
    }

    /**
     * Mails the given backup file as an attachment, with its name as the subject.
     */
    public static void sendFileByMail(Activity activity, String fileName, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The text/xml type lets apps that accept XML attachments offer themselves in the chooser.
        intent.setType("text/xml");
        intent.putExtra(Intent.EXTRA_SUBJECT, fileName);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.send_to_mail)));
    }
}
