/*
 * Static helpers that read the Android contacts provider, either counting RawContacts rows or
 * loading one kind of data for a single raw contact id. Each load method queries
 * ContactsContract.Data with a selection on raw contact id and MIME type, copies the columns it
 * needs into a model object, closes the cursor and returns the result. A load method returns null
 * when the query gives no cursor or no rows, and the list loaders never return an empty list.
 * Single-value loaders read only the first matching row. Methods keep no shared state and can be
 * called in any order with any Context that can query contacts.
 */
package com.veltatra.backupall.contacts.provider;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore;

import com.veltatra.backupall.contacts.model.AccountInfo;
import com.veltatra.backupall.contacts.model.Email;
import com.veltatra.backupall.contacts.model.Event;
import com.veltatra.backupall.contacts.model.InstantMessage;
import com.veltatra.backupall.contacts.model.Nickname;
import com.veltatra.backupall.contacts.model.Organization;
import com.veltatra.backupall.contacts.model.Phone;
import com.veltatra.backupall.contacts.model.Photo;
import com.veltatra.backupall.contacts.model.PostalAddress;
import com.veltatra.backupall.contacts.model.Relationship;
import com.veltatra.backupall.contacts.model.InternetCall;
import com.veltatra.backupall.contacts.model.PersonName;
import com.veltatra.backupall.contacts.model.Website;

import java.io.InputStream;
import java.util.ArrayList;

public class ContactQueries {

	/**
	 * Counts raw contacts whose DELETED flag is 0, taking the number from cursor.getCount(); a
	 * null cursor yields 0.
	 */
	public static int countRawContacts(Context context) {
		int count = 0;
		
		Uri contentUri = ContactsContract.RawContacts.CONTENT_URI;
		ContentResolver resolver = context.getContentResolver();

		// A null projection fetches every column even though only the row count is used.
		Cursor cursor = resolver.query(contentUri, null,
				RawContacts.DELETED + " = ?", new String[] { "0" }, null);

		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}

