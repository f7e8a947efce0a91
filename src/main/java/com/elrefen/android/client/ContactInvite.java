package com.elrefen.android.client;

import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.PhoneContact;
import com.elrefen.android.client.data.PhoneNumberEntry;

/**
 * A row of the contact sync lists: a friend suggestion keyed by uid, or an address-book contact to
 * invite by phone. Rows start selected.
 */
final class ContactInvite {
	String contactId;
	String name;
	String phone;
	/**
	 * Rows start selected, so an untouched list includes every row.
	 */
	boolean selected = true;

	/**
	 * A contact to invite, keyed by first name as the phone book keys it, with its first number.
	 */
	ContactInvite(PhoneContact contact) {
		this.contactId = contact.getFirstName();
		// The phone book keeps the contact id as the first name and the display name as the last
		this.name = contact.getLastName();
		// A contact without numbers gets an empty phone, never null.
		this.phone = contact.getPhoneNumbers().isEmpty() ? "" : contact.getPhoneNumbers().get(0).value;
	}

	/**
	 * A friend suggestion, keyed by uid, with the phone matched to it.
	 */
	ContactInvite(FullProfile profile, String phone, String uid) {
		this.contactId = uid;
		this.name = profile.getFullName();
		this.phone = phone;
	}
}
