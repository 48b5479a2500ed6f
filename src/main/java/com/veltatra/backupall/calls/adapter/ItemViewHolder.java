/*
 * Holds one row's child views, kept in the row's tag so that recycled rows skip findViewById.
 */
package com.veltatra.backupall.calls.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

class ItemViewHolder {
    CheckBox checkBox;
    TextView contactName;
    TextView number;
    TextView duration;
    TextView type;
    TextView date;
    View container;
}
