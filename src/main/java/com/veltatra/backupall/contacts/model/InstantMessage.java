/*
 * Messaging-address part of a Contact, holding a type, a label, an address, a protocol string and
 * a custom protocol string.
 */
package com.veltatra.backupall.contacts.model;

public class InstantMessage {
	private int type;
	private String label;
	private String address;
	private String protocol;
	private String customProtocol;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setType(int type) {
		this.type = type;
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

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setCustomProtocol(String customProtocol) {
		this.customProtocol = customProtocol;
	}

	public String getCustomProtocol() {
		return customProtocol;
	}
	
	/**
	 * Equality looks only at type and address: the argument's address must be null or equal this
	 * one's. Protocol, customProtocol and label are ignored, so the same address under two
	 * different protocols counts as one entry when the types match.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null) {
			if (this.getClass() == o.getClass()) {
				InstantMessage myIM = (InstantMessage)o;
				
				if (myIM.getAddress() == null || ((myIM.getAddress().equals("") && "".equals(this.getAddress())) || (myIM.getAddress().equals(this.getAddress())))) {
					if (this.getType() == myIM.getType()) {
						result = true;
					}
				}
			}
			
		}
		return result;
	}
}
