/*
 * Deletes calls from the call log behind a progress dialog and reports one CallDeleteListener
 * outcome. The constructor decides which deletion runs. Without a list, every call is cleared
 * through deleteAllCalls. With a list, only those calls go to deleteSelectedCalls.
 */
package com.veltatra.backupall.calls.task;

import android.content.Context;
import android.content.DialogInterface;

import com.veltatra.backupall.R;
import com.veltatra.backupall.calls.callback.CallCounter;
import com.veltatra.backupall.calls.io.CallLogDeleter;
import com.veltatra.backupall.task.BackupProgressTask;

import java.util.ArrayList;

public class CallDeleteTask extends BackupProgressTask implements DialogInterface.OnClickListener {

    private final String tag = getClass().getSimpleName();
    private final CallDeleteListener listener;
    /**
     * Null means delete every call. A non-null list, even an empty one, means delete only those
     * entries.
     */
    private final ArrayList calls;

    public CallDeleteTask(Context context, CallDeleteListener listener) {
        super(context, true);

        this.listener = listener;
        calls = null;
    }

    public CallDeleteTask(Context context, CallDeleteListener listener, ArrayList calls) {
        super(context, true);

        this.listener = listener;
        this.calls = calls;
    }

    @Override
    protected Integer runTask(Void... params) {
        Integer resultCode;

        try {
            if (calls == null) {
                // The calls are counted first, so an empty log reports code 3 instead of running a
                // delete. The early return bypasses resultCode.
                if (CallCounter.countCalls(getContext()) < 1) {
                    return 3;
                }

                CallLogDeleter.deleteAllCalls(this, getContext());
            } else {
                // An empty selection also gives code 3 without calling the deleter.
                if (calls.size() < 1) {
                    return 3;
                }

                CallLogDeleter.deleteSelectedCalls(this, getContext(), calls);
            }
            
            // The deleters return nothing, so reaching here without an exception counts as
            // success.
            resultCode = 1;
        } catch (Exception e) {
            e.printStackTrace();
            
            resultCode = 2;
        }
        
        return resultCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        setDialogTitle(getContext().getString(R.string.title_deleting_calls));

        showDialog();
    }

    @Override
    protected void onTaskFinished(Integer resultCode) {
        super.onTaskFinished(resultCode);

        // 1 = success, 2 = failure, 3 = nothing to process
        switch (resultCode) {

            case 1:
                listener.onDeleteSucceeded();
                break;

            case 2:
                listener.onDeleteFailed();
                break;

            case 3:
                listener.onNoCallsToDelete();
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);

        // The cancellation is reported after the base class handles the click.
        listener.onDeleteCancelled();
    }
}
