/*
 * Binds a list of AccountInfo objects to checkable rows built from row_account, showing name,
 * type, contact count and icon. The selection lives on each AccountInfo, and the two listener
 * classes attached in getView change it through the adapter's items field. So the list handed to
 * the constructor, and returned by getItems, is the one that gets modified, and countSelected
 * reports how many accounts are ticked.
 */
package com.veltatra.backupall.contacts.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltatra.backupall.R;
import com.veltatra.backupall.contacts.model.AccountInfo;

import java.util.ArrayList;

/**
 * AccountAdapter
 * Account adapter for listing accounts. */
public class AccountAdapter extends ArrayAdapter {

    /**
     * Context of activity. */
    private final Context context;

    /**
     * ArrayList of Account objects.*/
    final ArrayList items;


    /**
     * Constructor. */
    public AccountAdapter(Context context,
                          ArrayList items) {
        super(context, R.layout.row_account, items);
        // context must be an Activity, because getView casts it to obtain a LayoutInflater.
        this.context = context;
        this.items = items;
    }

    /**
     * countSelected
     * get selected count. */
    public int countSelected() {
        // Counts by scanning every item on each call, so the result follows the current flags; an
        // empty list gives 0.
        int count = 0;
        for(AccountInfo item : (ArrayList<AccountInfo>) this.items) {
            if (item.isSelected()) {
                count ++;
            }
        }
        return count;
    }

    /**
     * getItems
     * get accounts. */
    public ArrayList getItems() {
        // Returns the adapter's own list, so callers share later selection changes.
        return this.items;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        // holds references to views
        AccountViewHolder holder;

        // row
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater=((Activity)context).getLayoutInflater();
            row = inflater.inflate(R.layout.row_account, parent, false);
            holder = new AccountViewHolder();
            holder.checkBox = (CheckBox)row.findViewById(R.id.chkSelect);
            holder.icon = (ImageView)row.findViewById(R.id.imgAccountType);
            holder.nameView = (TextView) row.findViewById(R.id.txtAccountName);
            holder.typeView = (TextView) row.findViewById(R.id.txtAccountType);
            holder.countView = (TextView) row.findViewById(R.id.txtContactCount);
            holder.container = row.findViewById(R.id.container);

            // set holders into row object
            row.setTag(holder);
        } else {
            // get existing view holders
            holder = (AccountViewHolder) row.getTag();
            // A recycled row keeps the check listener of its previous position; it is cleared so
            // that setChecked below does not write that old position's selection.
            holder.checkBox.setOnCheckedChangeListener(null);
        }


        // save checkbox position in tag
        holder.checkBox.setTag(position);

        // get current account
        AccountInfo item = (AccountInfo) items.get(position);


        // get account name
        holder.nameView.setText(item.getAccountName());
        holder.typeView.setText(item.getAccountType());
        holder.countView.setText(String.valueOf(item.getContactCount()));
        holder.nameView.setSelected(true);

        // Accounts with no icon get the generic account-type drawable, so a recycled row never
        // keeps the previous account's icon.
        if (item.getIcon() != null) {
            holder.icon.setImageDrawable(item.getIcon());
        } else {
            holder.icon.setImageDrawable
                    (ContextCompat.getDrawable(context, R.drawable.ic_account_type));
        }

        // select item checkbox
        holder.checkBox.setChecked(item.isSelected());

        // check listener
        holder.checkBox.setOnCheckedChangeListener
                (new AccountCheckListener(this, position));

        // row click listener
        holder.container.setOnClickListener
                (new AccountClickListener(this, item, position));

        return(row);
    }

}
