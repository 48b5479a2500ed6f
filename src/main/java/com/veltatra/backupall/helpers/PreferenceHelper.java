/*
 * Reads and writes the app's settings and bookkeeping values in the default SharedPreferences:
 * backup times, last-backup timestamps, auto-backup and notification switches, the saved default
 * SMS app, the last tab and the license flag. Each setter opens an editor and applies a single
 * key. Each getter returns a fixed default when the key is missing.
 */
package com.veltatra.backupall.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class PreferenceHelper {

	/**
	 * The two backup-time keys hold text of the form "hour:minute", which the hour and minute
	 * getters split on ':'.
	 */
	private static final String PREF_CALL_BACKUP_TIME = "call_backup_time";
	private static final String PREF_SMS_BACKUP_TIME = "sms_backup_time";
	private static final String PREF_CALL_LAST_BACKUP_DATE = "call_last_backup_date";
	private static final String PREF_CONTACTS_LAST_BACKUP_DATE = "contacts_last_backup_date";
	private static final String PREF_SMS_LAST_BACKUP_DATE = "sms_last_backup_date";
	private static final String PREF_AUTO_BACKUP_CALL = "auto_backup_call";
	private static final String PREF_AUTO_BACKUP_SMS = "auto_backup_sms";
	private static final String PREF_NOTIFICATIONS = "notifications";
	private static final String PREF_NOTIFICATION_SOUND = "notification_sound";
	private static final String PREF_NOTIFICATION_VIBRATE = "notification_vibrate";
	private static final String PREF_DEFAULT_SMS_APP = "default_sms_app";
	private static final String PREF_LICENSE = "license";
	/**
	 * Unlike the other keys, these two are public, so other classes can refer to them directly.
	 */
	public static final String PREF_VIBRATE = "vibrate";
	public static final String PREF_LAST_TAB_ID = "last_tab_id";

	public static void setLastTabId(Context context, int id) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt(PREF_LAST_TAB_ID, id);
		// apply updates the in-memory value at once and writes it to disk in the background, so a
		// read straight after sees the new value.
		editor.apply();
	}

	public static void setCallLastBackupDate(Context context, long date) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putLong(PREF_CALL_LAST_BACKUP_DATE, date);
		editor.apply();
	}

	public static void setDefaultSmsApp(Context context, String pkg) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(PREF_DEFAULT_SMS_APP, pkg);
		editor.apply();
	}

	public static boolean isVibrate(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_VIBRATE, false);
	}

	public static void setContactsLastBackupDate(Context context, long date) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putLong(PREF_CONTACTS_LAST_BACKUP_DATE, date);
		editor.apply();
	}

	public static boolean isAutoBackupCall(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_AUTO_BACKUP_CALL, false);
	}

	public static void setSmsLastBackupDate(Context context, long date) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putLong(PREF_SMS_LAST_BACKUP_DATE, date);
		editor.apply();
	}

	public static boolean isAutoBackupSms(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_AUTO_BACKUP_SMS, false);
	}

	public static boolean isNotificationsEnabled(Context context) {
		// Defaults to true, so notifications are on until the user switches them off.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_NOTIFICATIONS, true);
	}

	public static boolean isNotificationSoundEnabled(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The overall notifications switch overrides the sound setting, so sound is reported off
		// whenever notifications are off.
		if (!prefs.getBoolean(PREF_NOTIFICATIONS, true)) return false;
		return prefs.getBoolean(PREF_NOTIFICATION_SOUND, true);
	}

	public static boolean isNotificationVibrateEnabled(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Vibration follows the same rule: it is reported off whenever notifications as a whole
		// are off.
		if (!prefs.getBoolean(PREF_NOTIFICATIONS, true)) return false;
		return prefs.getBoolean(PREF_NOTIFICATION_VIBRATE, true);
	}

	public static long getCallLastBackupDate(Context context) {
		// Returns 0 when no backup time is stored, which is the same value the reset methods
		// write.
		return PreferenceManager.getDefaultSharedPreferences(context).getLong(PREF_CALL_LAST_BACKUP_DATE, 0);
	}

	public static long getContactsLastBackupDate(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getLong(PREF_CONTACTS_LAST_BACKUP_DATE, 0);
	}

	public static long getSmsLastBackupDate(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getLong(PREF_SMS_LAST_BACKUP_DATE, 0);
	}

	public static void resetCallLastBackupDate(Context context) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// Writes 0 rather than removing the key; getCallLastBackupDate returns 0 in both cases.
		editor.putLong(PREF_CALL_LAST_BACKUP_DATE, 0);
		editor.apply();
	}

	public static void resetSmsLastBackupDate(Context context) {
		Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putLong(PREF_SMS_LAST_BACKUP_DATE, 0);
		editor.apply();
	}

	public static int getCallBackupHour(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// An empty or missing value gives 0. For example, "07:45" splits into "07" and "45", and
		// parseInt("07") gives hour 7.
		String temp = prefs.getString(PREF_CALL_BACKUP_TIME, "");
		int value = 0;
		if (!temp.equals(""))
			value = Integer.parseInt(temp.split(":")[0]);
		return value;
	}

	public static int getCallBackupMinute(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String temp = prefs.getString(PREF_CALL_BACKUP_TIME, "");
		int value = 0;
		if (!temp.equals(""))
			value = Integer.parseInt(temp.split(":")[1]);
		return value;
	}

	public static int getSmsBackupHour(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String temp = prefs.getString(PREF_SMS_BACKUP_TIME, "");
		int value = 0;
		// Same parsing as the call backup hour, applied to the SMS backup time key.
		if (!temp.equals(""))
			value = Integer.parseInt(temp.split(":")[0]);
		return value;

	}

	public static int getSmsBackupMinute(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String temp = prefs.getString(PREF_SMS_BACKUP_TIME, "");
		int value = 0;
		if (!temp.equals(""))
			value = Integer.parseInt(temp.split(":")[1]);
		return value;
	}

	public static String getDefaultSmsApp(Context context) {
		// Returns an empty string when no package has been saved.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_DEFAULT_SMS_APP, "");
	}

	public static int getLastTabId(Context context) {
		// Returns 0 when no tab id has been stored.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_LAST_TAB_ID, 0);
	}

	public static boolean isLicensed(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Stays false until setLicensed has been called.
		return prefs.getBoolean(PREF_LICENSE, false);
	}

  /**
   * Only ever writes true; no method in this class sets the flag back to false.
   */
  public static void setLicensed(Context context) {
    Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putBoolean(PREF_LICENSE, true);
    editor.apply();
  }
}
