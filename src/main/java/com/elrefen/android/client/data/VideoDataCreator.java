/*
 * Parcelable creator that rebuilds VideoData objects through their Parcel constructor and supplies
 * typed VideoData arrays.
 */
package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoDataCreator
	implements Parcelable.Creator
{
	public final Object createFromParcel(Parcel parcel)
	{
		return new VideoData(parcel);
	}

	public final Object[] newArray(int size) {
		return new VideoData[size];
	}
}
