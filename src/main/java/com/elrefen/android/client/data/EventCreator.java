/*
 * Parcelable creator that rebuilds an Event from a parcel through Event.fromParcel and allocates
 * Event arrays of the requested size.
 */
package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

final class EventCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return Event.fromParcel(parcel);
    }

    public final Object[] newArray(int size) {
        return new Event[size];
    }
}
