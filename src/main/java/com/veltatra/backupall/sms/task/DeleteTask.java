/*
 * Deletes SMS messages off the main thread with a progress dialog and reports one of four integer
 * results to a DeleteCallback. The constructor decides which messages go: without a list every
 * message is deleted, and with a list only those messages are. onPreExecute shows the titled
 * dialog, doInBackground runs runTask, and onPostExecute passes the result to onTaskFinished,
 * which picks the callback method. The dialog's button triggers onDeleteCancelled.
 */
package com.veltatra.backupall.sms.task;

import android.content.Context;
import android.content.DialogInterface;

import com.veltatra.backupall.R;
import com.veltatra.backupall.sms.helpers.SmsDefaultAppHelper;
import com.veltatra.backupall.sms.helpers.SmsQueryHelper;
import com.veltatra.backupall.sms.provider.SmsDeleter;
import com.veltatra.backupall.task.BackupProgressTask;

import java.util.ArrayList;

public class DeleteTask extends BackupProgressTask implements DialogInterface.OnClickListener {

      private final String tag = this.getClass().getSimpleName();

      /**
       * Null selects delete-all mode. A non-null list, even an empty one, selects deleting just
       * those items.
       */
      private final ArrayList messages;

      private final DeleteCallback callback;

      public DeleteTask(Context context, DeleteCallback callback) {

            super(context, true);
            this.callback = callback;
            this.messages = null;
      }

      public DeleteTask(Context context, DeleteCallback callback, ArrayList messages) {

            super(context, true);
            this.callback = callback;
            this.messages = messages;
      }

      @Override
      protected Integer runTask(Void... params) {

            int result;

            // The checks run in a fixed order: default SMS app first (4), then emptiness (3), then
            // the delete. The early returns skip setting result, and anything thrown along the
            // way, including from the checks, becomes 2. Example: an app that is not the default,
            // given an empty list, gets 4, not 3.
            try {
                  //We must be the default sms app in order to delete sms
                  if (!SmsDefaultAppHelper.isDefaultSmsApp(getContext()))
                        return 4;

                  //Deleting all items
                  if (messages == null) {
                        //Check that there are sms
                        if (SmsQueryHelper.getSmsCount(getContext()) < 1)
                              return 3;

                        SmsDeleter.deleteAll(this, getContext());
                  }


                  //Or deleting the selected items
                  else {
                        //Check that we have some sms to delete
                        if (messages.size() < 1)
                              return 3;

                        // An empty list has already returned 3 above, so it never falls back to
                        // deleting everything.
                        SmsDeleter.deleteSelected(this, getContext(), messages);
                  }

                  // Reached only after the delete call returned without throwing.
                  result = 1;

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
                        callback.onDeleteSucceeded();
                        break;
                  case 2:
                        callback.onDeleteFailed();
                        break;
                  //Nothing to delete as empty list
                  case 3:
                        callback.onNoItemsToDelete();
                        break;
                  //We must be the default sms app in order to delete sms
                  case 4:
                        callback.onNotPermitted();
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

            //The delete has been cancelled
            callback.onDeleteCancelled();
      }

      @Override
      protected void onPostExecute(Object o) {
            onTaskFinished((Integer) o);
      }

      @Override
      protected void onPreExecute() {
            super.onPreExecute();
            setDialogTitle(getContext().getString(R.string.title_deleting_sms));
            showDialog();
      }
}
