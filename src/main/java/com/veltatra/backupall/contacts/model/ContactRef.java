/*
 * Read-only id, name and AccountInfo triple; Contact.getGroups types its list with it.
 */
package com.veltatra.backupall.contacts.model;

public class ContactRef {
	private int id;
	private String name;
	private AccountInfo account;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public AccountInfo getAccount() {
		return account;
	}
}
