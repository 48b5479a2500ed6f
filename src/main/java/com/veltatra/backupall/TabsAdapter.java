/*
 * Supplies the three pages of a view pager: call backups at position 0, contacts at 1 and SMS at
 * 2. The page titles come from the tabs string array. FragmentPagerAdapter calls getItem only for
 * a position that has no fragment yet, so each fragment is first created here.
 */
package com.veltatra.backupall;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.veltatra.backupall.calls.CallBackupFragment;
import com.veltatra.backupall.contacts.ContactsFragment;
import com.veltatra.backupall.sms.SmsFragment;

public class TabsAdapter extends FragmentPagerAdapter {

    /**
     * Read once in the constructor. getPageTitle indexes it by position, so it needs at least
     * three entries.
     */
    private final String[] tabTitles;

    public TabsAdapter(Context context, @SuppressWarnings("deprecation") FragmentManager fm) {
        super(fm);
        tabTitles = context.getResources().getStringArray(R.array.tabs);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Any position outside 0 to 2 leaves fragment null. getCount keeps the pager inside that
        // range.
        switch (position) {
            case 0:
                fragment = new CallBackupFragment();
                break;
            case 1:
                fragment = new ContactsFragment();
                break;
            case 2:
                fragment = new SmsFragment();
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Must agree with the three switch cases and with the length of R.array.tabs, which
        // getPageTitle indexes directly.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

}
