/*
 * Adapts a list of SmsEntry objects into check-box rows for a ListView, keeping selection on the
 * entries themselves rather than in the row views. Bulk operations (select all, deselect all,
 * invert, remove deleted) change every entry and then go through changed(), which redraws the list
 * and tells the ListChangeListener. getView rebinds a possibly recycled row on every call, so its
 * listeners are attached again each time and capture the entry for that position. The same list is
 * shared with ArrayAdapter and handed out by getMessages, so edits made through any of these are
 * seen by the others.
 */
package com.veltatra.backupall.sms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.veltatra.util.DateFormatter;
import com.veltatra.backupall.R;
import com.veltatra.backupall.ListChangeListener;
import com.veltatra.backupall.sms.helpers.SmsQueryHelper;
import com.veltatra.backupall.sms.model.SmsEntry;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Backs the message rows, in the shape of the calls list. The selection and deleted flags live on
 * each SmsEntry, and listener.onListChanged runs after every change so the host can refresh its
 * counts.
 */
public class SmsListAdapter extends ArrayAdapter<SmsEntry> {
    /**
     * This is the same object passed to super, so ArrayAdapter's count and this field always see
     * the same entries.
     */
    private final ArrayList<SmsEntry> messages;
    private final ListChangeListener listener;

    public SmsListAdapter(Context context, ArrayList<SmsEntry> messages, ListChangeListener listener) {
        super(context, R.layout.row_sms, messages);
        this.messages = messages;
        this.listener = listener;
    }

    /**
     * Walks the whole list on every call, so the count includes flags set through check boxes as
     * well as through bulk calls; an empty list gives 0.
     */
    public int countSelected() {
        int selected = 0;
        for (SmsEntry m : messages) {
            if (m.isSelected()) {
                selected++;
            }
        }
        return selected;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<SmsEntry> getMessages() {
        return messages;
    }

    public void selectAll() {
        for (SmsEntry m : messages) {
            m.setSelected(true);
        }
        changed();
    }

    public void deselectAll() {
        for (SmsEntry m : messages) {
            m.setSelected(false);
        }
        changed();
    }

    /**
     * Flips each flag on its own, e.g. 2 selected out of 5 becomes 3 selected.
     */
    public void invertSelection() {
        for (SmsEntry m : messages) {
            m.setSelected(!m.isSelected());
        }
        changed();
    }

    // Drops the messages flagged as deleted from the list
    public void removeDeleted() {
        // An explicit Iterator is used because removing from an ArrayList inside a for-each loop
        // would throw ConcurrentModificationException.
        Iterator<SmsEntry> it = messages.iterator();
        while (it.hasNext()) {
            if (it.next().isDeleted()) {
                it.remove();
            }
        }
        changed();
    }

    /**
     * Every bulk change and every row tap ends here, so the list redraws and the host can recount.
     */
    private void changed() {
        notifyDataSetChanged();
        listener.onListChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_sms, parent, false);
        }
        final SmsEntry sms = messages.get(position);
        // Falls back to the raw address when the contact name is null or empty, so an unknown
        // number shows the number itself.
        String name = sms.getContactName();
        ((TextView) convertView.findViewById(R.id.txtContactName))
                .setText(name != null && !name.equals("") ? name : sms.getAddress());
        ((TextView) convertView.findViewById(R.id.txtBody)).setText(sms.getBody());
        ((TextView) convertView.findViewById(R.id.txtDate))
                .setText(DateFormatter.formatDate(sms.getDate(), "dd / MM / yyyy HH:mm:ss"));
        ((TextView) convertView.findViewById(R.id.txtType))
                .setText(SmsQueryHelper.getSmsTypeName(getContext(), sms.getType()));
        CheckBox checkBox = convertView.findViewById(R.id.chkSelect);
        // Detach the recycled row's listener before setChecked, or it would fire for the wrong
        // message.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(sms.isSelected());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sms.setSelected(isChecked);
                // Only the listener is told here, with no notifyDataSetChanged, because the check
                // box already shows its new state.
                listener.onListChanged();
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row toggles the entry, and changed() redraws the row so
                // its check box picks up the new state.
                sms.setSelected(!sms.isSelected());
                changed();
            }
        });
        return convertView;
    }
}
