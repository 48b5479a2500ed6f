/*
 * Scans backup files in the background behind the progress dialog it inherits from
 * BackupProgressTask. The type code picks which BackupFileScanner loader runs. runTask turns the
 * outcome into a result code, and onTaskFinished maps that code to a listener call on the main
 * thread. Pressing the dialog's cancel button cancels the task and calls listener.onCanceled.
 */
package com.veltatra.backupall.task;

import android.content.Context;
import android.content.DialogInterface;

import com.veltatra.backupall.R;
import com.veltatra.backupall.items.BackupFileScanner;
import com.veltatra.backupall.util.DateComparator;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Loads backup files of one kind in the background and reports the outcome through
 * BackupLoadListener, never vibrating.
 */
public class BackupLoadTask extends BackupProgressTask implements DialogInterface.OnClickListener {

    private final String tag = getClass().getSimpleName();
    private final int type;
    private final BackupLoadListener listener;
    /**
     * Written by runTask on the background thread and read in onTaskFinished once it returns.
     */
    private ArrayList items;

    public BackupLoadTask(Context context, int type, BackupLoadListener listener) {
        super(context, false);
        this.type = type;
        this.listener = listener;
    }

    // result codes: 1 = files loaded, 2 = error, 3 = no files found
    @Override
    protected Integer runTask(Void... voids) {
        try {
            switch (type){
               case 1:
                   items = BackupFileScanner.loadCallBackups();
                   break;
                case 2:
                    items = BackupFileScanner.loadContactBackups();
                    break;
                case 3:
                    items = BackupFileScanner.loadSmsBackups();
                    break;
            }

            // Both a null list (missing directory, or a type other than 1 to 3) and an empty list
            // give code 3, so the listener sees them the same way.
            if (items == null || items.size() < 1) return 3;

            // Reversing after the sort leaves the list in the opposite of DateComparator's order.
            Collections.sort(items, new DateComparator());
            Collections.reverse(items);

            return 1;
        } catch (Exception e){
            e.printStackTrace();
            return 2;
        }
    }



    @Override
    protected void onTaskFinished(Integer result) {
        // The super call dismisses the progress dialog before the listener is told the result.
        super.onTaskFinished(result);
        switch (result){
            case 1:
                listener.onFilesLoaded(items);
                break;
            case 2:
                listener.onFailed();
                break;
            case 3:
                listener.onEmpty();
                break;
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // A raw execute() passes an Object[], which cannot be cast to Void[]; runTask reads no params.
        return runTask();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The super call cancels the task with interruption; the listener is then told directly,
        // since a cancelled AsyncTask does not run onPostExecute.
        super.onClick(dialog, which);
        listener.onCanceled();
    }

    @Override
    protected void onPostExecute(Object o) {
        onTaskFinished((Integer) o);
    }

    @Override
    protected void onPreExecute() {
        // The super call creates the dialog, so the title and show calls must come after it or
        // they would hit a null dialog.
        super.onPreExecute();
        setDialogTitle(getContext().getString(R.string.title_parsing_files));
        showDialog();
    }
}
