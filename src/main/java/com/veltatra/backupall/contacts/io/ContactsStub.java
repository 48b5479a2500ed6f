/*
 * Declares an empty public class with no fields or methods.
 */
package com.veltatra.backupall.contacts.io;

public class ContactsStub {
}
