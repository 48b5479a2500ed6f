/*
 * Opens the store listing for this package through a market URI built from the package name;
 * launch only delegates to openRating.
 */
package com.veltatra.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this package's page in the app store.
 */
public class RatingLauncher {

    public static void openRating(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public static void launch(Activity activity) {
        openRating(activity);
    }
}
