/*
 * Collects one contact's parts (name, phones, emails, addresses, events, messaging addresses,
 * websites, relationships, organization, note, nickname, internet call, photo and account) on top
 * of BackupItem, whose inherited getId labels the dump. Callers fill a Contact through the
 * setters, then printContact dumps it and equals decides whether two contacts match. equals chains
 * the part classes' own equals methods, directly for single parts and through ArrayList.equals for
 * lists. Their loose null rules therefore decide what counts as the same contact.
 */
package com.veltatra.backupall.contacts.model;

import android.util.Log;

import com.veltatra.backupall.backup.BackupItem;

import java.util.ArrayList;
import java.util.Iterator;

public class Contact extends BackupItem {
	private PersonName name;
	/**
	 * The lists are raw ArrayLists: the setters accept a list of any element type and the getters
	 * hand it back typed. printContact casts every element to the expected part class, so a list
	 * holding anything else fails there with ClassCastException.
	 */
	private ArrayList groups;
	private ArrayList phones;
	private ArrayList emails;
	private ArrayList addresses;
	private ArrayList events;
	private ArrayList instantMessages;
	private ArrayList websites;
	private ArrayList relationships;
	private Organization organization;
	private String note;
	private InternetCall internetCall;
	private Nickname nickname;
	private AccountInfo account;
	private Photo photo;
	private boolean visible;
	private boolean expanded;

