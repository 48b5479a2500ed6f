/*
 * Writes call entries back into the device call log, skipping any entry that matches one already
 * present, and reports progress to a BackupProgressTask.
 */
package com.veltatra.backupall.calls.io;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CallLog;
import android.util.Log;

import com.veltatra.backupall.calls.model.CallLogEntry;
import com.veltatra.backupall.task.BackupProgressTask;

import java.util.ArrayList;

public class CallLogRestorer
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
	 * Restores each selected entry that has a non-empty number, unless allExistingList holds an
	 * entry with the same date, number and duration. Type is not compared, so an entry that
	 * differs only in type counts as a duplicate and is skipped. Selected entries without a number
	 * count toward the maximum but never advance progress.
	 */
	public static void restoreCalls
	(Context context, BackupProgressTask task,
	 ArrayList selectedList, ArrayList allExistingList)
	{
		Log.v("CallRestorer", "restoreCallList");
		task.setMaxProgress(countSelected(selectedList));

        boolean doRestore;
		int current = 0;
		for (CallLogEntry log : (ArrayList<CallLogEntry>) selectedList)
		{
			if (task.isCancelled())
			{
				break;
			}
			if (log.isSelected() &&
                (log.getNumber() != null) && (!log.getNumber().equals("")))
            {
                doRestore = true;
                if ((allExistingList != null) && (allExistingList.size() > 0))
                {
                    for (CallLogEntry existing : (ArrayList<CallLogEntry>)
						allExistingList)
                    {
						// Cancelling during the duplicate scan skips this entry; its progress step
						// is still reported, and then the outer loop stops.
						if (task.isCancelled())
						{
							doRestore = false;
							break;
						}
                        /* Make sure you don't add a duplicate. */
                        if ((log.getDate() == existing.getDate()) &&
                            (log.getNumber().equals(existing.getNumber())) &&
                            (log.getDuration() == existing.getDuration()))
                        {
                            doRestore = false;
                        }
                    }
                }
                if (doRestore)
				{
					Log.v("CallRestorer", "Call restoring : " +
						  log.getContactName());
					insertCall(context, log);
				}
				else
				{
					Log.d("CallRestorer", "Call is not restoring : " +
						  log.getContactName());
				}			
				// Progress counts from 1 for every handled entry, whether it was inserted or
				// skipped as a duplicate.
				task.updateProgress(++current);
			}		
		}	
	}
	
	/**
	 * Inserts a call into the database.
	 */
	private static void insertCall
	(Context context, CallLogEntry log)
	{
		// Only duration, number, date and type are written; the entry's id and contact name are
		// not stored.
		Uri uri = CallLog.Calls.CONTENT_URI;
		ContentValues values = new ContentValues();
		values.put(CallLog.Calls.DURATION,  log.getDuration());
		values.put(CallLog.Calls.NUMBER, log.getNumber());
		values.put(CallLog.Calls.DATE, log.getDate());
		values.put(CallLog.Calls.TYPE, log.getType());
		context.getContentResolver().insert(uri, values);
	}
}
