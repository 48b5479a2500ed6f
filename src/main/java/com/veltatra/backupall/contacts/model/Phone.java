/*
 * Phone-number part of a Contact, with a numeric type and a label.
 */
package com.veltatra.backupall.contacts.model;

public class Phone {
	private final String className = this.getClass().getSimpleName();
	private int type;
	private String label;
	private String number;

	public String getNumber() {
		return number;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setNumber(String number) {
		this.number = number;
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
	 * Equal when the types match and the argument's number is null or textually identical to this
	 * number. Numbers are not normalised, so a space, dash or leading country code is enough to
	 * make two numbers differ. The label is ignored.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null) {
			if (this.getClass() == o.getClass()) {
				Phone myPhone = (Phone)o;
				
				if (myPhone.getNumber() == null || ((myPhone.getNumber().equals("") && "".equals(this.getNumber())) || (myPhone.getNumber().equals(this.getNumber())))) {
					if (this.getType() == myPhone.getType()) {
						result = true;
					}
				}
			}
			
		}
		
		return result;
	}
}
