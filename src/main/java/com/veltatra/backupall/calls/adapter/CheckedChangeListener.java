/*
 * Writes a row checkbox's new state into the entry at the position captured when the row was
 * bound, then tells the adapter's listener so the host refreshes its counts. No redraw is needed,
 * because the checkbox already shows the change.
 */
package com.veltatra.backupall.calls.adapter;

import android.widget.CompoundButton;

import com.veltatra.backupall.calls.model.CallLogEntry;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CallListAdapter adapter;
    final int position;

    CheckedChangeListener(CallListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) ((CallLogEntry) adapter.calls.get(position)).setSelected(true);
        else ((CallLogEntry) adapter.calls.get(position)).setSelected(false);
        adapter.listener.onListChanged();
    }
}
