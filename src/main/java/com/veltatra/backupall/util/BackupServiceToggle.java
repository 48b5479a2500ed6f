/*
 * Switches the call and SMS backup services on or off at the package manager level. Each method
 * builds the service's ComponentName and sets its enabled state. The auto-backup listeners and the
 * time-change handlers call these methods before setting or cancelling alarms.
 */
package com.veltatra.backupall.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.veltatra.backupall.calls.services.CallBackupService;
import com.veltatra.backupall.sms.services.SmsBackupService;

public class BackupServiceToggle {

    public static void enableCallBackup(Context context) {
        // Identifies the service by this app's package and the class, which is the form
        // setComponentEnabledSetting expects.
        ComponentName component = new ComponentName(context, CallBackupService.class);
        PackageManager pm = context.getPackageManager();
        // The state set here overrides the manifest's enabled attribute and persists until changed
        // again; DONT_KILL_APP stops the system from killing the app process while it applies the
        // change.
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public static void disableCallBackup(Context context) {
        ComponentName component = new ComponentName(context, CallBackupService.class);
        PackageManager pm = context.getPackageManager();
        // A disabled component cannot be started until it is enabled again, which is why the
        // listeners re-enable it before scheduling.
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    public static void enableSmsBackup(Context context) {
        ComponentName component = new ComponentName(context, SmsBackupService.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public static void disableSmsBackup(Context context) {
        ComponentName component = new ComponentName(context, SmsBackupService.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

}
