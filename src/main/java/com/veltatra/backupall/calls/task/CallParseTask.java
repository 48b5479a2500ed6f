/*
 * Parses a backup file of calls into a list behind a progress dialog and reports one
 * CallParseListener outcome. runTask stores the parsed list in a field. onTaskFinished passes that
 * field to onCallsParsed when at least one call was found.
 */
package com.veltatra.backupall.calls.task;

import android.content.Context;
import android.content.DialogInterface;

import com.veltatra.backupall.R;
import com.veltatra.backupall.calls.io.CallXmlReader;
import com.veltatra.backupall.task.BackupProgressTask;

import java.util.ArrayList;

public class CallParseTask extends BackupProgressTask implements DialogInterface.OnClickListener {

    private final String tag = getClass().getSimpleName();
    private final String filePath;
    private final CallParseListener listener;
    /**
     * Written in runTask and read in onTaskFinished. It may be null or empty when the result code
     * is 3.
     */
    private ArrayList parsedCalls;

    public CallParseTask(Context context, String filePath, CallParseListener listener) {
        super(context, false);

        this.filePath = filePath;
        this.listener = listener;
    }

    @Override
    protected Integer runTask(Void... params) {
        Integer resultCode;

        try {
            parsedCalls = CallXmlReader.parseCallsFile(this, filePath);

            // A null or empty result gives code 3. Any exception thrown by the reader gives code 2
            // instead.
            if (parsedCalls != null && parsedCalls.size() >= 1) {
                resultCode = 1;
            } else {
                resultCode = 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = 2;
        }

        return resultCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        setDialogTitle(getContext().getString(R.string.title_parsing_calls));

        showDialog();
    }

    @Override
    protected void onTaskFinished(Integer resultCode) {
        super.onTaskFinished(resultCode);

        // 1 = success, 2 = failure, 3 = nothing to process
        switch (resultCode) {

            case 1:
                listener.onCallsParsed(parsedCalls);
                break;

            case 2:
                listener.onParseFailed();
                break;

            case 3:
                listener.onNoCallsParsed();
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);

        // Whatever the base class does with the click, the listener is then told the parse was
        // cancelled.
        listener.onParseCancelled();
    }
}
