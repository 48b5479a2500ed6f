/*
 * Shows a list of IndexedValue items as rows, each with an icon and a label. The index of each
 * item is used as the drawable resource id of its icon.
 */
package com.veltatra.backupall.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltatra.backupall.R;
import com.veltatra.backupall.backup.IndexedValue;

import java.util.ArrayList;

public class OperationAdapter extends ArrayAdapter {

    private final Context context;
    private final ArrayList items;

    public OperationAdapter(Context context, ArrayList items) {
        super(context, R.layout.row_operation, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The size is read from the list on each call, so changes to the list show once
        // notifyDataSetChanged is called.
        return this.items.size();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OperationViewHolder viewHolder;
        // Inflates and caches the two child views only for a new row. Otherwise the holder comes
        // from the tag. The context must be an Activity, or the cast fails.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.row_operation, parent, false);

            viewHolder = new OperationViewHolder();
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.imgIcon);
            viewHolder.labelView = (TextView) convertView.findViewById(R.id.txtText);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OperationViewHolder) convertView.getTag();
        }

        IndexedValue item = (IndexedValue) items.get(position);
        // getIndex must hold a valid drawable resource id, because it is passed straight to
        // setImageResource.
        viewHolder.iconView.setImageResource(item.getIndex());
        viewHolder.labelView.setText(item.getName());

        return convertView;
    }

}
