package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One private message of a thread. The text is the rich JSON the server sends.
 */
public class PrivateMessage implements Parcelable {
	public static final Parcelable.Creator CREATOR = new PrivateMessageCreator();

	public long senderId;
	public String text;
	public long timestamp;

	/**
	 * Leaves text null and both numbers 0 until they are set. writeString accepts null, so an
	 * unset message still parcels.
	 */
	public PrivateMessage() {
	}

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public PrivateMessage(Parcel parcel) {
		this.senderId = parcel.readLong();
		this.text = parcel.readString();
		this.timestamp = parcel.readLong();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(senderId);
		dest.writeString(text);
		dest.writeLong(timestamp);
	}
}
