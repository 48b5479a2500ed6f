/*
 * Forwards a tap on a row's delete button to the adapter's OnItemDeleteListener, passing the
 * record that this listener was built for.
 */
package com.veltatra.backupall.adapter;

import android.view.View;

import com.veltatra.backupall.backup.FileRecord;

class DeleteClickListener implements View.OnClickListener {

    final FileListAdapter adapter;
    final FileRecord item;

    DeleteClickListener(FileListAdapter adapter, FileRecord item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onDelete(item);
    }

}
