package com.veltatra.backupall.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.veltatra.util.VibrationUtil;
import com.veltatra.backupall.R;
import com.veltatra.backupall.helpers.PreferenceHelper;
import com.veltatra.backupall.view.CustomProgressDialog;

/**
 * Base AsyncTask that shows a horizontal progress dialog with a cancel button. onPreExecute
 * creates the dialog, and subclasses then set its title and show it. runTask does the work on the
 * background thread and may call setMaxProgress and updateProgress. Its Integer result reaches
 * onTaskFinished, which dismisses the dialog and vibrates only when shouldNotify is set and the
 * vibrate preference is on.
 */
public class BackupProgressTask extends AsyncTask implements DialogInterface.OnClickListener {

    private final String tag = getClass().getSimpleName();
    private final Context context;
    private final boolean shouldNotify;
    private CustomProgressDialog progressDialog;

    protected BackupProgressTask(Context context, boolean shouldNotify) {
        this.context = context;
        this.shouldNotify = shouldNotify;
    }

    private void createDialog(){
        progressDialog = new CustomProgressDialog(context);
        // The dialog cannot be dismissed by back or by an outside touch, so the neutral cancel
        // button is the only way out while the task runs.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgress(0);
        progressDialog.setProgressStyle(CustomProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.cancel), this);
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Subclasses override this; the null returned here would fail the unboxing in a subclass's
     * onTaskFinished switch.
     */
    protected Integer runTask(Void... voids) {
        return null;
    }

    /**
     * Called from runTask on the background thread; the value reaches showProgress on the main
     * thread, measured against the max set by setMaxProgress.
     */
    public void updateProgress(int i){
        // an Integer[] is passed so that onProgressUpdate can cast it back
        publishProgress(new Integer[]{i});
    }

    protected void onTaskFinished(Integer result) {
        super.onPostExecute(result);
        progressDialog.dismiss();

        if(shouldNotify && PreferenceHelper.isVibrate(context)){
            VibrationUtil.vibrate(context);
        }
    }

    protected void setDialogTitle(String title){
        progressDialog.setTitle(title);
    }

    protected void showProgress(Integer... i) {
        super.onProgressUpdate(i);
        // Only the first value is used; each updateProgress call publishes exactly one.
        progressDialog.setProgress(i[0]);
    }

    protected void showDialog() {
        // The check keeps a second showDialog call from showing the dialog again.
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    public void setMaxProgress(int i){
        progressDialog.setMax(i);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // A raw execute() passes an Object[], which cannot be cast to Void[]; runTask reads no params.
        return runTask();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel(true) interrupts the background thread, and AsyncTask then runs onCancelled
        // instead of onPostExecute.
        cancel(true);
    }

    @Override
    protected void onPostExecute(Object o) {
        onTaskFinished((Integer) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        createDialog();
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        showProgress((Integer[]) values);
    }
}
