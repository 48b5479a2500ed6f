/*
 * Hosts the tabbed main screen. A ViewPager filled by TabsAdapter is linked to a SlidingTabLayout,
 * which reopens the tab stored in preferences and saves each newly selected tab through
 * MainPageChangeListener. Creation also calls DirectorySetup.createDirectories. If the license has
 * not been accepted yet, LicenseDialog is shown: accepting stores the licensed flag, and rejecting
 * closes the activity. The options menu's settings item opens SettingsActivity.
 */
package com.veltatra.backupall.activities;

import android.common.view.SlidingTabLayout;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.veltatra.backupall.R;
import com.veltatra.backupall.TabsAdapter;
import com.veltatra.backupall.dialogs.LicenseDialog;
import com.veltatra.backupall.dialogs.LicenseListener;
import com.veltatra.backupall.helpers.PreferenceHelper;
import com.veltatra.backupall.util.DirectorySetup;

public class MainActivity extends AppCompatActivity
        implements LicenseListener {

    private final String tag = getClass().getSimpleName();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        setupToolbar();
        setupPager();
        DirectorySetup.createDirectories();
        // This runs on every creation, so the license dialog keeps reappearing until onAccepted
        // stores the flag.
        checkPermissions();
    }

    @Override
    public void onAccepted() {
        PreferenceHelper.setLicensed(this);
    }

    @Override
    public void onRejected() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Opening settings still falls through to the superclass call, and its result is what gets
        // returned.
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    private void checkPermissions() {

        if (!PreferenceHelper.isLicensed(this)) {
            new LicenseDialog(this, this).show();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setNavigationIcon(null);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    private void setupPager() {

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new TabsAdapter(this, getSupportFragmentManager()));

        SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true);
        tabs.setViewPager(pager);
        // Tab changes are written to preferences by MainPageChangeListener, and the saved position
        // is read back below on the next creation.
        tabs.setOnPageChangeListener(new MainPageChangeListener(this));

        // Restores the tab position saved by the page change listener; the value is read from the
        // application context.
        pager.setCurrentItem(PreferenceHelper.getLastTabId(getApplicationContext()));
    }
}
