package com.veltatra.backupall.contacts.adapters;

import android.widget.CompoundButton;

import com.veltatra.backupall.contacts.model.Contact;

/** ContactCheckListener
 *  contact checkbox listener. */
class ContactCheckListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * owner: contact adapter. */
    final ContactAdapter owner;

    /**
     * int:   position. */
    final int position;

    /**
     * constructor */
    ContactCheckListener(ContactAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every change updates the contact at this listener's position and calls the owner's
        // onListChanged. getView sets the checkbox state before attaching this listener, so binding a
        // row does not trigger it.
        if(isChecked) {
            ((Contact)
                    this.owner.items.get(position)).setSelected(true);
        } else {
            ((Contact)
                    this.owner.items.get(position)).setSelected(false);
        }

        // call owner contact adapter callback listener
        this.owner.callback.onListChanged();
    }

}
