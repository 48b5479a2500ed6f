/*
 * Builds one selection over raw contacts not yet flagged deleted that belong to any selected
 * account, then removes the matched rows one at a time by _id. The caller's task gets the match
 * count as its maximum and each loop index as progress, and is polled for cancellation before
 * every row. countSelected sizes the argument array before the where clause is built, so both
 * loops must test isSelected the same way or the array and the placeholders fall out of step.
 */
package com.veltatra.backupall.contacts.io;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.veltatra.backupall.contacts.model.AccountInfo;
import com.veltatra.backupall.task.BackupProgressTask;

import java.util.ArrayList;

/**
 * Deletes the raw contacts of every selected account, reporting progress through the task and
 * stopping early if the task is cancelled.
 */
public class AccountContactsDeleter {
	
	private static int countSelected(ArrayList<AccountInfo> input) {
		
		int selectCount = 0;
		
		for (AccountInfo a : input) {
			if (a.isSelected()) selectCount++;
		}
		
		return selectCount;
		
	}
	
	public static void deleteContacts(BackupProgressTask task, Context context, ArrayList<AccountInfo> accounts) {
		
		// A null or empty list returns before any query, and the task's progress is never touched.
		if (accounts == null || accounts.size() < 1) {
			return;
		}
		
		Uri contactsUri = ContactsContract.RawContacts.CONTENT_URI;
		Cursor countCursor;
		int count;
			
		ContentResolver resolver = context.getContentResolver();
		
		String whereString = ContactsContract.RawContacts.DELETED + " = ? AND (";
		// One slot for the DELETED flag, then a name and a type for each selected account. For
		// example, two selected accounts give 1 + 2 * 2 = 5 args.
		String[] args = new String[(countSelected(accounts) * 2) + 1];
		int counter = 1;
		args[0] = "0";
		
		for (AccountInfo a : accounts) {
			if (a.isSelected()) {
				// Each selected account adds a name and type pair; for accounts A and B the group
				// reads (name = ? AND type = ? OR name = ? AND type = ? ), and AND binding tighter
				// than OR keeps each pair together.
				whereString += ContactsContract.RawContacts.ACCOUNT_NAME + " = ? AND ";
				whereString += ContactsContract.RawContacts.ACCOUNT_TYPE + " = ? OR ";
				args[counter++] = a.getAccountName();
				args[counter++] = a.getAccountType();
			}
		}
		// drop the trailing "OR " and close the account group
		whereString = whereString.substring(0, whereString.length() - 3) + ")";
		countCursor = resolver.query(contactsUri, null, whereString, args, "_id ASC");
		
		if (countCursor == null) {
			return;
		}
		
		// Zero matches closes the cursor and returns without setting a maximum on the task.
		if (countCursor.getCount() < 1) {
			countCursor.close();
			return;
		}
		
		count = countCursor.getCount();
		task.setMaxProgress(count);
		countCursor.moveToFirst();
		
		for (int i = 0; i < count; i++) {
			
			// Cancelling stops before the next row; rows already removed stay removed, and the
			// cursor is still closed below.
			if (task.isCancelled()) {
				break;
			}

			// The id is read as an int and turned back into a string to fill the single ? of the
			// delete clause.
			String[] delArgs = { String.valueOf(countCursor.getInt(countCursor.getColumnIndexOrThrow(ContactsContract.RawContacts._ID))) };
			// With the sync-adapter flag the provider removes the row outright instead of only
			// marking it deleted.
			context.getContentResolver().delete(contactsUri.buildUpon()
					.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build(),
					ContactsContract.RawContacts._ID + " = ?",
                    delArgs);
			// Progress gets the zero-based index, so with 10 matched rows the last update is 9.
			task.updateProgress(i);
			countCursor.moveToNext();
		}
		
		countCursor.close();
		
	}
	
}