		return count;
	}
	
	/**
	 * Returns nothing; the count of non-deleted raw contacts whose account name and account type
	 * both match accountInfo is written back into accountInfo itself.
	 */
	public static void countRawContactsForAccount(Context context,
			AccountInfo accountInfo) {
		int count = 0;
		
		Uri contentUri = ContactsContract.RawContacts.CONTENT_URI;
		ContentResolver resolver = context.getContentResolver();

		Cursor cursor = resolver.query(contentUri, null,
				RawContacts.DELETED + " = ? AND "
						+ RawContacts.ACCOUNT_NAME + " = ? AND "
						+ RawContacts.ACCOUNT_TYPE + " = ? ",
				new String[] { "0", accountInfo.getAccountName(),
						accountInfo.getAccountType() }, null);

		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}

		// The count is stored on the account even when the query failed
		accountInfo.setContactCount(count);
	}
	

	/**
	 * Same query as countRawContacts but with DELETED = 1, so it counts rows that are flagged as
	 * deleted yet still present in RawContacts.
	 */
	public static int countDeletedContacts(Context context) {
		int count = 0;
		
		Uri contentUri = ContactsContract.RawContacts.CONTENT_URI;
		ContentResolver resolver = context.getContentResolver();

		Cursor cursor = resolver.query(contentUri, null,
				RawContacts.DELETED + " = ?", new String[] { "1" }, null);

		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}

		return count;
	}

	/**
	 * Finds the raw contact by _ID and copies the account name and type from its first row;
	 * returns null when the cursor is null or no row has that id.
	 */
	public static AccountInfo loadAccountInfo(Context context, int rawContactId) {
		AccountInfo accountInfo = null;

		Uri contentUri = ContactsContract.RawContacts.CONTENT_URI;
		ContentResolver resolver = context.getContentResolver();

		Cursor cursor = resolver.query(contentUri, null, RawContacts._ID
				+ " = ?", new String[] { String.valueOf(rawContactId) }, null);

		if (cursor != null) {
			// The cursor is closed before this early return, so no path leaves it open.
			if (cursor.getCount() < 1) {
				cursor.close();
				return accountInfo;
			}
			cursor.moveToFirst();

			accountInfo = new AccountInfo();
			accountInfo.setAccountName(cursor.getString(cursor
					.getColumnIndex(RawContacts.ACCOUNT_NAME)));
			accountInfo.setAccountType(cursor.getString(cursor
					.getColumnIndex(RawContacts.ACCOUNT_TYPE)));

			cursor.close();

		}
		
		return accountInfo;
	}
	
	/**
	 * Builds one PostalAddress per matching Data row, in cursor order. No rows gives null rather
	 * than an empty list, so callers must test for null before iterating.
	 */
	public static ArrayList loadPostalAddresses(Context context, int rawContactId) {
		ArrayList postalAddresses = null;

		Uri contentUri = ContactsContract.Data.CONTENT_URI;
		ContentResolver resolver = context.getContentResolver();

		Cursor cursor = resolver.query(contentUri, null,
				ContactsContract.Data.RAW_CONTACT_ID + " = ? AND "
						+ ContactsContract.Data.MIMETYPE + " = ?",
				new String[] { String.valueOf(rawContactId),
						StructuredPostal.CONTENT_ITEM_TYPE }, null);

		if (cursor != null) {
			if (cursor.getCount() < 1) {
				cursor.close();
				return postalAddresses;
			}
			
			// The list is created only once at least one row is known to exist, which is what
			// makes null the empty result.
			postalAddresses = new ArrayList();
			
			cursor.moveToFirst();
			// moveToFirst followed by an isAfterLast check visits each row once; moveToNext at the
			// end of the body advances, and leaving it out would loop forever.
			while (!cursor.isAfterLast()) {
				PostalAddress postalAddress = new PostalAddress();
				postalAddress.setFormattedAddress(cursor.getString(cursor
						.getColumnIndex(StructuredPostal.FORMATTED_ADDRESS)));
				postalAddress.setType(cursor.getInt(cursor
						.getColumnIndex(StructuredPostal.TYPE)));
				// LABEL is read only for TYPE_CUSTOM rows; for any other type this method leaves
				// the label unset. The same rule is used for every typed kind below.
				if (postalAddress.getType() == StructuredPostal.TYPE_CUSTOM) {
					postalAddress.setLabel(cursor.getString(cursor
							.getColumnIndex(StructuredPostal.LABEL)));
				}
				// The structured parts are copied alongside the formatted address, each possibly
				// null, and none is derived from another.
				postalAddress.setCity(cursor.getString(cursor
						.getColumnIndex(StructuredPostal.CITY)));
				postalAddress.setCountry(cursor.getString(cursor
						.getColumnIndex(StructuredPostal.COUNTRY)));
				postalAddress.setNeighborhood(cursor.getString(cursor
						.getColumnIndex(StructuredPostal.NEIGHBORHOOD)));
				postalAddress.setPobox(cursor.getString(cursor
						.getColumnIndex(StructuredPostal.POBOX)));
				postalAddress.setPostcode(cursor.getString(cursor
						.getColumnIndex(StructuredPostal.POSTCODE)));
				postalAddress.setRegion(cursor.getString(cursor
						.getColumnIndex(StructuredPostal.REGION)));
				postalAddress.setStreet(cursor.getString(cursor
						.getColumnIndex(StructuredPostal.STREET)));

				postalAddresses.add(postalAddress);

				cursor.moveToNext();
			}

			cursor.close();

		}

		return postalAddresses;
	}
	
	/**
	 * Same row-per-item pattern as loadPostalAddresses, applied to email rows, with the same null
	 * result for zero rows.
	 */
	public static ArrayList loadEmailAddresses(Context context, int rawContactId) {
		ArrayList emails = null;

		Uri contentUri = ContactsContract.Data.CONTENT_URI;
		ContentResolver resolver = context.getContentResolver();

		Cursor cursor = resolver.query(contentUri, null,
				ContactsContract.Data.RAW_CONTACT_ID + " = ? AND "
						+ ContactsContract.Data.MIMETYPE + " = ?",
				new String[] { String.valueOf(rawContactId),
						CommonDataKinds.Email.CONTENT_ITEM_TYPE }, null);

		if (cursor != null) {
			if (cursor.getCount() < 1) {
				cursor.close();
				return emails;
			}
			
			emails = new ArrayList();
			
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Email email = new Email();
				email.setAddress(cursor.getString(cursor
						.getColumnIndex(CommonDataKinds.Email.ADDRESS)));
				email.setType(cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Email.TYPE)));
				if (email.getType() == CommonDataKinds.Email.TYPE_CUSTOM) {
					email.setLabel(cursor.getString(cursor
							.getColumnIndex(CommonDataKinds.Email.LABEL)));
				}

				emails.add(email);

				cursor.moveToNext();
			}

			cursor.close();

		}

		return emails;
	}
	
	/**
	 * START_DATE is copied as the provider's string without parsing, so whatever date format was
	 * stored passes through unchanged.
	 */
	public static ArrayList loadEvents(Context context, int rawContactId) {
		ArrayList events = null;

		Uri contentUri = ContactsContract.Data.CONTENT_URI;
		ContentResolver resolver = context.getContentResolver();

		Cursor cursor = resolver.query(contentUri, null,
				ContactsContract.Data.RAW_CONTACT_ID + " = ? AND "
						+ ContactsContract.Data.MIMETYPE + " = ?",
				new String[] { String.valueOf(rawContactId),
						CommonDataKinds.Event.CONTENT_ITEM_TYPE }, null);

		if (cursor != null) {
			if (cursor.getCount() < 1) {
				cursor.close();
				return events;
			}
			
			events = new ArrayList();
			
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Event event = new Event();
				event.setStartDate(cursor.getString(cursor
						.getColumnIndex(CommonDataKinds.Event.START_DATE)));
				event.setType(cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Event.TYPE)));
				if (event.getType() == CommonDataKinds.Event.TYPE_CUSTOM) {
					event.setLabel(cursor.getString(cursor
							.getColumnIndex(CommonDataKinds.Event.LABEL)));
				}

				events.add(event);

				cursor.moveToNext();
			}

			cursor.close();

		}

		return events;
	}
	
	/**
	 * The address comes from Im.DATA. PROTOCOL and CUSTOM_PROTOCOL are both read as strings on
	 * every row, whichever protocol value is present.
	 */
	public static ArrayList loadInstantMessages(Context context, int rawContactId) {
		ArrayList instantMessages = null;

		Uri contentUri = ContactsContract.Data.CONTENT_URI;
		ContentResolver resolver = context.getContentResolver();

		Cursor cursor = resolver.query(contentUri, null,
				ContactsContract.Data.RAW_CONTACT_ID + " = ? AND "
						+ ContactsContract.Data.MIMETYPE + " = ?",
				new String[] { String.valueOf(rawContactId),
						Im.CONTENT_ITEM_TYPE }, null);

		if (cursor != null) {
			if (cursor.getCount() < 1) {
				cursor.close();
				return instantMessages;
			}
			
			instantMessages = new ArrayList();
			
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				InstantMessage instantMessage = new InstantMessage();
				instantMessage.setAddress(cursor.getString(cursor
						.getColumnIndex(Im.DATA)));
				instantMessage.setType(cursor.getInt(cursor
						.getColumnIndex(Im.TYPE)));
				if (instantMessage.getType() == Im.TYPE_CUSTOM) {
					instantMessage.setLabel(cursor.getString(cursor
							.getColumnIndex(Im.LABEL)));
				}
				instantMessage.setProtocol(cursor.getString(cursor
						.getColumnIndex(Im.PROTOCOL)));
				instantMessage.setCustomProtocol(cursor.getString(cursor
						.getColumnIndex(Im.CUSTOM_PROTOCOL)));

				instantMessages.add(instantMessage);

				cursor.moveToNext();
			}

			cursor.close();

		}

		return instantMessages;
	}
	
	/**
	 * Reads only the first nickname row. A null or empty NAME makes the method return null, so a
	 * blank nickname is dropped instead of being kept with only a type.
	 */
	public static Nickname loadNickname(Context context, int rawContactId) {
		Nickname nickname = null;

		Uri contentUri = ContactsContract.Data.CONTENT_URI;
		ContentResolver resolver = context.getContentResolver();

		Cursor cursor = resolver.query(contentUri, null,
				ContactsContract.Data.RAW_CONTACT_ID + " = ? AND "
						+ ContactsContract.Data.MIMETYPE + " = ?",
				new String[] { String.valueOf(rawContactId),
						CommonDataKinds.Nickname.CONTENT_ITEM_TYPE }, null);

		if (cursor != null) {
			if (cursor.getCount() < 1) {
				cursor.close();
				return nickname;
			}

			cursor.moveToFirst();

			nickname = new Nickname();
			nickname.setName(cursor.getString(cursor
					.getColumnIndex(CommonDataKinds.Nickname.NAME)));
			
			// This blank check runs before TYPE is read, and the cursor is closed on this path as
			// well.
			if(nickname.getName() == null || nickname.getName().equals("")) {
				nickname = null;
				cursor.close();
				return nickname;
			}
			
			nickname.setType(cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Nickname.TYPE)));
			if (nickname.getType() == CommonDataKinds.Nickname.TYPE_CUSTOM) {
				nickname.setLabel(cursor.getString(cursor
						.getColumnIndex(CommonDataKinds.Nickname.LABEL)));
			}

			cursor.close();

		}

		return nickname;
	}
	
	/**
	 * Returns the NOTE column of the first note row, which may itself be null, so a null result
	 * can mean no cursor, no row or an empty note.
	 */
	public static String loadNote(Context context, int rawContactId) {
		String note = null;

		Uri contentUri = ContactsContract.Data.CONTENT_URI;
		ContentResolver resolver = context.getContentResolver();

		Cursor cursor = resolver.query(contentUri, null,
				ContactsContract.Data.RAW_CONTACT_ID + " = ? AND "
						+ ContactsContract.Data.MIMETYPE + " = ?",
				new String[] { String.valueOf(rawContactId),
						Note.CONTENT_ITEM_TYPE }, null);

		if (cursor != null) {
			if (cursor.getCount() < 1) {
				cursor.close();
				return note;
			}

			cursor.moveToFirst();

			note = cursor.getString(cursor.getColumnIndex(Note.NOTE));

			cursor.close();

		}

		return note;
	}
	
	/**
	 * Reads only the first organization row and copies every field as it stands, with no blank
	 * check, so an organization whose fields are all null is still returned as an object.
	 */
	public static Organization loadOrganization(Context context, int rawContactId) {
		Organization organization = null;

		Uri contentUri = ContactsContract.Data.CONTENT_URI;
		ContentResolver resolver = context.getContentResolver();

		Cursor cursor = resolver.query(contentUri, null,
				ContactsContract.Data.RAW_CONTACT_ID + " = ? AND "
						+ ContactsContract.Data.MIMETYPE + " = ?",
				new String[] { String.valueOf(rawContactId),
						CommonDataKinds.Organization.CONTENT_ITEM_TYPE }, null);

		if (cursor != null) {
			if (cursor.getCount() < 1) {
				cursor.close();
				return organization;
			}

			cursor.moveToFirst();

			organization = new Organization();
			organization.setCompany(cursor.getString(cursor
					.getColumnIndex(CommonDataKinds.Organization.COMPANY)));
			organization.setType(cursor.getInt(cursor
					.getColumnIndex(CommonDataKinds.Organization.TYPE)));
			if (organization.getType() == CommonDataKinds.Organization.TYPE_CUSTOM) {
				organization.setLabel(cursor.getString(cursor
						.getColumnIndex(CommonDataKinds.Organization.LABEL)));
			}
			organization.setTitle(cursor.getString(cursor
					.getColumnIndex(CommonDataKinds.Organization.TITLE)));
			organization.setDepartment(cursor.getString(cursor
					.getColumnIndex(CommonDataKinds.Organization.DEPARTMENT)));
			organization.setJobDescription(cursor.getString(cursor
					.getColumnIndex(CommonDataKinds.Organization.JOB_DESCRIPTION)));
			organization.setOfficeLocation(cursor.getString(cursor
					.getColumnIndex(CommonDataKinds.Organization.OFFICE_LOCATION)));
			organization.setPhoneticName(cursor.getString(cursor
					.getColumnIndex(CommonDataKinds.Organization.PHONETIC_NAME)));
			organization.setSymbol(cursor.getString(cursor
					.getColumnIndex(CommonDataKinds.Organization.SYMBOL)));

			cursor.close();

		}

		return organization;
	}
	
	/**
	 * The number is read from Phone.DATA, the generic data column, which for phone rows holds the
	 * number; one Phone object is built per row.
	 */
	public static ArrayList loadPhoneNumbers(Context context, int rawContactId) {
		ArrayList phoneNumbers = null;

		Uri contentUri = ContactsContract.Data.CONTENT_URI;
		ContentResolver resolver = context.getContentResolver();

		Cursor cursor = resolver.query(contentUri, null,
				ContactsContract.Data.RAW_CONTACT_ID + " = ? AND "
						+ ContactsContract.Data.MIMETYPE + " = ?",
				new String[] { String.valueOf(rawContactId),
						CommonDataKinds.Phone.CONTENT_ITEM_TYPE }, null);

		if (cursor != null) {
			if (cursor.getCount() < 1) {
				cursor.close();
				return phoneNumbers;
			}
			
			phoneNumbers = new ArrayList();
			
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Phone phoneNumber = new Phone();
				phoneNumber.setNumber(cursor.getString(cursor
						.getColumnIndex(CommonDataKinds.Phone.DATA)));
				phoneNumber.setType(cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Phone.TYPE)));
				if (phoneNumber.getType() == CommonDataKinds.Phone.TYPE_CUSTOM) {
					phoneNumber.setLabel(cursor.getString(cursor
							.getColumnIndex(CommonDataKinds.Phone.LABEL)));
				}

				phoneNumbers.add(phoneNumber);

				cursor.moveToNext();
			}

			cursor.close();

		}

		return phoneNumbers;
	}
	
	/**
	 * Same pattern for relation rows: the related name, its type and, for TYPE_CUSTOM only, the
	 * label.
	 */
	public static ArrayList loadRelations(Context context, int rawContactId) {
		ArrayList relations = null;

		Uri contentUri = ContactsContract.Data.CONTENT_URI;
		ContentResolver resolver = context.getContentResolver();

		Cursor cursor = resolver.query(contentUri, null,
				ContactsContract.Data.RAW_CONTACT_ID + " = ? AND "
						+ ContactsContract.Data.MIMETYPE + " = ?",
				new String[] { String.valueOf(rawContactId),
						Relation.CONTENT_ITEM_TYPE }, null);

		if (cursor != null) {
			if (cursor.getCount() < 1) {
				cursor.close();
				return relations;
			}
			
			relations = new ArrayList();
			
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Relationship relation = new Relationship();
				relation.setName(cursor.getString(cursor
						.getColumnIndex(Relation.NAME)));
				relation.setType(cursor.getInt(cursor.getColumnIndex(Relation.TYPE)));
				if (relation.getType() == Relation.TYPE_CUSTOM) {
					relation.setLabel(cursor.getString(cursor
							.getColumnIndex(Relation.LABEL)));
				}

				relations.add(relation);

				cursor.moveToNext();
			}

			cursor.close();

		}

		return relations;
	}
	
	/**
	 * First SIP row only; like loadNickname, a null or empty address makes the method return null
	 * before the type is read.
	 */
	public static InternetCall loadSipAddress(Context context, int rawContactId) {
		InternetCall sipAddress = null;

		Uri contentUri = ContactsContract.Data.CONTENT_URI;
		ContentResolver resolver = context.getContentResolver();

		Cursor cursor = resolver.query(contentUri, null,
				ContactsContract.Data.RAW_CONTACT_ID + " = ? AND "
						+ ContactsContract.Data.MIMETYPE + " = ?",
				new String[] { String.valueOf(rawContactId),
						CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE }, null);

		if (cursor != null) {
			if (cursor.getCount() < 1) {
				cursor.close();
				return sipAddress;
			}

			cursor.moveToFirst();

			sipAddress = new InternetCall();
			sipAddress.setAddress(cursor.getString(cursor
					.getColumnIndex(CommonDataKinds.SipAddress.SIP_ADDRESS)));
			
			if(sipAddress.getAddress() == null || sipAddress.getAddress().equals("")) {
				sipAddress = null;
				cursor.close();
				return sipAddress;
			}
			
			sipAddress.setType(cursor.getInt(cursor
					.getColumnIndex(CommonDataKinds.SipAddress.TYPE)));
			if (sipAddress.getType() == CommonDataKinds.SipAddress.TYPE_CUSTOM) {
				sipAddress.setLabel(cursor.getString(cursor
						.getColumnIndex(CommonDataKinds.SipAddress.LABEL)));
			}

			cursor.close();

		}

		return sipAddress;
	}
	
	/**
	 * Copies the display, structured and phonetic name parts from the first StructuredName row;
	 * parts the provider leaves null stay null, and there is no blank check.
	 */
	public static PersonName loadName(Context context, int rawContactId) {
		PersonName name = null;

		Uri contentUri = ContactsContract.Data.CONTENT_URI;
		ContentResolver resolver = context.getContentResolver();

		Cursor cursor = resolver.query(contentUri, null,
				ContactsContract.Data.RAW_CONTACT_ID + " = ? AND "
						+ ContactsContract.Data.MIMETYPE + " = ?",
				new String[] { String.valueOf(rawContactId),
						StructuredName.CONTENT_ITEM_TYPE }, null);

		if (cursor != null) {
			if (cursor.getCount() < 1) {
				cursor.close();
				return name;
			}

			cursor.moveToFirst();

			name = new PersonName();
			name.setDisplayName(cursor.getString(cursor
					.getColumnIndex(StructuredName.DISPLAY_NAME)));
			name.setFamilyName(cursor.getString(cursor
					.getColumnIndex(StructuredName.FAMILY_NAME)));
			name.setGivenName(cursor.getString(cursor
					.getColumnIndex(StructuredName.GIVEN_NAME)));
			name.setMiddleName(cursor.getString(cursor
					.getColumnIndex(StructuredName.MIDDLE_NAME)));
			name.setPrefix(cursor.getString(cursor
					.getColumnIndex(StructuredName.PREFIX)));
			name.setSuffix(cursor.getString(cursor
					.getColumnIndex(StructuredName.SUFFIX)));
			name.setPhoneticGivenName(cursor.getString(cursor
					.getColumnIndex(StructuredName.PHONETIC_GIVEN_NAME)));
			name.setPhoneticFamilyName(cursor.getString(cursor
					.getColumnIndex(StructuredName.PHONETIC_FAMILY_NAME)));
			name.setPhoneticMiddleName(cursor.getString(cursor
					.getColumnIndex(StructuredName.PHONETIC_MIDDLE_NAME)));

			cursor.close();

		}

		return name;
	}
	
	/**
	 * One Website per row, with the URL and type, and the label only for TYPE_CUSTOM rows.
	 */
	public static ArrayList loadWebsites(Context context, int rawContactId) {
		ArrayList websites = null;

		Uri contentUri = ContactsContract.Data.CONTENT_URI;
		ContentResolver resolver = context.getContentResolver();

		Cursor cursor = resolver.query(contentUri, null,
				ContactsContract.Data.RAW_CONTACT_ID + " = ? AND "
						+ ContactsContract.Data.MIMETYPE + " = ?",
				new String[] { String.valueOf(rawContactId),
						CommonDataKinds.Website.CONTENT_ITEM_TYPE }, null);

		if (cursor != null) {
			if (cursor.getCount() < 1) {
				cursor.close();
				return websites;
			}
			
			websites = new ArrayList();
			
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Website website = new Website();
				website.setUrl(cursor.getString(cursor
						.getColumnIndex(CommonDataKinds.Website.URL)));
				website.setType(cursor.getInt(cursor.getColumnIndex(CommonDataKinds.Website.TYPE)));
				if (website.getType() == CommonDataKinds.Website.TYPE_CUSTOM) {
					website.setLabel(cursor.getString(cursor
							.getColumnIndex(CommonDataKinds.Website.LABEL)));
				}

				websites.add(website);

				cursor.moveToNext();
			}

			cursor.close();

		}

		return websites;
	}
	
	/**
	 * Never returns null: the Photo is always created, and a missing photo or a failed load shows
	 * only as a null bitmap, so callers must check the bitmap and not the returned object.
	 */
	public static Photo loadPhoto(Context context, int rawContactId) {
		Photo photo = new Photo();
		photo.setBitmap(loadPhotoBitmap(context, rawContactId));
		return photo;
	}
	
	/**
	 * Chooses its path by platform level: from HONEYCOMB on, it finds the Photo data row and loads
	 * its PHOTO_URI through MediaStore, while older levels open the contact photo stream. The lint
	 * suppression covers the newer constants used in the first branch.
	 */
	@SuppressLint("InlinedApi")
	private static Bitmap loadPhotoBitmap(Context context, int rawContactId) {
		Bitmap bitmap = null;
		
		try {
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Uri contentUri = ContactsContract.Data.CONTENT_URI;
				ContentResolver resolver = context.getContentResolver();
				
				Cursor cursor = resolver.query(contentUri, null, 
						ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?", 
						new String[] { String.valueOf(rawContactId), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE }, null);
				
				if (cursor != null) {
					String photoUri = null;
					// moveToFirst returns false when the contact has no photo row; photoUri then
					// stays null and the method returns null after closing the cursor.
					if(cursor.moveToFirst()) {
						photoUri = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO_URI));
					}
					cursor.close();
					
					// An empty URI is treated the same as a missing one, since Uri.parse on it
					// would not name a photo.
					if(photoUri == null || photoUri.equals("")) {
						return bitmap;
					}
					
					bitmap = MediaStore.Images.Media.getBitmap(resolver, Uri.parse(photoUri));
				}
			}
			else {
				// Older platforms have no photo URI column, so the photo stream is read directly
				Uri contentUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, rawContactId);
				InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contentUri);
				if(inputStream != null) {
					// decodeStream returns null for data it cannot decode, so bitmap can stay null
					// even when a stream was opened.
					bitmap = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
				}
			}
		
		} 
		catch (Exception e) {
			// Exceptions are printed, not rethrown; the method returns bitmap as it stood when the
			// exception was raised.
			e.printStackTrace();
		}
		
		return bitmap;
	}

}
