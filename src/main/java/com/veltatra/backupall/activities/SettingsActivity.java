/*
 * Shows the backup settings screen, with a toolbar inserted by hand above the preference list. In
 * single-pane mode (before API 11, or below the xlarge size) it loads five preference XML files
 * into one list and attaches listeners. The call and SMS time pickers and auto-backup switches
 * schedule or cancel alarms, the reset actions clear last-backup dates, and the about entries open
 * dialogs, feedback and rating. In multi-pane mode it loads pref_headers instead and attaches none
 * of these listeners. The call and SMS listeners log through this activity's tag.
 */
package com.veltatra.backupall.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.veltatra.backupall.R;
import com.veltatra.backupall.view.TimePreference;
import com.veltatra.util.AppInfo;

import java.util.List;

public class SettingsActivity extends PreferenceActivity {

    final String tag = getClass().getSimpleName();

    /**
     * Masks screenLayout down to its size bits and compares the result with XLARGE. The size
     * constants rise from small to normal, large and xlarge, so only xlarge passes.
     */
    private static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    private static boolean isSinglePane(Context context) {
        // single pane below api 11 or on screens smaller than xlarge
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || !isLargeScreen(context));
    }

    /**
     * Must run after the XML has been added, because each setup looks its preferences up by key.
     */
    private void setupPreferences() {
        setupGeneralPrefs();
        setupNotificationPrefs();
        setupCallPrefs();
        setupSmsPrefs();
        setupAboutPrefs();
    }

    private void setupGeneralPrefs() {
    }

    private void setupNotificationPrefs() {
    }

    /**
     * Call and SMS setup follow the same shape: a time listener, an auto-backup switch listener
     * and a reset click listener.
     */
    private void setupCallPrefs() {

        ((TimePreference) findPreference("call_backup_time")).setListener(new CallTimeListener(this));

        findPreference("auto_backup_call").setOnPreferenceChangeListener(new CallAutoBackupListener(this));

        findPreference("call_reset_last_backup_date").setOnPreferenceClickListener(new CallResetListener(this));
    }

    private void setupSmsPrefs() {
        ((TimePreference) findPreference("sms_backup_time")).setListener(new SmsTimeListener(this));

        findPreference("auto_backup_sms").setOnPreferenceChangeListener(new SmsAutoBackupListener(this));

        findPreference("sms_reset_last_backup_date").setOnPreferenceClickListener(new SmsResetListener(this));
    }

    private void setupAboutPrefs() {
        // The version row shows the app's version name as its summary and does nothing on click.
        findPreference("version").setSummary(AppInfo.getVersionName(this));
        findPreference("about").setOnPreferenceClickListener(new AboutClickListener(this));
        findPreference("change_log").setOnPreferenceClickListener(new ChangeLogClickListener(this));
        findPreference("feedback").setOnPreferenceClickListener(new FeedbackClickListener(this));
        findPreference("rating").setOnPreferenceClickListener(new RatingClickListener(this));
    }

    /**
     * In multi-pane mode nothing is added here; the headers built in onBuildHeaders supply the
     * content instead.
     */
    private void loadPreferences() {
        if (isSinglePane(this)) {
            addPreferencesFromResource(R.xml.pref_general);
            addPreferencesFromResource(R.xml.pref_notifications);
            addPreferencesFromResource(R.xml.pref_call_options);
            addPreferencesFromResource(R.xml.pref_sms_options);
            addPreferencesFromResource(R.xml.pref_about);

            setupPreferences();
        }
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBuildHeaders(List<Header> target) {
        if (!isSinglePane(this)) {
            loadHeadersFromResource(R.xml.pref_headers, target);
        }
    }

    @Override
    public boolean onIsMultiPane() {
        // Not single-pane already implies an xlarge screen on API 11 or later, so this returns
        // true only in that case; a large-but-not-xlarge tablet gets false.
        return isLargeScreen(this) && !isSinglePane(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setTheme(R.style.AppTheme);

        // Runs after the content view exists, so the list can be found. The toolbar goes in at
        // index 0 of the LinearLayout three parents above the list, which places it above the
        // preferences.
        LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
        Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.app_bar, root, false);
        bar.setTitleTextColor(Color.WHITE);
        bar.setTitle(getString(R.string.activity_title_settings));
        root.addView(bar, 0);
        bar.setNavigationOnClickListener(new SettingsBackClickListener(this));

        // Preferences are loaded last, after the toolbar has been inserted.
        loadPreferences();
    }
}
