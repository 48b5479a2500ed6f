/*
 * Reads every row of the SIM card address book through the content resolver and turns each row
 * into a Contact holding one phone number and a display name. readContacts walks the cursor once.
 * It reports progress to the given task and stops early if that task is cancelled. buildContact
 * reads only the row the cursor currently points at.
 */
package com.veltatra.backupall.contacts.io;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.veltatra.backupall.contacts.model.Contact;
import com.veltatra.backupall.contacts.model.Phone;
import com.veltatra.backupall.contacts.model.PersonName;
import com.veltatra.backupall.task.BackupProgressTask;

import java.util.ArrayList;

public class SimContactLoader {
	// SIM card address book
	private static final String SIM_URI = "content://icc/adn";

	/**
	 * Reads the "number" and "name" columns of the current row and leaves the cursor where it is.
	 * The contact starts unselected and collapsed, with a list of exactly one phone.
	 */
	private static Contact buildContact(Cursor cur) {
		Contact contact = new Contact();
		contact.setSelected(false);
		contact.setExpanded(false);
		Phone phone = new Phone();
		phone.setNumber(cur.getString(cur.getColumnIndex("number")));
		ArrayList<Phone> phones = new ArrayList<>();
		phones.add(phone);
		contact.setPhones(phones);
		PersonName name = new PersonName();
		name.setDisplayName(cur.getString(cur.getColumnIndex("name")));
		contact.setName(name);
		return contact;
	}

	/**
	 * Returns null when the query gives no cursor or no rows, so callers must check for null and
	 * not only for an empty list. If the task is cancelled, the list holds only the contacts read
	 * before that point.
	 */
	public static ArrayList readContacts(BackupProgressTask task, Context context) {
		ArrayList<Contact> contacts = null;
		Uri uri = Uri.parse(SIM_URI);
		ContentResolver cr = context.getContentResolver();
		Cursor cur = cr.query(uri, null, null, null, null);
		if (cur != null) {
			if (cur.getCount() < 1) {
				cur.close();
			} else {
				contacts = new ArrayList<Contact>();
				int count = cur.getCount();
				task.setMaxProgress(count);
				cur.moveToFirst();
				// Progress goes from 0 to count - 1 against a maximum of count. For example, 3
				// rows report 0, 1 and 2.
				for (int i = 0; i < count && !task.isCancelled(); i++) {
					Contact contact = buildContact(cur);
					contacts.add(contact);
					task.updateProgress(i);
					cur.moveToNext();
				}
				cur.close();
			}
		}
		return contacts;
	}

}
