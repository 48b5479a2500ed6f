package com.veltatra.backupall.activities;

import android.support.v4.view.dk;

import com.veltatra.backupall.helpers.PreferenceHelper;

/**
 * Stores the position passed to b as the last tab id, which MainActivity restores on its next
 * start.
 */
class MainPageChangeListener implements dk {

    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(int position) {
        PreferenceHelper.setLastTabId(activity.getApplicationContext(), position);
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void a(int state) {
    }
}
