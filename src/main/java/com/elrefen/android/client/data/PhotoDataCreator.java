/*
 * Parcelable creator that rebuilds a PhotoData through its parcel constructor and allocates
 * PhotoData arrays of the requested size.
 */
package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

final class PhotoDataCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new PhotoData(parcel);
    }

    public final Object[] newArray(int size) {
        return new PhotoData[size];
    }
}
