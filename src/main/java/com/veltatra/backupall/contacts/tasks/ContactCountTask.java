/*
 * Counts the raw contacts on the device and the SIM contacts on a background thread. On the main
 * thread it then writes both numbers into the given text views and hides the progress bar.
 */
package com.veltatra.backupall.contacts.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltatra.backupall.contacts.provider.SimContactCounter;
import com.veltatra.backupall.contacts.provider.ContactQueries;

/**
 * Counts the raw contacts and the SIM contacts from SimContactCounter off the main thread. It then
 * shows both numbers and hides the progress bar.
 */
public class ContactCountTask extends AsyncTask<Void, Void, Void> {

    private final String tag = getClass().getSimpleName();

    private final TextView contactCountView;
    private final TextView simContactCountView;
    private final ProgressBar progressBar;
    private final Context context;

    /**
     * Written in doInBackground and read in onPostExecute. AsyncTask runs these in that order, so
     * the main thread sees the finished values.
     */
    private long contactCount;
    private long simContactCount;

    public ContactCountTask(Context context, TextView contactCountView, TextView simContactCountView, ProgressBar progressBar) {
        this.context = context;
        this.contactCountView = contactCountView;
        this.simContactCountView = simContactCountView;
        this.progressBar = progressBar;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Both queries run on the background thread, off the UI thread.
        this.contactCount = ContactQueries.countRawContacts(this.context);
        this.simContactCount = SimContactCounter.countSimContacts(this.context);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // The counts are shown as plain decimal text; for example, 42 becomes "42".
        contactCountView.setText(String.valueOf(this.contactCount));
        simContactCountView.setText(String.valueOf(this.simContactCount));

        // The bar is hidden only after both numbers are set.
        progressBar.setVisibility(View.GONE);
    }
}
