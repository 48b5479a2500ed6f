/*
 * Receives each CallParseTask outcome, including the parsed list on success.
 */
package com.veltatra.backupall.calls.task;

import java.util.ArrayList;

public interface CallParseListener {

    void onCallsParsed(ArrayList parsedCalls);

    void onParseFailed();

    void onNoCallsParsed();

    void onParseCancelled();
}
