/*
 * Parcelable creator that rebuilds a PlaceData through its parcel constructor and allocates
 * PlaceData arrays of the requested size.
 */
package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

final class PlaceDataCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new PlaceData(parcel);
    }

    public final Object[] newArray(int size) {
        return new PlaceData[size];
    }
}
