/*
 * Reports how a ReadTask ended; onRead receives the SMS entries read from the device.
 */
package com.veltatra.backupall.sms.task;

import com.veltatra.backupall.sms.model.SmsEntry;

import java.util.ArrayList;

public interface ReadCallback {

    public void onReadFailed();

    public void onNoItemsRead();

    public void onReadCancelled();

    public void onRead(ArrayList<SmsEntry> readMessages);
}
