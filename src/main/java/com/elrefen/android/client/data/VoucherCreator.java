/*
 * Parcelable creator that rebuilds Voucher objects through their Parcel constructor and supplies
 * typed Voucher arrays.
 */
package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

final class VoucherCreator
	implements Parcelable.Creator
{
	public final Object createFromParcel(Parcel parcel)
	{
		return new Voucher(parcel);
	}

	public final Object[] newArray(int size) {
		return new Voucher[size];
	}
}
