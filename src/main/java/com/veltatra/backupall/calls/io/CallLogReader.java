package com.veltatra.backupall.calls.io;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import com.veltatra.backupall.calls.model.CallLogEntry;
import com.veltatra.backupall.task.BackupProgressTask;
import com.veltatra.backupall.util.ContactLookup;

import java.util.ArrayList;

public class CallLogReader
{
	private static CallLogEntry readCallRow
	(Cursor cursor, Context context)
	{
		CallLogEntry log = new CallLogEntry();
		
		// 날짜
		long date = cursor.getLong(cursor.getColumnIndexOrThrow("date")); 
		log.setDate(date);

		// 시간
		int duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration")); 
		log.setDuration(duration);
			
		//고유 ID
		int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id")); 			
		log.setId(id);

		// 번호
		String number = cursor.getString(cursor.getColumnIndex("number")); 
		log.setNumber(number);
		
		// 전화의 타입
		int type = cursor.getInt(cursor.getColumnIndexOrThrow("type")); 
		log.setType(type);
		
		// 이름
		if ((log.getNumber() != null) && !log.getNumber().equals(""))
		{
			String contactName =
				ContactLookup.getContactName(context, log.getNumber());
			log.setContactName(contactName);
		}
		
		return log;
	}
	
	public static ArrayList readCallLog(Context context)
	{
		ArrayList result = null;
		int count;

		Uri uri = CallLog.Calls.CONTENT_URI;
		Cursor cursor = context.getContentResolver().query(
			uri, null, null, null, "_id ASC");

		try
		{
			if ((cursor != null) && (cursor.getCount() >= 1))
			{
				result = new ArrayList();
				count = cursor.getCount();
				cursor.moveToFirst();
				for (int index = 0; index < count; index++)
				{
					result.add(readCallRow(cursor, context));
					cursor.moveToNext();
				}
			}
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

        return result;
	}
	
	public static ArrayList readCallLogWithProgress
	(BackupProgressTask task, Context context)
	{
		ArrayList result = null;
		int count;

		Uri uri = CallLog.Calls.CONTENT_URI;
		Cursor cursor = context.getContentResolver().query(
			uri, null, null, null, "_id ASC");

		try
		{
			if ((cursor != null) && (cursor.getCount() >= 1))
			{
				result = new ArrayList();
				count = cursor.getCount();
				task.setMaxProgress(count);
				cursor.moveToFirst();
				for (int index = 0;
	                 (index < count) && (!task.isCancelled()); 
	                 index++)
				{
					result.add(readCallRow(cursor, context));
					task.updateProgress(index);
					cursor.moveToNext();
				}
			}
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

        return result;
	}

}
