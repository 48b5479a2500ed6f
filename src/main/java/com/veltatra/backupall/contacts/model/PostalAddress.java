/*
 * Postal-address part of a Contact: a formatted address next to its separate fields (street, PO
 * box, neighborhood, city, region, postcode, country), plus a numeric type and a label. Nothing
 * here keeps the separate fields in step with the formatted address.
 */
package com.veltatra.backupall.contacts.model;

public class PostalAddress {
	private int type;
	private String label;
	private String formattedAddress;
	private String street;
	private String pobox;
	private String neighborhood;
	private String city;
	private String region;
	private String postcode;
	private String country;

	public String getFormattedAddress() {
		return formattedAddress;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setFormattedAddress(String formattedAddress) {
		this.formattedAddress = formattedAddress;
	}

	public int getType() {
		return type;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getStreet() {
		return street;
	}

	public void setPobox(String pobox) {
		this.pobox = pobox;
	}

	public String getPobox() {
		return pobox;
	}

	public void setNeighborhood(String neighborhood) {
		this.neighborhood = neighborhood;
	}

	public String getNeighborhood() {
		return neighborhood;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getRegion() {
		return region;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountry() {
		return country;
	}
	
	/**
	 * Compares only formattedAddress and type: the argument's formatted address must be null or
	 * equal to this one's. Street, city, postcode and the other separate fields are ignored. So
	 * two addresses with the same formatted text and type but different cities match. Two with
	 * identical separate fields but differently formatted text do not.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null) {
			if (this.getClass() == o.getClass()) {
				PostalAddress myAddress = (PostalAddress)o;
				
				if (myAddress.getFormattedAddress() == null || ((myAddress.getFormattedAddress().equals("") && "".equals(this.getFormattedAddress())) || (myAddress.getFormattedAddress().equals(this.getFormattedAddress())))) {
					if (this.getType() == myAddress.getType()) {
						result = true;
					}
				}
			}
		}
		return result;
	}

}
