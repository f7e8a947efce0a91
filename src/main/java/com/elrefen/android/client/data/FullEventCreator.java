/*
 * Parcelable creator that rebuilds a FullEvent through its parcel constructor and allocates
 * FullEvent arrays of the requested size.
 */
package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

final class FullEventCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new FullEvent(parcel);
    }

    public final Object[] newArray(int size) {
        return new FullEvent[size];
    }
}
