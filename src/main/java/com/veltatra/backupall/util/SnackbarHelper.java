/*
 * Shows a styled Snackbar anchored to the given view. The five methods differ only in background
 * colour and, for errors, display length. Each one builds the Snackbar, finds its message
 * TextView, applies black, enlarged, centred text, sets the background colour from app resources
 * and then shows it. The context is used only to resolve colour resources.
 */
package com.veltatra.backupall.util;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.veltatra.backupall.R;

public class SnackbarHelper {

    /**
     * Success message on a green background, shown for the short duration.
     */
    public static void showSuccess(Context context, View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        // snackbar_text is the id of the message TextView inside the design support library's
        // Snackbar layout.
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(context.getResources().getColor(R.color.md_black_1000));
        // setTextSize with a single float argument uses scaled pixels, so this is 20sp and follows
        // the user's font scale.
        textView.setTextSize(20);
        // CENTER_HORIZONTAL centres the message within the text view's width.
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        snackbarView.setBackgroundColor(context.getResources().getColor(R.color.md_green_500));
        snackbar.show();
    }

    /**
     * Uses LENGTH_LONG, unlike the other methods, so errors stay on screen longer; the background
     * is red.
     */
    public static void showError(Context context, View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(context.getResources().getColor(R.color.md_black_1000));
        textView.setTextSize(20);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        snackbarView.setBackgroundColor(context.getResources().getColor(R.color.md_red_500));
        snackbar.show();
    }

    /**
     * Warning styling with an amber background and the short duration.
     */
    public static void showWarning(Context context, View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(context.getResources().getColor(R.color.md_black_1000));
        textView.setTextSize(20);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        snackbarView.setBackgroundColor(context.getResources().getColor(R.color.md_amber_400));
        snackbar.show();
    }

    /**
     * Notice styling uses a white background, and the black text set for every variant keeps it
     * readable.
     */
    public static void showNotice(Context context, View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(context.getResources().getColor(R.color.md_black_1000));
        textView.setTextSize(20);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        snackbarView.setBackgroundColor(context.getResources().getColor(R.color.md_white_1000));
        snackbar.show();
    }

    /**
     * Informational styling with a blue background, shown for the short duration.
     */
    public static void showInfo(Context context, View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(context.getResources().getColor(R.color.md_black_1000));
        textView.setTextSize(20);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        snackbarView.setBackgroundColor(context.getResources().getColor(R.color.md_blue_500));
        snackbar.show();
    }

}
