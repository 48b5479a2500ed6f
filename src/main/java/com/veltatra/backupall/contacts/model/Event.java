/*
 * Event part of a Contact, holding its start date as an unparsed string beside a numeric type and
 * a label.
 */
package com.veltatra.backupall.contacts.model;

public class Event {
	private int type;
	private String label;
	private String startDate;

	public String getStartDate() {
		return startDate;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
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
	 * Needs equal types and an argument start date that is null or string-equal to this one. Dates
	 * are compared as plain text, so only identical text matches, and the label is ignored.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		
		if (o != null) {
			if (this.getClass() == o.getClass()) {
				Event myEvent = (Event)o;
				
				if (myEvent.getStartDate() == null || ((myEvent.getStartDate().equals("") && "".equals(this.getStartDate())) || (myEvent.getStartDate().equals(this.getStartDate())))) {
					if (this.getType() == myEvent.getType()) {
						result = true;
					}
				}
			}
		}
		
		return result;
	}
}
