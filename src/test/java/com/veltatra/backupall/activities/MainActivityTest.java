/*
 * Robolectric tests that start MainActivity and check what a launch sets up: the .nomedia marker
 * in the SMS folder, the toolbar title, a non-cancelable licence dialog, three tabs whose last
 * choice is remembered, and a Settings menu entry. Each test builds a fresh activity with start(),
 * which idles before returning, so the checks run after that step. The licence dialog's Agree and
 * Reject buttons decide whether the app stays open. The licence flag and the last tab persist
 * through PreferenceHelper, so a second start() in the same test sees what the first one stored.
 */
package com.veltatra.backupall.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.common.view.SlidingTabLayout;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.veltatra.backupall.BackupPaths;
import com.veltatra.backupall.R;
import com.veltatra.backupall.TestSupport;
import com.veltatra.backupall.helpers.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestSupport.runTasksAtOnce();
        TestSupport.cleanBackupDir();
    }

    /**
     * setup() takes the new activity through create, start and resume before TestSupport.idle
     * runs. A second call in one test reads the preferences the first activity wrote, which is how
     * remembered state is checked.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        return activity;
    }

    @Test
    public void startMakesTheFoldersAndAsksForTheLicenceUntilAgreed() {
        MainActivity activity = start();
        assertTrue(new File(BackupPaths.smsDir, ".nomedia").exists());
        assertEquals(activity.getString(R.string.app_name),
                ((Toolbar) activity.findViewById(R.id.app_bar)).getTitle());
        // The latest dialog recorded in this test run is the licence dialog, because the activity
        // was just started.
        Dialog licence = ShadowDialog.getLatestDialog();
        assertTrue(licence.isShowing());
        assertFalse(shadowOf(licence).isCancelable());

        licence.findViewById(R.id.btnAgree).performClick();
        assertFalse(licence.isShowing());
        assertTrue(PreferenceHelper.isLicensed(activity));

        // Resetting clears the record of shown dialogs. A null latest dialog after the second
        // start then proves that the agreed licence stops the dialog, rather than the old dialog
        // being returned again.
        ShadowDialog.reset();
        start();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rejectingTheLicenceClosesTheApp() {
        MainActivity activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnReject).performClick();
        // Reject must finish the activity and also leave the licence flag unset.
        assertTrue(activity.isFinishing());
        assertFalse(PreferenceHelper.isLicensed(activity));
    }

    @Test
    public void tabsShowTheThreeAreasAndTheLastOneComesBack() {
        MainActivity activity = start();
        SlidingTabLayout tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, tabs.getChildCount());
        // Only the first and third titles are checked. Index 2 is the SMS tab, and it is the index
        // that both the pager and the saved preference must report after the click.
        assertEquals("Calls", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("SMS", ((TextView) tabs.getChildAt(2)).getText().toString());

        tabs.getChildAt(2).performClick();
        TestSupport.idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, PreferenceHelper.getLastTabId(activity));

        // A fresh activity in the same test opens its pager on the saved tab id, 2, instead of the
        // first tab.
        ViewPager again = start().findViewById(R.id.pager);
        assertEquals(2, again.getCurrentItem());
    }

    @Test
    public void menuOpensTheSettings() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
    }
}
