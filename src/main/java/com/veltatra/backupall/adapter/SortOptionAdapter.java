/*
 * Shows sort options as rows with a name. It highlights the row whose index matches selectedType,
 * which is fixed when the adapter is built. Row views are reused, but there is no holder, so the
 * text view is looked up on every bind.
 */
package com.veltatra.backupall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltatra.backupall.R;
import com.veltatra.backupall.backup.IndexedItem;

import java.util.ArrayList;

public class SortOptionAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList items;
    private final int selectedType;

    public SortOptionAdapter(Context context, ArrayList items, int selectedType) {
        this.context = context;
        this.items = items;
        this.selectedType = selectedType;
    }

    @Override
    public int getCount() {
        // Always reports four rows. The items list needs at least four entries, or getItem and
        // getView throw. Entries past the fourth are never shown.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IndexedItem item = (IndexedItem) items.get(position);

        if (convertView == null) {
            // Inflates a row only when there is no view to recycle.
            convertView = LayoutInflater.from(context).inflate(R.layout.row_file_sort, parent, false);
        }
        TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
        txtName.setText(item.getName());


        // Highlights the row whose index equals the current sort option, and clears a reused row.
        if (this.selectedType == item.getIndex()) {
            convertView.setBackgroundColor(Color.parseColor("#66bb6a"));
        } else {
            convertView.setBackgroundResource(0);
        }

        return convertView;
    }

}
