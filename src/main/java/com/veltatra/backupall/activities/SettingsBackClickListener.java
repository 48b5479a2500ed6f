/*
 * Any click on the settings toolbar's navigation icon finishes the SettingsActivity passed in.
 */
package com.veltatra.backupall.activities;

import android.view.View;

class SettingsBackClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsBackClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
