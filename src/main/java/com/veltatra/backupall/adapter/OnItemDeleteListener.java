/*
 * Callback through which the delete button of a FileListAdapter row reports its record.
 */
package com.veltatra.backupall.adapter;

import com.veltatra.backupall.backup.FileRecord;

public interface OnItemDeleteListener {

    void onDelete(FileRecord item);

}
