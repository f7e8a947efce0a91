/*
 * Reads the device contacts provider into a PhoneBook. loadPhonebook runs two queries in turn,
 * phone rows first and then e-mail rows, each limited to contacts in visible groups and sorted by
 * contact id. For each row it looks up a PhoneContact by the contact id string, or creates one,
 * and appends a number or e-mail entry to it. One shared instance, made on the first getInstance
 * call, holds the Context for these queries. An exception in either pass is logged, and the phone
 * book built so far is returned.
 */
package com.elrefen.android.client;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import com.elrefen.android.client.data.EmailEntry;
import com.elrefen.android.client.data.PhoneBook;
import com.elrefen.android.client.data.PhoneContact;
import com.elrefen.android.client.data.PhoneNumberEntry;
import com.elrefen.android.client.util.Logger;

public final class ContactsHelper {
	static final String[] CONTACT_COLUMNS = new String[]{"_id", "display_name", "lookup", "has_phone_number", "contact_status_ts", "photo_id"};
	/**
	 * Projection for phone rows: the loop reads data1, data3 and data2 as the number, its custom
	 * label and the type code passed to Phone.getTypeLabelResource.
	 */
	static final String[] PHONE_COLUMNS = new String[]{"_id", "display_name", "lookup", "contact_status_ts", "photo_id", "data1", "data3", "data2", "contact_id"};
	/**
	 * Same projection for e-mail rows, where data1, data3 and data2 are the address, the custom
	 * label and the type code.
	 */
	static final String[] EMAIL_COLUMNS = new String[]{"_id", "display_name", "lookup", "contact_status_ts", "photo_id", "data1", "data3", "data2", "contact_id"};
	/**
	 * Shared instance; the Context passed to the first getInstance call is kept for all later
	 * calls.
	 */
	private static ContactsHelper instance = null;
	private Context context = null;

	private ContactsHelper(Context context) {
		this.context = context;
	}

	/**
	 * Returns the single instance, creating it on the first call; later calls ignore their context
	 * argument. Locking on the class object makes the null check and the assignment one step
	 * across threads.
	 */
	public static synchronized ContactsHelper getInstance(Context context) {
		ContactsHelper contactsHelper;
		synchronized (ContactsHelper.class) {
			if (instance == null) {
				instance = new ContactsHelper(context);
			}
			contactsHelper = instance;
		}
		return contactsHelper;
	}

	/**
	 * True only for an open cursor that has at least one row and can move to it, so the do-while
	 * loops can read the first row before calling moveToNext. A null or closed cursor gives false.
	 */
	private static boolean hasRows(Cursor cursor) {
		return (cursor == null || cursor.isClosed()) ? false : cursor.getCount() > 0 && cursor.moveToFirst();
	}

