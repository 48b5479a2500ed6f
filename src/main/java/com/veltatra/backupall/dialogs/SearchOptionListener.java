/*
 * Callback telling which search source the user picked in the search dialog.
 */
package com.veltatra.backupall.dialogs;

public interface SearchOptionListener {
  public void onDeviceSelected();

  public void onFileSelected();
}
