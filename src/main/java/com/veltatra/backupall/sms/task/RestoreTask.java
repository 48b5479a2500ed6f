/*
 * Checks the selection first, then the default-SMS-app requirement, then passes the backup
 * messages and the current messages to the restorer. onPreExecute titles and shows the dialog,
 * doInBackground runs runTask, and onPostExecute hands the integer code to onTaskFinished.
 * onTaskFinished maps 1 to restored, 2 to failed, 3 to nothing selected and 4 to not permitted.
 * The dialog's button reports onRestoreCancelled after the base class handles the click.
 */
package com.veltatra.backupall.sms.task;

import android.content.Context;
import android.content.DialogInterface;

import com.veltatra.backupall.R;
import com.veltatra.backupall.sms.helpers.SmsDefaultAppHelper;
import com.veltatra.backupall.sms.provider.SmsRestorer;
import com.veltatra.backupall.task.BackupProgressTask;

import java.util.ArrayList;

/**
 * Restores the selected backup messages, showing a progress dialog, and reports one of
 * four results to a RestoreCallback.
 */
public class RestoreTask extends BackupProgressTask implements DialogInterface.OnClickListener {

      private final String tag = this.getClass().getSimpleName();

      /**
       * Passed straight to the restorer together with the backup list; this class never reads it
       * itself.
       */
      private final ArrayList currentMessages;

      /**
       * The messages chosen for restore; null or empty gives result 3.
       */
      private final ArrayList backupMessages;

      private final RestoreCallback callback;

      public RestoreTask(Context context, ArrayList currentMessages, ArrayList backupMessages, RestoreCallback callback) {

            super(context, true);
            this.currentMessages = currentMessages;
            this.backupMessages = backupMessages;
            this.callback = callback;
      }

      @Override
      protected Integer runTask(Void... params) {

            // The emptiness check comes before the default-app check, unlike in DeleteTask, so an
            // empty selection gives 3 even when the app is not the default SMS app. Only the
            // restore call sits inside the try, so 2 means the restorer itself threw.
            int result;

            //Check we have selected items
            if (backupMessages != null && backupMessages.size() >= 1) {

                  //We must be the default sms app in order to restore sms
                  if (!SmsDefaultAppHelper.isDefaultSmsApp(getContext()))
                        result = 4;
                  else {
                        //Restore the data
                        try {
                              SmsRestorer.restore(getContext(), this, backupMessages, currentMessages);
                              result = 1;
                        } catch (Exception e) {
                              e.printStackTrace();
                              result = 2;
                        }
                  }
            }
            //No selected items to restore
            else {
                  result = 3;
            }

            return result;
      }

      @Override
      protected void onTaskFinished(Integer result) {

            super.onTaskFinished(result);

            // Example: the default app, with three selected messages and a restorer that returns
            // normally, gets 1 and so onRestored.
            switch (result) {
                  case 1:
                        callback.onRestored();
                        break;
                  case 2:
                        callback.onRestoreFailed();
                        break;
                  case 3:
                        callback.onNoItemsRestored();
                        break;
                  //We must be the default sms app in order to restore sms
                  case 4:
                        callback.onRestoreNotPermitted();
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
            //The restore has been cancelled
            callback.onRestoreCancelled();
      }

      @Override
      protected void onPostExecute(Object o) {
            onTaskFinished((Integer) o);
      }


      @Override
      protected void onPreExecute() {
            super.onPreExecute();
            setDialogTitle(getContext().getString(R.string.title_restoring_sms));
            showDialog();
      }
}
