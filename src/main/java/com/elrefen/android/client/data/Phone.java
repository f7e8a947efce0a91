package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A phone number of a profile. FullProfile parcels its phones inline in the same order: type,
 * number, primary.
 */
public class Phone implements Parcelable {
	public static final Parcelable.Creator CREATOR = new PhoneCreator();

	public int type;
	public String number;
	public boolean primary;

	public Phone(int type, String number, boolean primary) {
		this.type = type;
		this.number = number;
		this.primary = primary;
	}

	public Phone(Parcel parcel) {
		// Arguments are evaluated left to right, so the reads follow the write order: int, string,
		// byte. Only a byte of 1 reads as primary.
		this(parcel.readInt(), parcel.readString(), parcel.readByte() == 1);
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(number);
		dest.writeByte((byte) (primary ? 1 : 0));
	}
}
