/*
 * A preference that edits a time of day in a 24-hour TimePicker dialog and persists it as an
 * "hour:minute" string. onSetInitialValue parses the stored or default string into hour and
 * minute. onBindDialogView loads those values into the picker built by onCreateDialogView. On a
 * positive result, onDialogClosed reads the picker back, persists the string if the change
 * listeners accept it, and notifies the optional TimeChangeListener.
 */
package com.veltatra.backupall.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TimePicker;

import com.veltatra.backupall.R;

public class TimePreference extends DialogPreference {
	
	private final String tag = this.getClass().getSimpleName();
	private TimePicker timePicker;
	private int hour = 0;
	private int minute = 0;
	private TimeChangeListener listener;
	
	public TimePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPositiveButtonText(context.getString(R.string.set));
		setNegativeButtonText(context.getString(R.string.cancel));
	}
	
	/**
	 * Expects the "hour:minute" form; "07:05" gives 7 here and 5 from parseMinute, and a value
	 * that is not a number throws NumberFormatException.
	 */
	private static int parseHour(String time) {
		return Integer.parseInt(time.split(":")[0]);
	}
	
	private static int parseMinute(String time) {
		return Integer.parseInt(time.split(":")[1]);
	}
	
	public void setListener(TimeChangeListener listener) {
		this.listener = listener;
	}

	@Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);
        // The picker created in onCreateDialogView must already exist when this runs.
        timePicker.setCurrentHour(this.hour);
        timePicker.setCurrentMinute(this.minute);
    }
 
	@Override
    protected View onCreateDialogView() { 
		timePicker = new TimePicker(this.getContext());
		timePicker.setPadding(0, 36, 0, 0);
		timePicker.setIs24HourView(true);
		return timePicker;
    }
 
	@Override
    protected void onDialogClosed(boolean positiveResult) {
		Log.v(tag, "onDialogClosed() : " + positiveResult);
		super.onDialogClosed(positiveResult);
        if (positiveResult) {
        	this.hour = timePicker.getCurrentHour();
        	this.minute = timePicker.getCurrentMinute();
        	// Values are not zero-padded, so 7:05 is stored as "7:5", which the parsers read back
        	// as the same time.
        	String time = String.valueOf(hour) + ":" + String.valueOf(minute);

			if (callChangeListener(time)) {
				persistString(time);
    		}
			
			// The listener is notified even when callChangeListener rejects the value.
			if (listener != null) listener.onTimeChanged(this.hour, this.minute);
        }
    }
 
	@Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }
 
	@Override
    protected void onPrepareDialogBuilder (AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        builder.setCancelable(true);
    }
 
	@Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        String time = null;
        if (restoreValue) {
            if (defaultValue == null) {
                time = this.getPersistedString("00:00");
            } else {
                time = this.getPersistedString(defaultValue.toString());
            }
        } else {
            time = defaultValue.toString();
        }

        hour = parseHour(time);
        minute = parseMinute(time);
    }
}
