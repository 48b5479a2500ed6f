/*
 * Binds a list of Contact objects to rows built from row_contact: a checkbox, an avatar, a display
 * name chosen by fallback and a row of icons showing which kinds of detail each contact has.
 * Selection is stored on each Contact. The check listener attached in getView and the bulk methods
 * here change that flag and then call the ListChangeListener supplied by the owner, so it can
 * refresh whatever depends on the selection. deleteSelected removes contacts by their deleted flag
 * rather than their selected flag.
 */
package com.veltatra.backupall.contacts.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltatra.backupall.R;
import com.veltatra.backupall.ListChangeListener;
import com.veltatra.backupall.contacts.model.Contact;
import com.veltatra.backupall.contacts.model.Email;
import com.veltatra.backupall.contacts.model.Phone;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * ContactAdapter
 * Contact adapter for listing contacts. */
public class ContactAdapter extends ArrayAdapter {

    /**
     * logTag */
    private final String logTag = getClass().getSimpleName();

    /**
     * Context of activity. */
    private final Context context;

    /**
     * ArrayList of Contact objects.*/
    final ArrayList items;

    /**
     * Callback listener notified on selection changes.*/
    final ListChangeListener callback;

    /**
     * Typeface. */
    private static Typeface typeface;

    /**
     * Constructor. */
    public ContactAdapter(Context context,
                          ArrayList items,
                          ListChangeListener callback) {
        super(context, R.layout.row_contact, items);
        this.context = context;
        this.items = items;
        this.callback = callback;
        // typeface is static, so each new adapter loads the font from assets again and replaces
        // the one used by all instances; it is applied to a name view only when that row is first
        // inflated.
        typeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/magdacleanmono-bold.ttf");
    }

    /**
     * countSelected
     * get selected count. */
    public int countSelected() {
        // Scans all items on every call; an empty list gives 0.
        int count = 0;
        for(Contact item : (ArrayList<Contact>) this.items) {
            if(item.isSelected()) {
                count ++;
            }
        }
        return count;
    }

    /**
     * getItems
     * get items. */
    public ArrayList getItems() {
        // Returns the list itself, the same one the listeners and deleteSelected modify.
        return this.items;
    }

    /**
     * Each bulk change redraws the list and then calls onListChanged, so the owner can refresh
     * anything that depends on the selection.
     */
    public void deselectAll() {
        for(Contact item : (ArrayList<Contact>) this.items) {
            item.setSelected(false);
        }
        this.notifyDataSetChanged();
        this.callback.onListChanged();
    }

    public void selectAll() {
        for(Contact item : (ArrayList<Contact>) this.items) {
            item.setSelected(true);
        }
        this.notifyDataSetChanged();
        this.callback.onListChanged();
    }

    /**
     * Flips each contact on its own rather than making all match: with A and B selected and C not,
     * only C ends up selected, and countSelected goes from 2 to 1.
     */
    public void toggleSelection() {
        // toggle selected items
        for(Contact item : (ArrayList<Contact>) this.items) {
            item.setSelected(!item.isSelected());
        }
        this.notifyDataSetChanged();
        this.callback.onListChanged();
    }

    /**
     * Removal goes through the iterator, which avoids the ConcurrentModificationException a
     * removal through the list would cause during this loop. A contact is dropped when isDeleted
     * is true, whatever its selection, and since items is the caller's list, that list shrinks
     * too.
     */
    public void deleteSelected() {
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            Contact item = (Contact) iterator.next();
            if(item.isDeleted()) {
                iterator.remove();
            }
        }

        // notify data set changed
        this.notifyDataSetChanged();
        this.callback.onListChanged();
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        // holds references to views
        ContactViewHolder holder;

        // row
        View row = convertView;
        if (row == null) {
            // The constructor's context is cast to Activity to get its inflater, so the adapter
            // must be created with an Activity.
            LayoutInflater inflater=((Activity)context).getLayoutInflater();
            row = inflater.inflate(R.layout.row_contact, parent, false);
            holder = new ContactViewHolder();
            holder.checkBox = (CheckBox)row.findViewById(R.id.chkSelect);
            holder.avatar = (ImageView)row.findViewById(R.id.imgAvatar);
            holder.nameView = (TextView) row.findViewById(R.id.txtName);
            holder.container = row.findViewById(R.id.container);


            // Each detail icon is looked up once per inflated row and later switched between
            // VISIBLE and INVISIBLE, never GONE, so the icons keep fixed slots in every row.
            holder.addressIcon = (ImageView) row.findViewById(R.id.imgAddress);
            holder.eventIcon = (ImageView) row.findViewById(R.id.imgEvent);
            holder.imIcon = (ImageView) row.findViewById(R.id.imgIm);
            holder.mailIcon = (ImageView) row.findViewById(R.id.imgMail);
            holder.nicknameIcon = (ImageView) row.findViewById(R.id.imgNickname);
            holder.organizationIcon = (ImageView) row.findViewById(R.id.imgOrganization);
            holder.phoneIcon = (ImageView) row.findViewById(R.id.imgPhone);
            holder.relationshipIcon = (ImageView) row.findViewById(R.id.imgRelationship);
            holder.sipIcon = (ImageView) row.findViewById(R.id.imgSip);
            holder.webIcon = (ImageView) row.findViewById(R.id.imgWeb);

            // name style
            holder.nameView.setTypeface(typeface);
            holder.nameView.setSelected(true);

            // save holders into row object
            row.setTag(holder);
        } else {
            // get existing view holders
            holder = (ContactViewHolder) row.getTag();
            // A recycled row still holds the listener for its old position. It is removed so that
            // setChecked below does not change the previous contact or call onListChanged.
            holder.checkBox.setOnCheckedChangeListener(null);
        }


