/*
 * A service that refuses binding: onBind returns null, and the class defines nothing else.
 */
package com.veltatra.backupall.sms.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HeadlessSmsSendService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
