/*
 * Deletes text messages from the SMS content provider, either every row or only the entries marked
 * selected. It reports progress to a BackupProgressTask and stops early once that task is
 * cancelled. Each message is removed by its _id with a separate delete call, and the query cursor
 * is closed after the loop.
 */
package com.veltatra.backupall.sms.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.veltatra.backupall.sms.model.SmsEntry;
import com.veltatra.backupall.task.BackupProgressTask;

import java.util.ArrayList;

public class SmsDeleter {

	/**
	 * Counts entries whose selected flag is set and uses that as the maximum progress for a
	 * selective delete; for example, 3 selected out of 5 gives 3.
	 */
	private static int countSelected(ArrayList<SmsEntry> smsList) {
		int maxProgress = 0;
		
		for (SmsEntry s : smsList) {
			if (s.isSelected()) {
				maxProgress++;
			}
		}
		
		return maxProgress;
	}
	
	public static void deleteAll(BackupProgressTask progress, Context context) {
		Uri uri = Uri.parse("content://sms/");
		Cursor c = context.getContentResolver().query(uri, null, null, null, null);
		
		if (c != null && c.getCount() >= 1) {
			int maxProgress = c.getCount();
			progress.setMaxProgress(maxProgress);
			
			String[] selectArgs = null;
			
			c.moveToFirst();
			for (int i = 0; i < maxProgress; i++) {
				if (progress.isCancelled()) break;
				
				// The cursor advances one row per pass, so rows are deleted in the order the query
				// returned them.
				selectArgs = new String[] { String.valueOf(c.getInt(c.getColumnIndexOrThrow("_id"))) };
				context.getContentResolver().delete(uri, "_id = ?", selectArgs);
				progress.updateProgress(i);
				c.moveToNext();
			}
		}
		if (c != null) {
			c.close();
		}
	}
	
	public static void deleteSelected(BackupProgressTask progress, Context context, ArrayList<SmsEntry> messages) {
		if (messages == null || messages.size() < 1) {
			return;
		}
		
		Uri uri = Uri.parse("content://sms/");
		Cursor c = context.getContentResolver().query(uri, null, null, null, null);
		
		if (c != null && c.getCount() >= 1) {
			progress.setMaxProgress(countSelected(messages));
			
			String[] selectArgs = null;
			int current = 0;
			
			c.moveToFirst();
			for (int i = 0; i < messages.size(); i++) {
				if (progress.isCancelled()) break;
				
				if (messages.get(i).isSelected()) {
					selectArgs = new String[] { String.valueOf(messages.get(i).getId()) };
					context.getContentResolver().delete(uri, "_id = ?", selectArgs);
					// Progress counts only deleted entries, so it ends at the selected count
					// rather than at the list size.
					progress.updateProgress(++current);
					messages.get(i).setDeleted(true);
					c.moveToNext();
				}
			}
		}
		if (c != null) {
			c.close();
		}
	}

}
