package com.veltatra.backupall.contacts.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * AccountViewHolder
 * contains views for account row. */
class AccountViewHolder {

    /**
     * CheckBox: checkBox. */
    CheckBox checkBox;

    /**
     * ImageView:image. */
    ImageView icon;

    /**
     * TextView: nameView. */
    TextView nameView;

    /**
     * TextView: typeView. */
    TextView typeView;

    /**
     * TextView: countView. */
    TextView countView;

    /**
     * View:     container. */
    View container;
}
