/*
 * Copies a checkbox change into the selection flag of the AccountInfo at the captured position in
 * the owning adapter's list. It neither redraws the list nor notifies anyone, so other code sees
 * the change only when it reads the flags, for example through countSelected.
 */
package com.veltatra.backupall.contacts.adapters;

import android.widget.CompoundButton;

import com.veltatra.backupall.contacts.model.AccountInfo;

/** AccountCheckListener
 *  account checkbox listener. */
class AccountCheckListener
        implements CompoundButton.OnCheckedChangeListener {

    /**
     * owner: account adapter. */
    final AccountAdapter owner;

    /**
     * int:   position. */
    final int position;

    /**
     * constructor */
    AccountCheckListener(AccountAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if(isChecked) {
            ((AccountInfo)
                    this.owner.items.get(position)).setSelected(true);
        } else {
            ((AccountInfo)
                    this.owner.items.get(position)).setSelected(false);
        }
    }

}
