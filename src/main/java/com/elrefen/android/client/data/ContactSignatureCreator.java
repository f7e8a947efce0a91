/*
 * Parcelable creator that rebuilds ContactSignature objects through their Parcel constructor and
 * supplies typed ContactSignature arrays.
 */
package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactSignatureCreator
	implements Parcelable.Creator
{
	public final Object createFromParcel(Parcel parcel)
	{
		return new ContactSignature(parcel);
	}

	public final Object[] newArray(int size) {
		return new ContactSignature[size];
	}
}
