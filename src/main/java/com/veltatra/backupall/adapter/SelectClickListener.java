/*
 * Toggles the single selection of a FileListAdapter when a row is tapped. It keeps the adapter's
 * selected field and the records' flags in step.
 */
package com.veltatra.backupall.adapter;

import android.view.View;

import com.veltatra.backupall.backup.FileRecord;

class SelectClickListener implements View.OnClickListener {

    final FileListAdapter adapter;
    final FileRecord item;

    SelectClickListener(FileListAdapter adapter, FileRecord item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Three cases. With nothing selected, tapping A selects A. Tapping A again clears the
        // selection. Tapping B while A is selected clears A's flag and selects B.
        // notifyDataSetChanged then repaints the row backgrounds.
        if (adapter.selected == null) {
            adapter.selected = item;
            item.setSelected(true);
        } else if (adapter.selected == item) {
            adapter.selected = null;
            item.setSelected(false);
        } else {
            adapter.selected.setSelected(false);
            adapter.selected = item;
            item.setSelected(true);
        }
        adapter.notifyDataSetChanged();
    }

}
