/*
 * Receives each CallReadTask outcome, including the list of calls read.
 */
package com.veltatra.backupall.calls.task;

import java.util.ArrayList;

public interface CallReadListener {

    void onCallsRead(ArrayList calls);

    void onReadFailed();

    void onNoCallsRead();

    void onReadCancelled();
}
