package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A contact's name paired with the short hash of its data, as PhoneBook.getContactSignatures
 * builds it.
 */
public class ContactSignature implements Parcelable {
	public static final Parcelable.Creator CREATOR = new ContactSignatureCreator();

	public String name;
	public String hash;

	public ContactSignature(String name, String hash) {
		this.name = name;
		this.hash = hash;
	}

	public ContactSignature(Parcel parcel) {
		this.name = parcel.readString();
		this.hash = parcel.readString();
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Name, then hash. The Parcel constructor reads them in this order, so the two methods must
	 * change together.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(hash);
	}
}
