/*
 * Toggles the selection of a row's entry when its container is tapped. Unlike the checkbox path,
 * it calls notifyDataSetChanged so the row's checkbox redraws to the new state, then calls
 * onListChanged so the host recounts.
 */
package com.veltatra.backupall.calls.adapter;

import android.view.View;

import com.veltatra.backupall.calls.model.CallLogEntry;

class ItemClickListener implements View.OnClickListener {
    final CallLogEntry call;
    final int position;
    final CallListAdapter adapter;

    ItemClickListener(CallListAdapter adapter, CallLogEntry call, int position) {
        this.adapter = adapter;
        this.call = call;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        call.setSelected(!call.isSelected());
        if (call.isSelected()) ((CallLogEntry) adapter.calls.get(position)).setSelected(true);
        else ((CallLogEntry) adapter.calls.get(position)).setSelected(false);
        adapter.notifyDataSetChanged();
        adapter.listener.onListChanged();
    }
}
