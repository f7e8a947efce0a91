/*
 * Parcelable creator that rebuilds a Phone through its parcel constructor and allocates Phone
 * arrays of the requested size.
 */
package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

final class PhoneCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new Phone(parcel);
    }

    public final Object[] newArray(int size) {
        return new Phone[size];
    }
}
