package com.veltatra.backupall.contacts.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltatra.backupall.contacts.provider.ContactFileCounter;
import com.veltatra.backupall.contacts.provider.ContactQueries;

/**
 * Counts the raw contacts and the files from ContactFileCounter off the main thread. It then shows
 * both numbers and hides the progress bar.
 */
public class ContactCountTask extends AsyncTask<Void, Void, Void> {

    private final String tag = getClass().getSimpleName();

    private final TextView contactCountView;
    private final TextView fileCountView;
    private final ProgressBar progressBar;
    private final Context context;

    private long contactCount;
    private long fileCount;

    public ContactCountTask(Context context, TextView contactCountView, TextView fileCountView, ProgressBar progressBar) {
        this.context = context;
        this.contactCountView = contactCountView;
        this.fileCountView = fileCountView;
        this.progressBar = progressBar;
    }

    @Override
    protected Void doInBackground(Void... params) {
        this.contactCount = ContactQueries.countRawContacts(this.context);
        this.fileCount = ContactFileCounter.countFiles(this.context);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // Views are updated only here, because onPostExecute runs on the UI thread while
        // doInBackground does not.
        contactCountView.setText(String.valueOf(this.contactCount));
        fileCountView.setText(String.valueOf(this.fileCount));

        progressBar.setVisibility(View.GONE);
    }
}
