/*
 * Structured name of a Contact, holding the display name, given, middle and family names, prefix,
 * suffix and three phonetic name parts. Each part is an independent string, and nothing here
 * derives the display name from the other parts or keeps them consistent.
 */
package com.veltatra.backupall.contacts.model;

public class PersonName {
	private String displayName;
	private String familyName;
	private String givenName;
	private String middleName;
	private String prefix;
	private String suffix;
	private String phoneticFamilyName;
	private String phoneticGivenName;
	private String phoneticMiddleName;

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getGivenName() {
		return givenName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public void setPhoneticGivenName(String phoneticGivenName) {
		this.phoneticGivenName = phoneticGivenName;
	}

	public String getPhoneticGivenName() {
		return phoneticGivenName;
	}

	public void setPhoneticMiddleName(String phoneticMiddleName) {
		this.phoneticMiddleName = phoneticMiddleName;
	}

	public String getPhoneticMiddleName() {
		return phoneticMiddleName;
	}

	public void setPhoneticFamilyName(String phoneticFamilyName) {
		this.phoneticFamilyName = phoneticFamilyName;
	}

	public String getPhoneticFamilyName() {
		return phoneticFamilyName;
	}
	
	/**
	 * Only displayName decides the match: a null display name on either side matches, otherwise
	 * the two strings must be equal. Given, middle and family names, prefix, suffix and the
	 * phonetic parts are ignored. So display name "Sam" with given name "Sam" equals display name
	 * "Sam" with given name "Samuel". Two names with null display names also match, whatever their
	 * other fields hold.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		
		if (o != null) {
			if (this.getClass() == o.getClass()) {
				PersonName myPerson = (PersonName) o;
				
				if (this.getDisplayName() == null || myPerson.getDisplayName() == null || (this.getDisplayName().equals(myPerson.getDisplayName()))) {
					result=true;
				}
			}
		}
		
		return result;
	}
	
}
