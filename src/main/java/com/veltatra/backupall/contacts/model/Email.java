/*
 * Email part of a Contact: an address plus a numeric type and a free label.
 */
package com.veltatra.backupall.contacts.model;

public class Email {
	private int type;
	private String label;
	private String address;

	public String getAddress() {
		return address;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setAddress(String address) {
		this.address = address;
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
	
	/**
	 * Matches another Email when the types are equal and the argument's address is null or equal
	 * to this one's; the label never counts. A null address on the argument matches any address,
	 * so this "a" against an argument with a null address is true, while the reverse is false.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		
		if (o != null) {
			if (this.getClass() == o.getClass()) {
				Email myEmail = (Email)o;
				
				if (myEmail.getAddress() == null || ((myEmail.getAddress().equals("") && "".equals(this.getAddress())) || (myEmail.getAddress().equals(this.getAddress())))) {
					if (this.getType() == myEmail.getType()) {
						result = true;
					}
				}
			}
		}
		
		return result;
	}
}
