/*
 * All four fields are fixed when the listener is built, so each click acts on the position and
 * holder given then.
 */
package com.veltatra.backupall.contacts.adapters;

import android.view.View;

import com.veltatra.backupall.contacts.model.Contact;

/**
 * Click handler bound to one row. It flips the contact's selection, copies that state to the
 * adapter item at the same position and to the checkbox, then notifies the adapter callback.
 */
class ContactClickListener implements View.OnClickListener {
    final ContactAdapter adapter;
    final Contact item;
    final int position;
    final AccountViewHolder holder;

    ContactClickListener(ContactAdapter adapter, Contact item, int position, AccountViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        item.setSelected(!item.isSelected());

        // Both branches copy item's new state into the adapter entry at position, which must be a
        // Contact or the cast throws; this keeps the two in step even if they are different
        // objects.
        if (item.isSelected()) {
            ((Contact) adapter.items.get(position)).setSelected(true);
        } else {
            ((Contact) adapter.items.get(position)).setSelected(false);
        }

        // The checkbox is set from the model, so the row shows the toggled state without being
        // rebound.
        holder.checkBox.setChecked(item.isSelected());
        // This runs last, so the selected count is recomputed only after the item and the checkbox
        // already show the new state.
        adapter.callback.onListChanged();
    }
}
