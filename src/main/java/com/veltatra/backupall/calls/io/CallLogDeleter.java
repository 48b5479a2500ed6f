/*
 * Deletes rows from the device call log through the content resolver, either every row or only the
 * entries marked selected in a given list. It reports progress to a BackupProgressTask and stops
 * early when that task is cancelled.
 */
package com.veltatra.backupall.calls.io;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import com.veltatra.backupall.calls.model.CallLogEntry;
import com.veltatra.backupall.task.BackupProgressTask;

import java.util.ArrayList;

public class CallLogDeleter
{
	private static int countSelected(ArrayList list)
	{
		int result = 0;
		for (CallLogEntry item : (ArrayList<CallLogEntry>) list)
		{
			if (item.isSelected())
			{
				result += 1;
			}
		}
		return result;
	}
	
	/**
	 * Walks a query of all call log rows and deletes each one by its _id, one delete per row;
	 * progress runs from 0 to count minus one, and cancellation leaves the remaining rows in
	 * place.
	 */
	public static void deleteAllCalls
	(BackupProgressTask task, Context context)
	{
		int count;

		Uri uri = CallLog.Calls.CONTENT_URI;
		Cursor cursor = context.getContentResolver().query(
			uri, null, null, null, null);

		if ((cursor != null) && (cursor.getCount() >= 1))
        {
			count = cursor.getCount();
			task.setMaxProgress(count);
			
			cursor.moveToFirst();

			for (int index = 0;
                 (index < count) && (!task.isCancelled());
                 index++)
			{
				String[] args = {
					String.valueOf(cursor.getInt(
									   cursor.getColumnIndexOrThrow("_id")))
				};
				context.getContentResolver().delete(uri, "_id = ?", args);
				task.updateProgress(index);
				cursor.moveToNext();
			}
        }
		if (cursor != null)
		{
			cursor.close();
		}

	}
	
	public static void deleteSelectedCalls
	(BackupProgressTask task, Context context,
     ArrayList selectedList)
	{
		// A null or empty list returns before any query, so progress is never set up.
		if ((selectedList == null) || (selectedList.size() < 1))
		{
			return;
		}

		Uri uri = CallLog.Calls.CONTENT_URI;
		Cursor cursor = context.getContentResolver().query(
			uri, null, null, null, null);

		// The device query only decides whether deletion runs at all: when the log has no rows, no
		// selected entry is deleted.
		if ((cursor != null) && (cursor.getCount() >= 1))
        {
			task.setMaxProgress(countSelected(selectedList));
			int current = 0;
			
			cursor.moveToFirst();

			for (int index = 0;
                 (index < selectedList.size()) && (!task.isCancelled());
                 index++)
			{
                // Deletes by the entry's stored id, which must equal a current _id. Deleted
                // entries are flagged on the list itself, and progress counts from 1 up to the
                // number of selected entries.
                if (((CallLogEntry) selectedList.get(index)).isSelected())
				{
					String[] args = {
						String.valueOf(((CallLogEntry) selectedList.get(
											index)).getId())};
					context.getContentResolver().delete(uri, "_id = ?", args);
					task.updateProgress(++current);
                    ((CallLogEntry) selectedList.get(index)).setDeleted(true);
					cursor.moveToNext();
                }
			}
        }
		if (cursor != null)
		{
			cursor.close();
		}
	}
}
