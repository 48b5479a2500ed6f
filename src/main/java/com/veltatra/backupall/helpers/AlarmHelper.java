/*
 * Schedules and cancels a daily wake-up alarm that starts the given service class at a given hour
 * and minute. setAlarm and cancelAlarm build matching PendingIntents, so a cancel removes the
 * alarm set earlier for the same class.
 */
package com.veltatra.backupall.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class AlarmHelper {

	private static final String TAG = "AlarmHelper";

	/**
	 * hour is on the 24-hour clock and min is 0 to 59. For example, if it is now 14:30, a request
	 * for 14:10 starts tomorrow. A request for 14:30 or 15:00 starts today, because equal minutes
	 * do not count as passed.
	 */
	public static void setAlarm(Context context, Class<?> cls, int hour, int min) {
		Log.v(TAG, "setAlarm() " + hour + " : " + min);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
		int nowMin = calendar.get(Calendar.MINUTE);
		// the time has already passed today, so start tomorrow
		if (hour < nowHour) {
			calendar.add(Calendar.DATE, 1);
		} else if (hour == nowHour){
			if(min < nowMin){
				calendar.add(Calendar.DATE, 1);
			}
		}
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, min);
		// Seconds are zeroed so the alarm fires at the start of the minute; milliseconds keep
		// their current value.
		calendar.set(Calendar.SECOND, 0);

		Intent intentAlarm = new Intent(context, cls);

		// Request code 0 and the same Intent let cancelAlarm match this PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intentAlarm, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock time and wakes the device. The alarm then repeats every
		// INTERVAL_DAY after the first time.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
				pendingIntent);
	}

	public static void cancelAlarm(Context context, Class<?> cls) {
		Log.v(TAG, "cancelAlarm()");
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context, cls), 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}

}
