/*
 * Holds view references only, with no logic; whatever binds a contact row must assign each field
 * before it is used, and an unassigned field stays null.
 */
package com.veltatra.backupall.contacts.adapters;

import android.widget.ImageView;

/**
 * ContactViewHolder
 * contains views for contact row: the account row's check box, name and container, plus the
 * avatar and one icon per data kind. */
class ContactViewHolder extends AccountViewHolder {

    ImageView avatar;
    ImageView addressIcon;
    ImageView eventIcon;
    ImageView imIcon;
    ImageView mailIcon;
    ImageView nicknameIcon;
    ImageView organizationIcon;
    ImageView phoneIcon;
    ImageView relationshipIcon;
    ImageView sipIcon;
    ImageView webIcon;
}
