/*
 * Writes selected backup contacts back into the Android contacts provider, skipping any that match
 * a contact already on the device. restoreContacts decides for each contact and updates the
 * BackupProgressTask. applyContact turns one contact into a list of ContentProviderOperations
 * built by ContactOperations and applies it in a single applyBatch call.
 */
package com.veltatra.backupall.contacts.io;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;
import android.util.Log;

import com.veltatra.backupall.contacts.model.Contact;
import com.veltatra.backupall.contacts.provider.ContactOperations;
import com.veltatra.backupall.task.BackupProgressTask;

import java.util.ArrayList;

public class ContactsRestorer {

    private static int countSelected(ArrayList<Contact> contacts) {
        int size = 0;
        for (Contact contact : contacts) {
            if (contact.isSelected()) {
                size++;
            }
        }
        return size;
    }

    public static void restoreContacts(Context context, BackupProgressTask task,
                                       ArrayList<Contact> backupContacts,
                                       ArrayList<Contact> existingContacts) {
        Log.v("ContactsRestorer", "restoreContactList");
        // Progress counts only selected backup contacts, and the loop advances it once per
        // selected contact, whether that contact is restored or skipped.
        task.setMaxProgress(countSelected(backupContacts));
        int i = 0;
        for (Contact backupContact : backupContacts) {
            if (task.isCancelled()) {
                break;
            }
            if (!backupContact.isSelected()) {
                continue;
            }
            boolean isExist = false;
            // A backup contact counts as existing when Contact.equals matches any existing
            // contact; a null or empty existing list means every selected contact is restored.
            // Cancelling during this scan also sets isExist, so a half-checked contact is never
            // written.
            if (existingContacts != null && existingContacts.size() > 0) {
                for (Contact exContact : existingContacts) {
                    if (task.isCancelled()) {
                        isExist = true;
                        break;
                    }
                    if (backupContact.equals(exContact)) {
                        isExist = true;
                    }
                }
            }
            if (!isExist) {
                Log.v("ContactsRestorer", "Contact restoring, id : " + backupContact.getId());
                Log.v("ContactsRestorer", "---------------XML---------------------");
                backupContact.printContact();
                Log.v("ContactsRestorer", "---------------EXIST-------------------");
                applyContact(context, backupContact);
            } else {
                Log.d("ContactsRestorer", "Contact is not restoring, id : " + backupContact.getId());
            }
            i++;
            task.updateProgress(i);
        }
    }

    /**
     * The raw contact operation is queued first and the data kinds after it, and applyBatch runs
     * them in list order. Any exception is caught and printed, so one failing contact does not
     * stop restoreContacts from moving on to the next.
     */
    private static void applyContact(Context context, Contact contact) {
        try {
            final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            ContactOperations.addRawContact(operations, contact);
            ContactOperations.addPostalAddresses(operations, contact);
            ContactOperations.addEmails(operations, contact);
            ContactOperations.addEvents(operations, contact);
            ContactOperations.addInstantMessages(operations, contact);
            ContactOperations.addNickname(operations, contact);
            ContactOperations.addNote(operations, contact);
            ContactOperations.addOrganization(operations, contact);
            ContactOperations.addPhones(operations, contact);
            ContactOperations.addPhoto(operations, contact);
            ContactOperations.addRelations(operations, contact);
            ContactOperations.addSipAddresses(operations, contact);
            ContactOperations.addName(operations, contact);
            ContactOperations.addWebsites(operations, contact);

            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
        } catch (Exception t) {
            t.printStackTrace();
        }
    }
}
