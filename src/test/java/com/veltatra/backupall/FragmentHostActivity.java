package com.veltatra.backupall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import org.robolectric.Robolectric;

/**
 * Holds one tab's fragment for a test, the way the main screen's pager holds it.
 */
public class FragmentHostActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    /** Starts a host, adds the fragment and brings it to onResume. */
    public static FragmentHostActivity host(Fragment fragment) {
        FragmentHostActivity activity = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        TestSupport.idle();
        return activity;
    }
}
