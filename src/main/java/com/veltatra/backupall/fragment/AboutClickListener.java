/*
 * Opens the about dialog when the about preference is clicked, using the owning fragment's
 * activity as the dialog context.
 */
package com.veltatra.backupall.fragment;

import android.preference.Preference;

import com.veltatra.backupall.dialogs.AboutDialog;

class AboutClickListener implements Preference.OnPreferenceClickListener {

    final AboutPreferenceFragment fragment;

    AboutClickListener(AboutPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        new AboutDialog(fragment.getActivity()).show();
        // True tells the preference framework that the click was handled.
        return true;
    }
}
