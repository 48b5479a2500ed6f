/*
 * Vibrates the device for 800 milliseconds through the system vibrator service. The app needs the
 * VIBRATE permission.
 */
package com.veltatra.util;

import android.content.Context;
import android.os.Vibrator;

public class VibrationUtil {

    @SuppressWarnings("ConstantConditions")
    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(800);
    }

}
