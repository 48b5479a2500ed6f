/*
 * Shows long toasts. A new message cancels the one still shown, so messages replace each other
 * instead of queueing.
 */
package com.veltatra.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Shared across all calls. Only the latest toast is kept.
     */
    private static Toast toast;

    public static void showToast(Context context, String message) {
        showToastFor(context, message, Toast.LENGTH_LONG);
    }

    private static void showToastFor(Context context, String message, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, message, duration);
        toast.show();
    }

}
