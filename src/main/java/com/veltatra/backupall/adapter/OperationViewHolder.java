/*
 * Caches the icon and label views of an OperationAdapter row. The row stores it as its tag.
 */
package com.veltatra.backupall.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class OperationViewHolder {

    ImageView iconView;
    TextView labelView;

}
