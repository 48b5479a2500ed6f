/*
 * Callback for the two possible outcomes of the license dialog.
 */
package com.veltatra.backupall.dialogs;

public interface LicenseListener {
  public void onRejected();

  public void onAccepted();
}
