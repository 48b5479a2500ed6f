/*
 * Callback that receives the column index chosen in the sort dialog.
 */
package com.veltatra.backupall.dialogs;

public interface SortListener {
  public void onSortSelected(int index);
}
