/*
 * Reads the messages out of a backup file at a given path off the main thread, showing a progress
 * dialog, and hands them to a ParseCallback. runTask stores the parsed list in a field and returns
 * 1 for a non-empty list, 3 for null or empty, and 2 if parsing threw. onPostExecute passes that
 * code to onTaskFinished, which calls the matching callback method. The dialog's button reports
 * onParseCancelled.
 */
package com.veltatra.backupall.sms.task;

import android.content.Context;
import android.content.DialogInterface;

import com.veltatra.backupall.R;
import com.veltatra.backupall.sms.provider.SmsXmlParser;
import com.veltatra.backupall.task.BackupProgressTask;

import java.util.ArrayList;

public class ParseTask extends BackupProgressTask implements DialogInterface.OnClickListener {

      private final String tag = this.getClass().getSimpleName();

      private final ParseCallback callback;

      private final String path;

      /**
       * Written on the background thread by runTask and read afterwards by onTaskFinished, so the
       * list carries over from one to the other. It is passed on only for result 1.
       */
      private ArrayList parsedMessages;

      public ParseTask(Context context, String path, ParseCallback callback) {

            super(context, false);
            this.path = path;
            this.callback = callback;
      }

      @Override
      protected Integer runTask(Void... params) {

            int result;
            try {
                  //Parse the backup file and get the items in it
                  parsedMessages = SmsXmlParser.parseBackupFile(this, path);
                  //We have some items
                  if (parsedMessages != null && parsedMessages.size() >= 1)
                        result = 1;
                      //No items
                  else {
                        result = 3;
                  }
            } catch (Exception e) {
                  e.printStackTrace();
                  result = 2;
            }

            return result;
      }

      @Override
      protected void onTaskFinished(Integer result) {

            super.onTaskFinished(result);

            // runTask returns only 1, 2 or 3, so each result reaches exactly one callback method.
            switch (result) {
                  case 1:
                        callback.onParsed(parsedMessages);
                        break;
                  case 2:
                        callback.onParseFailed();
                        break;
                  //There is no items to parse
                  case 3:
                        callback.onNoItemsParsed();
                        break;
            }
      }

      @Override
      protected Object doInBackground(Object[] params) {
            return runTask();
      }

      @Override
      public void onClick(DialogInterface dialog, int which) {

            super.onClick(dialog, which);
            //The parse has been cancelled
            callback.onParseCancelled();
      }

      @Override
      protected void onPostExecute(Object o) {
            onTaskFinished((Integer) o);
      }


      @Override
      protected void onPreExecute() {
            super.onPreExecute();
            setDialogTitle(getContext().getString(R.string.title_parsing_sms));
            showDialog();
      }


}
