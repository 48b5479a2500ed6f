/*
 * Relationship part of a Contact: the related person's name, with a numeric type and a label.
 */
package com.veltatra.backupall.contacts.model;

public class Relationship {
	private final String className = this.getClass().getSimpleName();
	private int type;
	private String label;
	private String name;

	public String getName() {
		return name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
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
	 * A match requires equal types and an argument name that is null or equal to this name; the
	 * label is ignored. Contact.equals compares whole relationship lists with ArrayList.equals, so
	 * the order of entries counts there.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o != null) {
			if (this.getClass() == o.getClass()) {
				Relationship myRelation = (Relationship)o;
				
				if (myRelation.getName() == null || ((myRelation.getName().equals("") && "".equals(this.getName())) || (myRelation.getName().equals(this.getName())))) {
					if (this.getType() == myRelation.getType()) {
						result = true;
					}
				}
			}
			
		}
		
		return result;
	}
}
