/*
 * Parcelable creator that rebuilds a PhoneContact through its parcel constructor and allocates
 * PhoneContact arrays of the requested size.
 */
package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

final class PhoneContactCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new PhoneContact(parcel);
    }

    public final Object[] newArray(int size) {
        return new PhoneContact[size];
    }
}
