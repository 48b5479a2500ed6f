/*
 * Reads calls through CallLogReader behind a progress dialog and reports one CallReadListener
 * outcome. The list is kept in a field between runTask and onTaskFinished. It is passed to
 * onCallsRead only when it holds at least one call.
 */
package com.veltatra.backupall.calls.task;

import android.content.Context;
import android.content.DialogInterface;

import com.veltatra.backupall.R;
import com.veltatra.backupall.calls.io.CallLogReader;
import com.veltatra.backupall.task.BackupProgressTask;

import java.util.ArrayList;

public class CallReadTask extends BackupProgressTask implements DialogInterface.OnClickListener {

    private final String tag = getClass().getSimpleName();
    private final CallReadListener listener;
    /**
     * Stays null until runTask assigns it. A null or empty result maps to code 3.
     */
    private ArrayList calls;

    public CallReadTask(Context context, CallReadListener listener) {
        super(context, false);

        this.listener = listener;
    }

    @Override
    protected Integer runTask(Void... params) {
        Integer resultCode;

        try {
            calls = CallLogReader.readCallLogWithProgress(this, getContext());

            if (calls != null && calls.size() >= 1) {
                resultCode = 1;
            } else {
                resultCode = 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions from the reader are printed and reported as code 2.
            resultCode = 2;
        }

        return resultCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        setDialogTitle(getContext().getString(R.string.title_reading_calls));

        showDialog();
    }

    @Override
    protected void onTaskFinished(Integer resultCode) {
        super.onTaskFinished(resultCode);

        // 1 = success, 2 = failure, 3 = nothing to process
        switch (resultCode) {

            case 1:
                listener.onCallsRead(calls);
                break;

            case 2:
                listener.onReadFailed();
                break;

            case 3:
                listener.onNoCallsRead();
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);

        // A click on the dialog reports a cancelled read after the base handling.
        listener.onReadCancelled();
    }
}
