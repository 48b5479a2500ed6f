/*
 * Turns a list of CallLogEntry objects into checkable rows and applies bulk selection changes to
 * them. getView binds each row and attaches a CheckedChangeListener and an ItemClickListener for
 * that position. Both listeners write into the same entries that the bulk methods change. The host
 * activity passes the list in and later reads it back through getCalls to hand to its tasks.
 */
package com.veltatra.backupall.calls.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltatra.util.Duration;
import com.veltatra.util.DateFormatter;
import com.veltatra.backupall.R;
import com.veltatra.backupall.ListChangeListener;
import com.veltatra.backupall.calls.callback.CallCounter;
import com.veltatra.backupall.calls.model.CallLogEntry;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Backs the call rows. The selection and deleted flags live on each CallLogEntry, and
 * listener.onListChanged runs after every change so the host can refresh its counts.
 */
public class CallListAdapter extends ArrayAdapter {
    private final Context context;
    /**
     * The same list is passed to ArrayAdapter, so removing entries here changes the row count. It
     * is package-visible so the row listeners can reach it.
     */
    final ArrayList calls;
    /**
     * Package-visible for the row listeners, which call it after their own changes.
     */
    final ListChangeListener listener;

    public CallListAdapter(Context context, ArrayList calls, ListChangeListener listener) {
        super(context, R.layout.row_call, calls);
        this.context = context;
        this.calls = calls;
        this.listener = listener;
    }

    public int countSelected() {
        int selected = 0;
        // Counts the flags afresh on each call. For example, entries flagged true, false, true
        // give 2, and an empty list gives 0.
        for (CallLogEntry c : (ArrayList<CallLogEntry>) calls) selected = c.isSelected() ? selected + 1 : selected;
        return selected;
    }

    /**
     * Returns the live list, not a copy, so the tasks that receive it see and change the same
     * entries.
     */
    public ArrayList getCalls() {
        return calls;
    }

    public void deselectAll() {
        for (CallLogEntry c : (ArrayList<CallLogEntry>) calls) c.setSelected(false);
        notifyDataSetChanged();
        listener.onListChanged();
    }

    /**
     * notifyDataSetChanged redraws the checkboxes before onListChanged refreshes the counts.
     */
    public void selectAll() {
        for (CallLogEntry c : (ArrayList<CallLogEntry>) calls) c.setSelected(true);
        notifyDataSetChanged();
        listener.onListChanged();
    }

    public void invertSelection() {
        // Flips every flag, so true, false, false becomes false, true, true and the count goes
        // from 1 to 2.
        for (CallLogEntry c : (ArrayList<CallLogEntry>) calls) c.setSelected(!c.isSelected());
        notifyDataSetChanged();
        listener.onListChanged();
    }

    // Drops the entries flagged as deleted from the list
    public void removeDeleted() {
        // The iterator's remove lets entries go during the walk without a
        // ConcurrentModificationException.
        Iterator<CallLogEntry> it = calls.iterator();
        while (it.hasNext()) if (it.next().isDeleted()) it.remove();
        notifyDataSetChanged();
        listener.onListChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemViewHolder;

        // Rows are recycled: a view is inflated and its children looked up only once, and the
        // holder is kept in the view's tag for later reuse.
        if (convertView == null) {
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.row_call, parent, false);

            itemViewHolder = new ItemViewHolder();
            itemViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.chkSelect);
            itemViewHolder.contactName = (TextView) convertView.findViewById(R.id.txtContactName);
            itemViewHolder.number = (TextView) convertView.findViewById(R.id.txtNumber);
            itemViewHolder.duration = (TextView) convertView.findViewById(R.id.txtDuration);
            itemViewHolder.type = (TextView) convertView.findViewById(R.id.txtType);
            itemViewHolder.date = (TextView) convertView.findViewById(R.id.txtDate);
            itemViewHolder.container = convertView.findViewById(R.id.container);
            convertView.setTag(itemViewHolder);
        }
        else itemViewHolder = (ItemViewHolder) convertView.getTag();
        // A recycled checkbox still carries the listener for its previous position. Clearing it
        // keeps setChecked below from writing that old entry's flag and firing onListChanged.
        itemViewHolder.checkBox.setOnCheckedChangeListener(null);
        itemViewHolder.checkBox.setTag(position);

        final CallLogEntry call = (CallLogEntry) calls.get(position);

        // A null or empty name shows the unknown text in red. The other branch copies the
        // duration's text color back, because a recycled row may still be red.
        if (call.getContactName() != null && !call.getContactName().equals("")) {
            itemViewHolder.contactName.setText(call.getContactName());
            itemViewHolder.contactName.setTextColor(itemViewHolder.duration.getCurrentTextColor());
        }
        else {
            itemViewHolder.contactName.setText(context.getString(R.string.unknown));
            itemViewHolder.contactName.setTextColor(Color.RED);
        }
        itemViewHolder.number.setText(call.getNumber());
        itemViewHolder.date.setText(DateFormatter.formatDate(call.getDate(), "dd / MM / yyyy HH:mm:ss"));
        itemViewHolder.duration.setText(Duration.formatDuration(context, call.getDuration()));
        itemViewHolder.type.setText(CallCounter.getTypeName(context, call.getType()));
        itemViewHolder.checkBox.setChecked(call.isSelected());
        // Bound only after setChecked, so rebinding a row never triggers onListChanged.
        itemViewHolder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, position));
        // This listener toggles the row's entry, so a tap anywhere in the container acts like the
        // checkbox.
        itemViewHolder.container.setOnClickListener(new ItemClickListener(this, call, position));
        return convertView;
    }
}
