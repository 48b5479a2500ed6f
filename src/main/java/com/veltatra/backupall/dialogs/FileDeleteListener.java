/*
 * Callback that receives the file record once the user confirms its deletion.
 */
package com.veltatra.backupall.dialogs;

import com.veltatra.backupall.backup.FileRecord;

public interface FileDeleteListener {
  public void onDeleteConfirmed(FileRecord file);
}
