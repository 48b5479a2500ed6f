/*
 * Reports how a ParseTask ended; onParsed receives the messages read from the backup file.
 */
package com.veltatra.backupall.sms.task;

import java.util.ArrayList;

public interface ParseCallback {

    public void onParsed(ArrayList parsedMessages);

    public void onParseFailed();

    public void onNoItemsParsed();

    public void onParseCancelled();
}
