/*
 * Caches the child views of one row so that recycled rows skip findViewById. FileListAdapter
 * stores it as the row's tag.
 */
package com.veltatra.backupall.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

class FileViewHolder {

    final FileListAdapter adapter;

    TextView nameView;
    TextView dateView;
    TextView sizeView;
    TextView countView;
    ImageButton deleteButton;
    View container;

    FileViewHolder(FileListAdapter adapter) {
        this.adapter = adapter;
    }

}
