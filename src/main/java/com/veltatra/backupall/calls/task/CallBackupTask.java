/*
 * Writes a list of calls to a backup file while a progress dialog is shown, then maps the outcome
 * to one CallBackupListener callback. runTask produces a result code and stores the start time in
 * a field. onTaskFinished reads both to pick the callback. A click on the dialog reports a
 * cancellation.
 */
package com.veltatra.backupall.calls.task;

import android.content.Context;
import android.content.DialogInterface;

import com.veltatra.backupall.R;
import com.veltatra.backupall.calls.io.CallXmlWriter;
import com.veltatra.backupall.task.BackupProgressTask;

import java.util.ArrayList;

public class CallBackupTask extends BackupProgressTask implements DialogInterface.OnClickListener {

    private final String tag = getClass().getSimpleName();
    private final ArrayList calls;
    private final CallBackupListener listener;
    /**
     * Set only when there are calls to write. The same value goes to the writer and to
     * onBackupSucceeded, so the two always match.
     */
    private long startTime;

    public CallBackupTask(Context context, ArrayList calls, CallBackupListener listener) {
        super(context, true);

        this.calls = calls;
        this.listener = listener;
    }

    @Override
    protected Integer runTask(Void... params) {
        Integer resultCode;

        // A null or empty list skips the writer entirely and gives code 3.
        if (calls != null && calls.size() >= 1) {
            try {
                startTime = System.currentTimeMillis();

                // A false return and a thrown exception both end as code 2.
                if (CallXmlWriter.writeCallsFileWithProgress(this, getContext(), calls, startTime)) {
                    resultCode = 1;
                } else {
                    resultCode = 2;
                }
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

        setDialogTitle(getContext().getString(R.string.title_backing_up_calls));

        showDialog();
    }

    @Override
    protected void onTaskFinished(Integer resultCode) {
        super.onTaskFinished(resultCode);

        // 1 = success, 2 = failure, 3 = nothing to process
        switch (resultCode) {

            case 1:
                listener.onBackupSucceeded(startTime);
                break;

            case 2:
                listener.onBackupFailed();
                break;

            case 3:
                listener.onNoCallsFound();
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The base class handles the click first, then the cancellation is reported.
        super.onClick(dialog, which);

        listener.onBackupCancelled();
    }
}
