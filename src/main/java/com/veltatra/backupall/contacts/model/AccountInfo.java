/*
 * Mutable bean with no logic of its own: each field is read and written only through its getter
 * and setter, with no checks or copies, so setIcon keeps the caller's Drawable by reference and
 * unset fields stay null, 0 or false. Contact and ContactRef each hold one instance, and
 * Contact.printContact reads only its name and type.
 */
package com.veltatra.backupall.contacts.model;

import android.graphics.drawable.Drawable;

/**
 * Holds one account's name, type, icon and selection flag; contactCount holds the account's contact
 * count, as ContactQueries.countRawContactsForAccount stores it.
 */
public class AccountInfo {
	private int contactCount;
	private String accountName;
	private String accountType;
	private Drawable icon;
	private boolean selected;


	public String getAccountName() {
		return accountName;
	}

	public void setContactCount(int contactCount) {
		this.contactCount = contactCount;
	}


	public void setIcon(Drawable icon) {
		this.icon = icon;
	}


	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public String getAccountType() {
		return accountType;
	}
	
	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public Drawable getIcon() {
		return icon;
	}
	public boolean isSelected() {
		return selected;
	}
	
	public int getContactCount() {
		return contactCount;
	}
}
