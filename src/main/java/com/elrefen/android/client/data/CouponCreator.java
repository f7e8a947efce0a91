/*
 * Parcelable creator that rebuilds Coupon objects through their Parcel constructor and supplies
 * typed Coupon arrays.
 */
package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CouponCreator
	implements Parcelable.Creator
{
	public final Object createFromParcel(Parcel parcel)
	{
		return new Coupon(parcel);
	}

	public final Object[] newArray(int size) {
		return new Coupon[size];
	}
}
