/*
 * Reads all SMS messages on the device off the main thread while a progress dialog is shown, then
 * delivers them through a ReadCallback. runTask saves the reader's result in a field and returns 1
 * when it holds at least one item, 3 when it is null or empty, and 2 when reading threw.
 * onPostExecute hands the code to onTaskFinished, which picks the callback method. The dialog's
 * button reports onReadCancelled.
 */
package com.veltatra.backupall.sms.task;

import android.content.Context;
import android.content.DialogInterface;

import com.veltatra.backupall.R;
import com.veltatra.backupall.sms.provider.SmsCursorReader;
import com.veltatra.backupall.task.BackupProgressTask;

import java.util.ArrayList;

public class ReadTask extends BackupProgressTask implements DialogInterface.OnClickListener {

      private final String tag = this.getClass().getSimpleName();

      private final ReadCallback callback;

      /**
       * Filled by runTask in the background and handed to onRead from onTaskFinished, only for
       * result 1.
       */
      private ArrayList readMessages;

      public ReadTask(Context context, ReadCallback callback) {

            super(context, false);
            this.callback = callback;
      }

      @Override
      protected Integer runTask(Void... params) {

            int result;
            // Any exception from the reader gives result 2 instead of reaching the caller.
            try {
                  //Read all sms
                  readMessages = SmsCursorReader.readAllSmsWithProgress(this, getContext());
                  //We have some items
                  if (readMessages != null && readMessages.size() >= 1)
                        result = 1;
                      //No items
                  else
                        result = 3;
            } catch (Exception e) {
                  e.printStackTrace();
                  result = 2;
            }
            return result;
      }

      @Override
      protected void onTaskFinished(Integer result) {

            super.onTaskFinished(result);

            switch (result) {
                  case 1:
                        callback.onRead(readMessages);
                        break;
                  case 2:
                        callback.onReadFailed();
                        break;
                  //There is no items to read
                  case 3:
                        callback.onNoItemsRead();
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
            //The read has been cancelled
            callback.onReadCancelled();
      }

      @Override
      protected void onPostExecute(Object o) {
            onTaskFinished((Integer) o);
      }

      @Override
      protected void onPreExecute() {
            super.onPreExecute();
            setDialogTitle(getContext().getString(R.string.title_reading_sms));
            showDialog();
      }
}