	/**
	 * Dumps every non-null part to standard output for inspection. Only the first line, carrying
	 * getId(), goes to the Android log. Null lists and parts are skipped, and groups and
	 * photo are never printed.
	 */
	public void printContact() {
		Log.v("Contact", "Contact id : " + getId());

		if (name != null) {
			System.out.println("Display Name : " + name.getDisplayName());
			System.out.println("Family Name : " + name.getFamilyName());
			System.out.println("Given Name : " + name.getGivenName());
			System.out.println("Middle Name : " + name.getMiddleName());
			System.out.println("Prefix : " + name.getPrefix());
			System.out.println("Suffix : " + name.getSuffix());
		}

		// Each list is walked with its iterator and every element is cast before its fields print;
		// an empty list prints nothing and a null list is skipped.
		if (addresses != null) {
			Iterator iterator = addresses.iterator();
			while (iterator.hasNext()) {
				PostalAddress myAddress = (PostalAddress) iterator.next();
				System.out.println("Address Formatted Address : "
						+ myAddress.getFormattedAddress());
				System.out.println("Address Label : " + myAddress.getLabel());
				System.out.println("Address Type : " + myAddress.getType());
				System.out.println("Address City : " + myAddress.getCity());
				System.out.println("Address Country : "
						+ myAddress.getCountry());
				System.out.println("Address Neighborhood : "
						+ myAddress.getNeighborhood());
				System.out.println("Address Pobox : " + myAddress.getPobox());
				System.out.println("Address Postcode : "
						+ myAddress.getPostcode());
				System.out.println("Address Region : " + myAddress.getRegion());
				System.out.println("Address Street : " + myAddress.getStreet());
			}
		}

		if (emails != null) {
			Iterator iterator = emails.iterator();
			while (iterator.hasNext()) {
				Email myEmail = (Email) iterator.next();
				System.out.println("Email Address : " + myEmail.getAddress());
				System.out.println("Email Label : " + myEmail.getLabel());
				System.out.println("Email Type : " + myEmail.getType());
			}
		}

		if (events != null) {
			Iterator iterator = events.iterator();
			while (iterator.hasNext()) {
				Event myEvent = (Event) iterator.next();
				System.out.println("Event Start Date : "
						+ myEvent.getStartDate());
				System.out.println("Event Label : " + myEvent.getLabel());
				System.out.println("Event Type : " + myEvent.getType());
			}
		}

		if (instantMessages != null) {
			Iterator iterator = instantMessages.iterator();
			while (iterator.hasNext()) {
				InstantMessage myIM = (InstantMessage) iterator.next();
				System.out.println("Instant Messaging Address : "
						+ myIM.getAddress());
				System.out.println("Instant Messaging Label : "
						+ myIM.getLabel());
				System.out.println("Instant Messaging Type : " + myIM.getType());
				System.out.println("Instant Messaging Protocol : "
						+ myIM.getProtocol());
				System.out.println("Instant Messaging Custom Protocol : "
						+ myIM.getCustomProtocol());
			}
		}

		if (internetCall != null) {
			System.out.println("Internet Call Address : "
					+ internetCall.getAddress());
		}

		if (nickname != null) {
			System.out.println("Nickname Name : " + nickname.getName());
		}

		if (note != null) {
			System.out.println("Note : " + note);
		}

		if (organization != null) {
			System.out.println("Organization Company : "
					+ organization.getCompany());
			System.out
					.println("Organization Title : " + organization.getTitle());
			System.out.println("Organization Company : "
					+ organization.getCompany());
			System.out.println("Organization Department : "
					+ organization.getDepartment());
			System.out.println("Organization Job Description : "
					+ organization.getJobDescription());
			System.out.println("Organization Label : "
					+ organization.getLabel());
			System.out.println("Organization Office Location : "
					+ organization.getOfficeLocation());
			System.out.println("Organization Phonetic Name : "
					+ organization.getPhoneticName());
			System.out.println("Organization Symbol : "
					+ organization.getSymbol());
		}

		if (phones != null) {
			Iterator iterator = phones.iterator();
			while (iterator.hasNext()) {
				Phone myPhone = (Phone) iterator.next();
				System.out.println("Phone Number : " + myPhone.getNumber());
				System.out.println("Phone Label : " + myPhone.getLabel());
				System.out.println("Phone Type : " + myPhone.getType());
			}
		}

		if (relationships != null) {
			Iterator iterator = relationships.iterator();
			while (iterator.hasNext()) {
				Relationship myRelation = (Relationship) iterator.next();
				System.out
						.println("Relationship Name : " + myRelation.getName());
				System.out.println("Relationship Label : "
						+ myRelation.getLabel());
				System.out.println("Relationship Type : "
						+ myRelation.getType());
			}
		}

		if (websites != null) {
			Iterator iterator = websites.iterator();
			while (iterator.hasNext()) {
				Website myWebsite = (Website) iterator.next();
				System.out.println("Website URL : " + myWebsite.getUrl());
				System.out.println("Website Label : " + myWebsite.getLabel());
				System.out.println("Website Type : " + myWebsite.getType());
			}
		}

		// Only the account's name and type print; its icon, contact count and selection flag are
		// left out.
		if (account != null) {
			System.out.println("Account Name : " + account.getAccountName());
			System.out.println("Account Type : "
					+ account.getAccountType());
		}

		System.out.println("-----------------------------------------------------------------------");

	}

	public void setAccount(AccountInfo account) {
		this.account = account;
	}

	public void setNickname(Nickname nickname) {
		this.nickname = nickname;
	}

