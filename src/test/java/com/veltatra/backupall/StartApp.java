/*
 * Runs the real MainActivity under Robolectric with stub content providers registered for the call
 * log, SMS, contacts and SIM authorities, then prints the toolbar title, the tab titles and any
 * dialog left showing. Tasks run inline and the main looper is drained before the screen is read,
 * so the printout shows the settled state. print walks the view tree depth-first and shows only
 * visible, non-empty text.
 */
package com.veltatra.backupall;

import android.app.Dialog;
import android.common.view.SlidingTabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltatra.backupall.activities.MainActivity;
import com.veltatra.backupall.stubs.CallLogProvider;
import com.veltatra.backupall.stubs.ContactsProvider;
import com.veltatra.backupall.stubs.SimProvider;
import com.veltatra.backupall.stubs.SmsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): starts the app as the launcher does, with the stand-ins in place of
 * the device's providers, and prints what the screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Providers are registered before the activity is built, so its first queries reach the
        // stubs.
        Robolectric.setupContentProvider(CallLogProvider.class, "call_log");
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        Robolectric.setupContentProvider(SimProvider.class, "icc");
        // This must come before buildActivity, so tasks started during setup run synchronously.
        TestSupport.runTasksAtOnce();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Delivers task results posted back to the main thread before anything is read.
        TestSupport.idle();

        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.app_bar)).getTitle());
        SlidingTabLayout tabs = activity.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Joins the titles with " | " and no leading separator, e.g. three tabs print "A | B |
            // C".
            titles.append(i == 0 ? "" : " | ").append(((TextView) tabs.getChildAt(i)).getText());
        }
        System.out.println("Tabs: " + titles);
        // getLatestDialog may return null when no dialog was ever shown, hence both checks.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog on top:");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // An invisible or gone view hides its whole subtree, so returning here also skips its
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
