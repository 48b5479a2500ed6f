/*
 * Holds one call log record as it moves between the device call log, the XML backup file and
 * restore, adding call fields to BackupItem.
 */
package com.veltatra.backupall.calls.model;

import com.veltatra.backupall.backup.BackupItem;

/**
 * The id, selected and deleted flags used elsewhere come from BackupItem; the restorer treats two
 * entries with equal date, number and duration as the same call.
 */
public class CallLogEntry extends BackupItem
{
	/**
	 * Date stamp.
	 */
	private long date;
	/**
	 * Duration of the call.
	 */
	private int duration;
	/**
	 * The phone number corresponding to the call.
	 */
	private String number;

	/**
	 * The type of the call. There are several ways this might be represented:
	 * <p>
	 * <ul>
	 * <li>{@link android.provider.CallLog.Calls#INCOMING_TYPE}</li>
	 * <li>{@link android.provider.CallLog.Calls#OUTGOING_TYPE}</li>
	 * <li>{@link android.provider.CallLog.Calls#MISSED_TYPE}</li>
	 * </ul>
	 */
	private int type;
	/**
	 * Name of the contact corresponding to the phone number.
	 */
	private String contactName;

	public long getDate()
	{
		return date;
	}

	public void setDuration(int duration)
	{
		this.duration = duration;
	}

	public void setDate(long date)
	{
		this.date = date;
	}

	public void setNumber(String number)
	{
		this.number = number;
	}

	public int getDuration()
	{
		return duration;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public String getNumber()
	{
		return number;
	}

	public int getType()
	{	
		return type;
	}

	public String getContactName()
	{
		return contactName;
	}

	public void setContactName(String value)
	{
		this.contactName = value;
	}

}
