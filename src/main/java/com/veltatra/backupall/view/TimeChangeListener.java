/*
 * A callback that receives a confirmed time as a 24-hour hour and minute.
 */
package com.veltatra.backupall.view;

public interface TimeChangeListener {
	public void onTimeChanged(int hour, int minute);
}
