/*
 * Toggles an account's selection when its row is tapped and then redraws the list, so getView
 * binds the row's checkbox again from the new flag.
 */
package com.veltatra.backupall.contacts.adapters;

import android.view.View;

import com.veltatra.backupall.contacts.model.AccountInfo;

/** AccountClickListener
 *  account row click listener. */
class AccountClickListener implements View.OnClickListener {

    /**
     * owner: account adapter. */
    final AccountAdapter owner;

    /**
     * item:  account. */
    final AccountInfo account;

    /**
     * int:   position. */
    final int position;

    /**
     * constructor */
    AccountClickListener(AccountAdapter owner,
                         AccountInfo account,
                         int position) {
        this.owner = owner;
        this.account = account;
        this.position = position;
    }

    /**
     * Example: tapping an unselected account makes it selected, the entry at position is set to
     * true, and the redraw shows its box ticked; a second tap reverses both.
     */
    @Override
    public void onClick(View v) {
        //set account status
        account.setSelected(!account.isSelected());

        if(account.isSelected()) {
            ((AccountInfo)
                    this.owner.items.get(position)).setSelected(true);
        } else {
            ((AccountInfo)
                    this.owner.items.get(position)).setSelected(false);
        }

        // notify data set changed
        this.owner.notifyDataSetChanged();
    }

}
