/*
 * Restores calls behind a progress dialog and reports one CallRestoreListener outcome. The
 * constructor takes both the calls to restore and the calls already present. runTask hands both
 * lists to CallLogRestorer in one call. onTaskFinished turns the result code into the matching
 * callback.
 */
package com.veltatra.backupall.calls.task;

import android.content.Context;
import android.content.DialogInterface;

import com.veltatra.backupall.R;
import com.veltatra.backupall.calls.io.CallLogRestorer;
import com.veltatra.backupall.task.BackupProgressTask;

import java.util.ArrayList;

/**
 * Restores the given calls to the call log. The existing calls are passed to the restorer as given.
 */
public class CallRestoreTask extends BackupProgressTask implements DialogInterface.OnClickListener {

    private final String tag = getClass().getSimpleName();
    private final CallRestoreListener listener;
    private final ArrayList callsToRestore;
    /**
     * Not checked here. It may be null or empty and is passed through as received.
     */
    private final ArrayList existingCalls;

    public CallRestoreTask(Context context, ArrayList existingCalls, ArrayList callsToRestore, CallRestoreListener listener) {
        super(context, true);

        this.existingCalls = existingCalls;
        this.callsToRestore = callsToRestore;
        this.listener = listener;
    }

    @Override
    protected Integer runTask(Void... params) {
        Integer resultCode;

        // Only the list to restore decides code 3: if it is null or empty, the restorer is
        // skipped.
        if (callsToRestore != null && callsToRestore.size() >= 1) {
            try {
                // The restorer returns nothing, so success means it finished without throwing. Its
                // argument order puts the context before the task, unlike the other call helpers
                // here.
                CallLogRestorer.restoreCalls(getContext(), this, callsToRestore, existingCalls);
        
                resultCode = 1;
            } catch (Exception e) {
                e.printStackTrace();
                resultCode = 2;
            }
        } else {
            resultCode = 3;
        }

        return resultCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        setDialogTitle(getContext().getString(R.string.title_restoring_calls));

        showDialog();
    }

    @Override
    protected void onTaskFinished(Integer resultCode) {
        super.onTaskFinished(resultCode);

        // 1 = success, 2 = failure, 3 = nothing to process
        switch (resultCode) {

            case 1:
                listener.onRestoreSucceeded();
                break;

            case 2:
                listener.onRestoreFailed();
                break;

            case 3:
                listener.onNoCallsToRestore();
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        
        // Reported after the base class has handled the dialog click.
        listener.onRestoreCancelled();
    }
}
