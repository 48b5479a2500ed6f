/*
 * Writes selected backup messages back into the SMS content provider and skips any that already
 * exist on the device. restore first sets the maximum progress to the number of selected backups.
 * It then compares each backup against every current message and calls insertSms only when no
 * match is found. Cancellation is checked before each backup and again inside the comparison loop.
 */
package com.veltatra.backupall.sms.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.veltatra.backupall.sms.model.SmsEntry;
import com.veltatra.backupall.task.BackupProgressTask;

import java.util.ArrayList;

public class SmsRestorer {

	private static int countSelected(ArrayList<SmsEntry> smsList) {
		int maxProgress = 0;
		
		for (SmsEntry s : smsList) {
			if (s.isSelected()) {
				maxProgress++;
			}
		}
		
		return maxProgress;
	}
	
	public static void restore(Context context, BackupProgressTask progress, ArrayList<SmsEntry> backupSms, ArrayList<SmsEntry> currentSms) {
		Log.v("SmsRestorer", "restoreSmsList");
		
		progress.setMaxProgress(countSelected(backupSms));
		
		boolean skip;
		int count = 0;
		for (SmsEntry backup : backupSms) {
			if (progress.isCancelled()) break;
			
			if (backup.isSelected()) {
				skip = false;
				// With a null or empty current list nothing is skipped, so every selected backup
				// is inserted.
				if (currentSms != null && currentSms.size() > 0) {
					for (SmsEntry current : currentSms) {
						// Cancelling during a comparison sets skip, so the partly checked message
						// is not inserted.
						if (progress.isCancelled()) {
							skip = true;
							break;
						}
						// A message counts as already present only when date, address and body all
						// match. A null address or body matches only a null one.
						if (backup.getDate() == current.getDate() && TextUtils.equals(backup.getAddress(), current.getAddress()) && TextUtils.equals(backup.getBody(), current.getBody())) {
							skip = true;
						}
					}
				}
				
				if (!skip) {
					Log.v("SmsRestorer", "Sms restoring : " + backup.getContactName());
					insertSms(context, backup);
				} else {
					Log.d("SmsRestorer", "Sms is not restoring : " + backup.getContactName());
				}
				
				// Progress also advances for skipped messages; for example, 4 selected backups
				// with 1 duplicate still reach 4.
				count++;
				progress.updateProgress(count);
			}
		}
	}
	
	private static void insertSms(Context context, SmsEntry sms) {
		Uri uri = Uri.parse("content://sms/");
		
		ContentValues values = new ContentValues();
		values.put("address", sms.getAddress());
		values.put("body", sms.getBody());
		values.put("date", sms.getDate());
		values.put("error_code", sms.getErrorCode());
		values.put("locked", sms.getLocked());
		values.put("protocol", sms.getProtocol());
		values.put("read", sms.getRead());
		values.put("seen", sms.getSeen());
		values.put("service_center", sms.getServiceCenter());
		values.put("status", sms.getStatus());
		values.put("subject", sms.getSubject());
		values.put("type", sms.getType());
		
		// date_sent is written only on Honeycomb and later API levels.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			values.put("date_sent", sms.getDateSent());
		}
		
		context.getContentResolver().insert(uri, values);
	}

}
