/*
 * Writes a list of SMS messages to a backup file off the main thread while a progress dialog is
 * shown, then reports the outcome to a BackupCallback. onPreExecute titles and shows the dialog,
 * doInBackground runs runTask, and onPostExecute passes its integer result to onTaskFinished.
 * onTaskFinished maps 1 to finished, 2 to failed and 3 to no items. Pressing the dialog's button
 * calls onBackupCancelled after the base class handles the click.
 */
package com.veltatra.backupall.sms.task;

import android.content.Context;
import android.content.DialogInterface;

import com.veltatra.backupall.R;
import com.veltatra.backupall.sms.provider.SmsXmlWriter;
import com.veltatra.backupall.task.BackupProgressTask;

import java.util.ArrayList;

public class BackupTask extends BackupProgressTask implements DialogInterface.OnClickListener {

      private final String tag = this.getClass().getSimpleName();

      private final ArrayList messages;

      private final BackupCallback callback;
      /**
       * Set only on the path that attempts a write, so it is still zero when the list is null or
       * empty. It is read only for result 1, which only that path produces.
       */
      private long startTime;

      public BackupTask(Context context, ArrayList messages, BackupCallback callback) {

            super(context, true);
            this.messages = messages;
            this.callback = callback;
      }

      @Override
      protected Integer runTask(Void... params) {

            int result;

            //Check we have some messages
            if (messages == null || messages.size() < 1) {
                  result = 3;
            } else {
                  // The same start time goes to the writer and later to onBackupFinished. A false
                  // return from the writer and a thrown exception both give result 2.
                  try {
                        //Get the start time
                        startTime = System.currentTimeMillis();
                        //Write the item to the backup file
                        if (SmsXmlWriter.writeBackupWithProgress(this, getContext(), messages, startTime))
                              result = 1;
                        else
                              result = 2;
                  } catch (Exception e) {
                        e.printStackTrace();
                        result = 2;
                  }
            }

            return result;
      }

      @Override
      protected void onTaskFinished(Integer result) {

            super.onTaskFinished(result);

            switch (result) {
                  case 1:
                        callback.onBackupFinished(startTime);
                        break;
                  case 2:
                        callback.onBackupFailed();
                        break;
                  case 3:
                        callback.onNoItems();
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
            //The backup has been cancelled
            callback.onBackupCancelled();
      }


      @Override
      protected void onPostExecute(Object o) {
            onTaskFinished((Integer) o);
      }


      @Override
      protected void onPreExecute() {
            super.onPreExecute();
            setDialogTitle(getContext().getString(R.string.title_backing_up_sms));
            showDialog();
      }
}
