package com.veltatra.backupall.calls.services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.veltatra.backupall.calls.io.CallLogReader;
import com.veltatra.backupall.calls.io.CallXmlWriter;
import com.veltatra.backupall.helpers.NotificationHelper;
import com.veltatra.backupall.helpers.PreferenceHelper;
import com.veltatra.backupall.util.DirectorySetup;

import java.util.ArrayList;

/**
 * CallBackupService.
 * Runs a background service to backup call logs.
 * */
public class CallBackupService extends Service {

    /**
     * Class logTag. */
    private final String tag = getClass().getSimpleName();



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(tag, "onStartCommand()");

        // check auto backup preference
        if(!PreferenceHelper.isAutoBackupCall(this.getBaseContext())) {
            Log.w(tag, "auto backup didn't enabled.");

            // stop service
            this.stopSelf();
            // Auto backup is turned off, so the service stops before it creates any directory or
            // reads the call log. It returns START_STICKY_COMPATIBILITY instead of the superclass result.
            return START_STICKY_COMPATIBILITY;
        }

        // The read and the write run off the main thread; the service stops itself when they end.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // create directories
                DirectorySetup.createDirectories();

                // read call log
                ArrayList calls = CallLogReader.readCallLog(getBaseContext());

                // get current unix time
                long time = System.currentTimeMillis();

                // The same time value is written into the backup file and saved as the last
                // backup date, so the two always agree.
                Log.w(tag, "call array list readed");

                // write calls to xml file
                if(calls != null && CallXmlWriter.writeCallsFile(getBaseContext(), calls, time)) {
                    // notify backup completed
                    Log.w(tag, "backup success notification.");
                    // Only a successful write shows the notification and moves the last backup
                    // date. A failure only logs.
                    NotificationHelper.showCallBackupNotification(getBaseContext());

                    // change last backup date
                    PreferenceHelper.setCallLastBackupDate(getBaseContext(), time);
                } else {
                    // show backup error
                    Log.w(tag, "backup error notification.");
                }

                // stop service
                stopSelf();
                return null;
            }
        }.execute();

        return super.onStartCommand(intent, flags, startId);
    }

}
