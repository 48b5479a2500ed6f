/*
 * Runs an automatic SMS backup when the auto-backup preference is on, and otherwise stops at once.
 * A background task creates the backup directories, reads all messages and writes them to a backup
 * stamped with one captured time. On success it shows a notification and stores that time as the
 * last backup date. The service stops itself in either case.
 */
package com.veltatra.backupall.sms.services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.veltatra.backupall.helpers.NotificationHelper;
import com.veltatra.backupall.helpers.PreferenceHelper;
import com.veltatra.backupall.sms.model.SmsEntry;
import com.veltatra.backupall.sms.provider.SmsCursorReader;
import com.veltatra.backupall.sms.provider.SmsXmlWriter;
import com.veltatra.backupall.util.DirectorySetup;

import java.util.ArrayList;

public class SmsBackupService extends Service {
	
	private final String tag = this.getClass().getSimpleName();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v(tag, "onStartCommand()");
		if(!PreferenceHelper.isAutoBackupSms(this.getBaseContext())) {
			this.stopSelf();
			return START_STICKY_COMPATIBILITY;
		}
		// The read and the write run off the main thread.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				DirectorySetup.createDirectories();
				ArrayList<SmsEntry> smslist = SmsCursorReader.readAllSms(getBaseContext());
				
				// The writer and the stored last-backup date receive this same timestamp, so the
				// two always match.
				long backupTime = System.currentTimeMillis();
				// A null read counts as a failure, and nothing is written.
				if (smslist != null && SmsXmlWriter.writeBackup(getBaseContext(), smslist, backupTime)) {
					Log.v(tag, "status true");
					
					NotificationHelper.showSmsBackupNotification(getBaseContext());
					
					PreferenceHelper.setSmsLastBackupDate(getBaseContext(), backupTime);
					
				} else
					Log.v(tag, "status false");
				
				stopSelf();
				return null;
			}
		}.execute();
		
		return super.onStartCommand(intent, flags, startId);
	}

}
