package com.veltatra.backupall.fragment;

import android.preference.Preference;

import a.a.a.a.a_2;

class ChangeLogClickListener implements Preference.OnPreferenceClickListener {

    final AboutPreferenceFragment fragment;

    ChangeLogClickListener(AboutPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        a_2 changelog = new a_2(fragment.getActivity());
        changelog.b().show();
        return true;
    }
}