	public void setOrganization(Organization organization) {
		this.organization = organization;
	}
	
	
	public void setPhoto(Photo photo) {
		this.photo =  photo;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public void setInternetCall(InternetCall internetCall) {
		this.internetCall = internetCall;
	}

	public void setName(PersonName name) {
		this.name = name;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setAddresses(ArrayList addresses) {
		this.addresses = addresses;
	}

	public AccountInfo getAccount() {
		return account;
	}

	public void setEmails(ArrayList emails) {

		this.emails = emails;
	}

	/**
	 * Returns the stored list itself rather than a copy, so a caller that changes it changes this
	 * contact.
	 */
	public ArrayList<PostalAddress> getAddresses() {
		return addresses;
	}

	public void setEvents(ArrayList events) {
		this.events = events;
	}

	public ArrayList<Email> getEmails() {
		return emails;
	}

	public void setInstantMessages(ArrayList instantMessages) {
		this.instantMessages = instantMessages;
	}

	public ArrayList<Event> getEvents() {
		return events;
	}

	public ArrayList<ContactRef> getGroups() {
		return groups;
	}

	public void setPhones(ArrayList phones) {
		this.phones = phones;
	}

	public ArrayList<InstantMessage> getInstantMessages() {
		return instantMessages;
	}

	public void setRelationships(ArrayList relationships) {
		this.relationships = relationships;
	}

	public ArrayList<Phone> getPhones() {
		return phones;
	}

	public void setWebsites(ArrayList websites) {
		this.websites = websites;
	}

	public ArrayList<Relationship> getRelationships() {
		return relationships;
	}

	public ArrayList<Website> getWebsites() {
		return websites;
	}

	public Nickname getNickname() {
		return nickname;
	}

	public Organization getOrganization() {
		return organization;
	}

	public InternetCall getInternetCall() {
		return internetCall;
	}

	public String getNote() {
		return note;
	}

	public PersonName getName() {
		return name;
	}

	public Photo getPhoto() {
		return photo;
	}
	
	/**
	 * Two contacts match only when every compared part passes its nested step below, and the first
	 * failing step leaves result false. id, note, nickname, internetCall, photo, account, groups
	 * and the visible and expanded flags are never compared.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null) {
			if (this.getClass() == o.getClass()) {
				Contact myContact = (Contact) o;
				
				// Name and phones are lenient in both directions: a null name on either side, or a
				// null or empty phone list on either side, skips that check. Otherwise
				// ArrayList.equals needs equal sizes and a pairwise Phone.equals match in order,
				// so [A, B] against [B, A] fails unless A matches B and B matches A.
				if ((this.getName() == null || myContact.getName() == null || this.getName().equals(myContact.getName()))
						&& (this.getPhones() == null || this.getPhones().size() <= 0 || myContact.getPhones() == null || myContact.getPhones().size() <= 0 || this.getPhones().equals(myContact.getPhones()))) {
					// Each Log.v records the last part that passed, so the log shows which part
					// ended a false comparison.
					Log.v("Contact", "passed phone");
					// Emails, and likewise websites, addresses, events and instant messages, pass
					// when this list is null, when this list is empty and the other is null, or
					// when ArrayList.equals holds. With this [e] and the other null,
					// [e].equals(null) is false and the match fails. With this null and the other
					// [e] it passes, and [] against [e] fails.
					if (this.getEmails() == null || (this.getEmails().size() < 1 && myContact.getEmails() == null) || (this.getEmails().equals(myContact.getEmails()))) {
						Log.v("Contact", "passed email");
						if (this.getWebsites() == null || (this.getWebsites().size() < 1 && myContact.getWebsites() == null) || (this.getWebsites().equals(myContact.getWebsites()))) {
							Log.v("Contact", "passed website");
							if (this.getAddresses() == null || (this.getAddresses().size() < 1 && myContact.getAddresses() == null) || (this.getAddresses().equals(myContact.getAddresses()))) {
								Log.v("Contact", "passed address");
								if (this.getEvents() == null || (this.getEvents().size() < 1 && myContact.getEvents() == null) || (this.getEvents().equals(myContact.getEvents()))) {
									Log.v("Contact", "passed event");
									if (this.getInstantMessages() == null || (this.getInstantMessages().size() < 1 && myContact.getInstantMessages() == null) || (this.getInstantMessages().equals(myContact.getInstantMessages()))) {
										Log.v("Contact", "passed im");
										// Organization and, below, relationships pass when either
										// side is null. Unlike phones, an empty relationship list
										// is still compared, so [] against [r] fails.
										if (this.getOrganization() == null || myContact.getOrganization() == null || (this.getOrganization().equals(myContact.getOrganization()))) {
											Log.v("Contact", "passed organization");
											if (this.getRelationships() == null || myContact.getRelationships() == null || (this.getRelationships().equals(myContact.getRelationships()))) {
												Log.v("Contact", "passed relationship");
												result = true;
											}
										}
									}
								}
							}
						}
					}
				}
			}
			
		}
		return result;
	}

}