	/**
	 * Builds the phone book from the visible contacts, merging phone numbers and
	 * e-mail addresses of the same contact id into one entry.
	 */
	public final PhoneBook loadPhonebook() {
		long startTime = System.currentTimeMillis();
		PhoneBook phonebook = new PhoneBook();
		Cursor cursor;
		try {
			// First pass: phone rows of visible contacts, ordered by contact_id, so the rows of
			// one contact come together.
			cursor = this.context.getContentResolver().query(Phone.CONTENT_URI, PHONE_COLUMNS, "in_visible_group= 1", null, "contact_id");
			try {
				if (hasRows(cursor)) {
					Logger.logVerbose("ElrefenContactsApiHelper", "Generating phonebook data for " + cursor.getCount() + " contacts with phone number");
					do {
						// The numeric contact id becomes the string used to find an existing
						// entry, and it is parsed back to build the contact's photo URI.
						String contactId = String.valueOf(cursor.getLong(cursor.getColumnIndex("contact_id")));
						PhoneContact phoneContact = phonebook.getContact(contactId);
						if (phoneContact == null) {
							phoneContact = new PhoneContact();
							phoneContact.setLastName(cursor.getString(cursor.getColumnIndex("display_name")));
							phoneContact.setFirstName(contactId);
							phoneContact.setContactId(cursor.getLong(cursor.getColumnIndex("contact_status_ts")));
							// For example, contact id 42 gives Contacts.CONTENT_URI with 42
							// appended as the last path segment.
							phoneContact.setPhotoUri(ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(contactId)));
							phonebook.addContact(phoneContact);
						}
						// The type code is turned into a localized label through the platform's
						// string resource for that type; the custom label column is kept next to
						// it.
						PhoneNumberEntry phoneNumberEntry = new PhoneNumberEntry(cursor.getString(cursor.getColumnIndex("data1")), cursor.getString(cursor.getColumnIndex("data3")), this.context.getString(Phone.getTypeLabelResource(cursor.getInt(cursor.getColumnIndex("data2")))));
						phoneContact.getPhoneNumbers().add(phoneNumberEntry);
					} while (cursor.moveToNext());
					// Closed before the same variable is reused for the e-mail query.
					cursor.close();
				}
				// The second pass reuses the cursor variable, so the catch blocks below close
				// whichever query is current.
				cursor = this.context.getContentResolver().query(Email.CONTENT_URI, EMAIL_COLUMNS, "in_visible_group= 1", null, "contact_id");
			} catch (Exception e) {
				Logger.logErrorWithTrace("ElrefenContactsApiHelper", "Cursor exception caught!", e);
				if (cursor != null) {
					cursor.close();
				}
				Logger.logVerbose("ElrefenContactsApiHelper", "Generated phonebook data, element count: " + phonebook.size());
				Logger.logPerformance("ElrefenContactsApiHelper", "Time spent retrieving contacts from phone", System.currentTimeMillis() - startTime);
				return phonebook;
			} catch (Throwable th) {
				if (cursor != null) {
					cursor.close();
				}
				throw th;
			}
			try {
				if (hasRows(cursor)) {
					Logger.logVerbose("ElrefenContactsApiHelper", "Generating phonebook data for " + cursor.getCount() + " contacts with email");
					do {
						String contactId = String.valueOf(cursor.getLong(cursor.getColumnIndex("contact_id")));
						// A contact with no phone number is first created here, so the phone book
						// can also hold contacts that have only an e-mail address.
						PhoneContact phoneContact = phonebook.getContact(contactId);
						if (phoneContact == null) {
							phoneContact = new PhoneContact();
							phoneContact.setLastName(cursor.getString(cursor.getColumnIndex("display_name")));
							phoneContact.setFirstName(contactId);
							phoneContact.setContactId(cursor.getLong(cursor.getColumnIndex("contact_status_ts")));
							phoneContact.setPhotoUri(ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(contactId)));
							phonebook.addContact(phoneContact);
						}
						EmailEntry emailEntry = new EmailEntry(cursor.getString(cursor.getColumnIndex("data1")), cursor.getString(cursor.getColumnIndex("data3")), this.context.getString(Email.getTypeLabelResource(cursor.getInt(cursor.getColumnIndex("data2")))));
						phoneContact.getEmails().add(emailEntry);
					} while (cursor.moveToNext());
					cursor.close();
				}
				// Also reached when hasRows was false, so an empty result is still closed.
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				Logger.logErrorWithTrace("ElrefenContactsApiHelper", "Cursor exception caught!", e);
				if (cursor != null) {
					cursor.close();
				}
				Logger.logVerbose("ElrefenContactsApiHelper", "Generated phonebook data, element count: " + phonebook.size());
				Logger.logPerformance("ElrefenContactsApiHelper", "Time spent retrieving contacts from phone", System.currentTimeMillis() - startTime);
				return phonebook;
			} catch (Throwable th) {
				if (cursor != null) {
					cursor.close();
				}
				throw th;
			}
		} catch (Exception e) {
			Logger.logErrorWithTrace("ElrefenContactsApiHelper", "Cursor exception caught!", e);
			Logger.logVerbose("ElrefenContactsApiHelper", "Generated phonebook data, element count: " + phonebook.size());
			Logger.logPerformance("ElrefenContactsApiHelper", "Time spent retrieving contacts from phone", System.currentTimeMillis() - startTime);
			return phonebook;
		}
		// Normal path once both passes are done: logs the entry count and the milliseconds elapsed
		// since startTime.
		Logger.logVerbose("ElrefenContactsApiHelper", "Generated phonebook data, element count: " + phonebook.size());
		Logger.logPerformance("ElrefenContactsApiHelper", "Time spent retrieving contacts from phone", System.currentTimeMillis() - startTime);
		return phonebook;
	}
}
