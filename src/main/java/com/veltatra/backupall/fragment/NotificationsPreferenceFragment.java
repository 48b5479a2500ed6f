/*
 * Inflates the notification settings from pref_notifications and adds no listeners, so changes are
 * saved by the preferences framework alone.
 */
package com.veltatra.backupall.fragment;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.veltatra.backupall.R;

public class NotificationsPreferenceFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_notifications);
    }
}
