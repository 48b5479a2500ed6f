/*
 * Shows backup file records as rows with name, date, item count and size, plus a delete button.
 * The adapter also tracks one selected record. getView binds a FileViewHolder to each row and
 * attaches fresh Delete and Select click listeners. SelectClickListener updates the selected field
 * and each record's own selected flag, and getView colours the rows from that flag. Deletion is
 * handed out through the listener, and sort reorders the shared items list.
 */
package com.veltatra.backupall.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veltatra.backupall.R;
import com.veltatra.backupall.backup.FileRecord;
import com.veltatra.backupall.util.DateComparator;
import com.veltatra.util.DateFormatter;
import com.veltatra.util.FileSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FileListAdapter extends ArrayAdapter {

    /**
     * Package-private so that DeleteClickListener can call it for the row it belongs to.
     */
    final OnItemDeleteListener listener;

    private final Context context;
    /**
     * The same list that was passed to the ArrayAdapter constructor. getView and sort read it
     * directly by position.
     */
    private final ArrayList items;

    /**
     * Written by SelectClickListener. It is null when no row is selected. It should point at the
     * one record whose selected flag is true.
     */
    FileRecord selected;

    public FileListAdapter(Context context, ArrayList items, OnItemDeleteListener listener) {
        super(context, R.layout.row_file_item, items);
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public FileRecord getSelected() {
        return selected;
    }

    /**
     * Clears the selection only when the given record is the selected one. The record's own
     * selected flag is not changed here.
     */
    public void deselect(FileRecord item) {
        if (selected == item) selected = null;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileViewHolder viewHolder;
        // A new row is inflated only when no recycled view is passed in. The child views are
        // looked up once and cached in the tag. The context must be an Activity, or the cast
        // fails.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.row_file_item, parent, false);

            viewHolder = new FileViewHolder(this);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.txtFileName);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.txtDate);
            viewHolder.sizeView = (TextView) convertView.findViewById(R.id.txtSize);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.txtItemCount);
            viewHolder.deleteButton = (ImageButton) convertView.findViewById(R.id.btnDelete);
            viewHolder.container = convertView.findViewById(R.id.container);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FileViewHolder) convertView.getTag();
        }

        FileRecord item = (FileRecord) items.get(position);
        viewHolder.nameView.setText(item.getName());
        viewHolder.dateView.setText(DateFormatter.formatDate(item.getLastModified(), "dd / MM / yyyy HH:mm:ss"));
        viewHolder.countView.setText(String.valueOf(item.getItemCount()));
        viewHolder.sizeView.setText(FileSize.formatSize(item.getSize()));
        // Listeners are set again on every bind, because a recycled row may now show a different
        // record.
        viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, item));
        viewHolder.container.setOnClickListener(new SelectClickListener(this, item));

        // Both branches set a colour, so a recycled row never keeps the highlight of the record it
        // showed before.
        if (!item.isSelected()) {
            viewHolder.container.setBackgroundColor(Color.parseColor("#303030"));
        } else {
            viewHolder.container.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorAccent));
        }

        return convertView;
    }

    @Override
    public void sort(Comparator comparator) {
        super.sort(comparator);
        // A DateComparator ends with the list reversed, so those rows show in the opposite of the
        // comparator's order. Other comparators keep their order as it is.
        if(comparator instanceof DateComparator) {
            Collections.sort(items, comparator);
            Collections.reverse(items);
        } else {
            Collections.sort(items, comparator);
        }
        // Redraws the rows in their new order.
        notifyDataSetChanged();
    }

}
