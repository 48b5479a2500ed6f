/*
 * Sorts Contact objects for a raw Comparator: a null name or a null display name puts a contact
 * after those that have one, and two display names are compared with String.compareTo, which is
 * case-sensitive.
 */
package com.veltatra.backupall.contacts.io;

import com.veltatra.backupall.contacts.model.Contact;

// orders contacts by display name, contacts without a name last
public class ContactNameComparator implements java.util.Comparator {
    public final int compareNames(Contact c1, Contact c2) {
    	
    	int returnValue = 0;
    	
    	if (c1.getName() == null) {
    		if (c2.getName() == null) {
    			returnValue = 0;
    		} else {
    			returnValue = 1;
    		}
    	} else if (c2.getName() == null) {
    		returnValue = -1;
    	} else if (c1.getName().getDisplayName() == null) {
    		if (c2.getName().getDisplayName() == null) {
    			returnValue = 0;
    		} else {
    			returnValue = 1;
    		}
    	} else if (c2.getName().getDisplayName() == null) {
    		returnValue = -1;
    	} else {
    		// Uppercase sorts before lowercase here, so "Zed" comes before "adam".
    		returnValue = c1.getName().getDisplayName().compareTo(c2.getName().getDisplayName());
    	}
    	
    	return returnValue;
    }

	@Override
	public int compare(Object o1, Object o2) {
		return compareNames((Contact)o1, (Contact)o2);
	}
}
