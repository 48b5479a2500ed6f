package com.veltatra.backupall.activities;

import android.support.v4.view.ViewPager;

import com.veltatra.backupall.helpers.PreferenceHelper;

/**
 * Stores the position passed to onPageSelected as the last tab id, which MainActivity restores on its next
 * start.
 */
class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        PreferenceHelper.setLastTabId(activity.getApplicationContext(), position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