        // save checkbox position in tag
        holder.checkBox.setTag(position);

        // get current contact
        Contact item = (Contact) items.get(position);


        // get contact name
        if(item.getName() == null) {
            // Name fallback order: no name shows "unknown" in red, then the given name, then the
            // family name. After that come the first email and the first phone number, both shown
            // in amber. A row with none of these shows "unknown" in red as well.
            holder.nameView.setText(context.getString(R.string.unknown));
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.md_red_500));
        } else if(item.getName().getGivenName() != null &&
                !item.getName().getGivenName().equals("")) {
            holder.nameView.setText(item.getName().getGivenName());
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.md_white_1000_75));
        } else if(item.getName().getFamilyName() != null &&
                !item.getName().getFamilyName().equals("")) {
            holder.nameView.setText(item.getName().getFamilyName());
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.md_white_1000_75));
        } else if(item.getEmails() != null &&
                item.getEmails().size() > 0) {
            // Unlike the phone branch, the email branch checks only that the list is not empty,
            // not the address it shows.
            holder.nameView.setText(((Email) item.getEmails().get(0)).getAddress());
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.md_amber_500));
        } else if(item.getPhones() != null &&
                item.getPhones().size() > 0 &&
                ((Phone) item.getPhones().get(0)).getNumber() != null &&
                !((Phone) item.getPhones().get(0)).getNumber().equals("")) {
            // Only the first phone is tried: a contact whose first phone has an empty number falls
            // through to the red unknown text even if a later phone has a number.
            holder.nameView.setText(((Phone) item.getPhones().get(0)).getNumber());
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.md_amber_500));
        } else {
            holder.nameView.setText(context.getString(R.string.unknown));
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.md_red_500));
        }

        // select item checkbox
        holder.checkBox.setChecked(item.isSelected());

        // check listener
        holder.checkBox.setOnCheckedChangeListener
                (new ContactCheckListener(this, position));

        // row click listener
        holder.container.setOnClickListener
                (new ContactClickListener(this, item, position, holder));

        // address icon
        if(item.getAddresses() != null &&
                item.getAddresses().size() > 0) {
            holder.addressIcon.setVisibility(View.VISIBLE);
        } else {
            holder.addressIcon.setVisibility(View.INVISIBLE);
        }

        // email icon
        if(item.getEmails() != null &&
                item.getEmails().size() > 0) {
            holder.mailIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mailIcon.setVisibility(View.INVISIBLE);
        }

        // event icon
        if(item.getEvents() != null &&
                item.getEvents().size() > 0) {
            holder.eventIcon.setVisibility(View.VISIBLE);
        } else {
            holder.eventIcon.setVisibility(View.INVISIBLE);
        }

        // instant message icon
        if(item.getInstantMessages() != null &&
                item.getInstantMessages().size() > 0) {
            holder.imIcon.setVisibility(View.VISIBLE);
        } else {
            holder.imIcon.setVisibility(View.INVISIBLE);
        }

        // nickname icon
        if(item.getNickname() != null &&
                !item.getNickname().getName().equals("")) {
            // This check compares the nickname's name with the empty string, so a nickname object
            // with an empty name shows no icon.
            holder.nicknameIcon.setVisibility(View.VISIBLE);
        } else {
            holder.nicknameIcon.setVisibility(View.INVISIBLE);
        }

        // organization icon
        if(item.getOrganization() != null) {
            // The organization and internet-call icons depend only on the object being non-null,
            // with no check of its contents.
            holder.organizationIcon.setVisibility(View.VISIBLE);
        } else {
            holder.organizationIcon.setVisibility(View.INVISIBLE);
        }

        // phone icon
        if(item.getPhones() != null &&
                item.getPhones().size() > 0) {
            holder.phoneIcon.setVisibility(View.VISIBLE);
        } else {
            holder.phoneIcon.setVisibility(View.INVISIBLE);
        }

        // relationship icon
        if(item.getRelationships() != null &&
                item.getRelationships().size() > 0) {
            holder.relationshipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.relationshipIcon.setVisibility(View.INVISIBLE);
        }

        // sip icon
        if(item.getInternetCall() != null) {
            holder.sipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.sipIcon.setVisibility(View.INVISIBLE);
        }

        // website icon
        if(item.getWebsites() != null &&
                item.getWebsites().size() > 0) {
            holder.webIcon.setVisibility(View.VISIBLE);
        } else {
            holder.webIcon.setVisibility(View.INVISIBLE);
        }

        // set contact avatar
        if(item.getPhoto() == null ||
                item.getPhoto().getBitmap() == null) {
            // The placeholder is decoded from resources on every bind of a contact without a
            // photo, and a photo object that holds no bitmap gets the same placeholder.
            holder.avatar.setImageBitmap(
                    BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_contact_unknown));
        } else {
            holder.avatar.setImageBitmap(item.getPhoto().getBitmap());
        }

        return(row);
    }

}
