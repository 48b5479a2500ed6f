/*
 * Stores an incoming SMS in the provider's inbox when this app is the default SMS app. The PDUs in
 * the broadcast extras are decoded into SmsMessage parts, merged into one row and inserted through
 * the content resolver. Nothing is stored when the app is not the default or when the intent has
 * no extras.
 */
package com.veltatra.backupall.sms.receivers;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

import com.veltatra.backupall.sms.helpers.SmsDefaultAppHelper;

public class SmsReceiver extends BroadcastReceiver {
	
	private final String tag = this.getClass().getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v(tag, "onReceive()");
		
		if (SmsDefaultAppHelper.isDefaultSmsApp(context)) {		
			// receives incoming message
			SmsMessage[] messages = null;
			
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// retrieve the sms received
				Object[] pdus = (Object[]) bundle.get("pdus");
				messages = new SmsMessage[pdus.length];
				for (int i = 0; i < messages.length; i++) {
					messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
				}
			}
			
			// insert to sms database
			Uri uri = Uri.parse("content://sms/");
			
			// messages stays null when the intent carries no extras, and that skips the insert.
			if (messages != null) {
				ContentValues values = new ContentValues();
				// The body joins the text of every part; the other fields come from the first PDU.
				StringBuilder body = new StringBuilder();
				for (SmsMessage part : messages) {
					body.append(part.getDisplayMessageBody());
				}
				values.put("address", messages[0].getOriginatingAddress());
				values.put("body", body.toString());
				values.put("error_code", 0);
				values.put("locked", 0);
				values.put("protocol", messages[0].getProtocolIdentifier());
				// read and seen are both 0, so the stored message shows as new and unseen.
				values.put("read", 0);
				values.put("seen", 0);
				values.put("service_center", messages[0].getServiceCenterAddress());
				values.put("status", messages[0].getStatus());
				values.put("subject", messages[0].getPseudoSubject());
				values.put("date_sent", messages[0].getTimestampMillis());
				// date holds the local time of receipt, while date_sent keeps the sender-side
				// timestamp taken from the first PDU.
				values.put("date", System.currentTimeMillis());
				values.put("type", Telephony.Sms.MESSAGE_TYPE_INBOX);
				
				context.getContentResolver().insert(uri, values);
			}
		}
	}

}
