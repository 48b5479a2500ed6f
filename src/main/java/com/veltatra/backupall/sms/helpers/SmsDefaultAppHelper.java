/*
 * Reports whether this app is the device's default SMS app, and which package is, through
 * Telephony.Sms.getDefaultSmsPackage; before KitKat, or when no default is set, the app counts as
 * default and the package name comes back empty.
 */
package com.veltatra.backupall.sms.helpers;

import android.content.Context;
import android.os.Build;
import android.provider.Telephony;

public class SmsDefaultAppHelper {

    /**
     * Check if this application is sms default app.
     */
    public static boolean isDefaultSmsApp(Context mContext) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return true;
        if (Telephony.Sms.getDefaultSmsPackage(mContext) == null)
            return true;
        return Telephony.Sms.getDefaultSmsPackage(mContext).equals(mContext.getPackageName());
    }

    public static String getDefaultSmsPackage(Context mContext) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return "";
        if (Telephony.Sms.getDefaultSmsPackage(mContext) == null)
            return "";
        return Telephony.Sms.getDefaultSmsPackage(mContext);
    }
}
