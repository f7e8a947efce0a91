package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator that rebuilds ElrefenError objects from a parcel for CREATOR use.
 */
final class ElrefenErrorCreator
	implements Parcelable.Creator
{
	public final Object createFromParcel(Parcel parcel)
	{
		return new ElrefenError(parcel);
	}

	public final Object[] newArray(int size) {
		return new ElrefenError[size];
	}
}
