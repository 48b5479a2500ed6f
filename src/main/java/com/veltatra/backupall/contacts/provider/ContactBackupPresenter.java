/*
 * Restores contacts from a backup file by chaining three background tasks through its own
 * callbacks. readContacts starts a parse of the file, and onParseCompleted keeps the parsed list,
 * marks every entry selected and starts a read of the device contacts. Either read callback that
 * carries on (onReadCompleted or onReadEmpty) then starts a restore with the device contacts and
 * the parsed list. The contacts field is the only state shared between steps, so the device read
 * must follow a completed parse. The remaining callbacks only show a snackbar with the outcome,
 * except onParseEmpty, which just logs.
 */
package com.veltatra.backupall.contacts.provider;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.veltatra.backupall.R;
import com.veltatra.backupall.contacts.model.Contact;
import com.veltatra.backupall.contacts.tasks.ContactReadTask;
import com.veltatra.backupall.contacts.tasks.ContactParseTask;
import com.veltatra.backupall.contacts.tasks.ContactParseListener;
import com.veltatra.backupall.contacts.tasks.RestoreCallback;
import com.veltatra.backupall.contacts.tasks.RestoreContactsTask;
import com.veltatra.backupall.contacts.tasks.ContactReadListener;
import com.veltatra.backupall.util.SnackbarHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class ContactBackupPresenter implements ContactParseListener, ContactReadListener, RestoreCallback {

	/**
	 * Built from getClass(), so a subclass logs under its own runtime class name.
	 */
	private final String tag = getClass().getSimpleName();
	
	private final Context context;
	private final View view;

	/**
	 * Holds the parsed backup entries from onParseCompleted until a read callback passes them to
	 * RestoreContactsTask.
	 */
	private ArrayList contacts;
	
	public ContactBackupPresenter(Context context, View view) {
		super();
		this.context = context;
		this.view = view;
	}
	
	/**
	 * Only starts the chain; every later step is driven by callbacks on this presenter.
	 */
	public void readContacts(String file) {
		new ContactParseTask(context, file, this).execute();
	}
	
	@Override
	public void onReadEmpty() {
		// Passes null for the device contacts; contacts is whatever onParseCompleted last
		// stored, or null if it has not run yet.
		new RestoreContactsTask(context, null, contacts, this).execute();
	}

	@Override
	public void onReadCompleted(ArrayList deviceContacts) {
		SnackbarHelper.showSuccess(context, view, context.getString(R.string.message_contact_read_completed));
		new RestoreContactsTask(context, deviceContacts, contacts, this).execute();
	}

	@Override
	public void onReadCanceled() {
		SnackbarHelper.showWarning(context, view, context.getString(R.string.message_contact_read_canceled));
	}

	@Override
	public void onReadFailed() {
		SnackbarHelper.showError(context, view, context.getString(R.string.message_contact_read_failed));
	}

	@Override
	public void onParseCompleted(ArrayList parsedContacts) {
		SnackbarHelper.showSuccess(context, view, context.getString(R.string.message_contact_parse_completed));
		
		contacts = parsedContacts;
		
		// Every parsed entry is set selected before the device read starts, so the list later
		// passed to the restore arrives fully selected.
		for (Iterator i = contacts.iterator(); i.hasNext();) {
			((Contact) i.next()).setSelected(true);
		}
		
		// The read starts only here, after contacts has been assigned, because both read callbacks
		// pass that field on.
		new ContactReadTask(context, this).execute();
	}

	@Override
	public void onParseCanceled() {
		SnackbarHelper.showWarning(context, view, context.getString(R.string.message_contact_parse_canceled));
	}

	@Override
	public void onParseFailed() {
		SnackbarHelper.showError(context, view, context.getString(R.string.message_contact_parse_failed));
	}

	@Override
	public void onParseEmpty() {
		// An empty parse shows nothing to the user and starts no read task, so the chain ends
		// here.
		Log.e(tag, "onContactParseEmpty()");
	}

	@Override
	public void onRestoreSucceeded() {
		SnackbarHelper.showSuccess(context, view, context.getString(R.string.message_contact_restore_completed));
	}

	@Override
	public void onRestoreCancelled() {
		SnackbarHelper.showWarning(context, view, context.getString(R.string.message_contact_restore_canceled));
	}

	@Override
	public void onRestoreFailed() {
		SnackbarHelper.showError(context, view, context.getString(R.string.message_contact_restore_failed));
	}

	@Override
	public void onRestoreEmpty() {
		SnackbarHelper.showNotice(context, view, context.getString(R.string.message_contact_restore_empty));
	}

}
