package com.veltatra.backupall.contacts.adapters;

import android.widget.ImageView;

/**
 * ContactViewHolder
 * contains views for contact row: the account row's check box, name and container, plus the
 * avatar and one icon per data kind. */
class ContactViewHolder extends AccountViewHolder {

    ImageView avatar, addressIcon, eventIcon, imIcon, mailIcon, nicknameIcon, organizationIcon,
            phoneIcon, relationshipIcon, sipIcon, webIcon;
}
