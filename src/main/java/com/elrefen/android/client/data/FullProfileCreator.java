/*
 * Parcelable creator that rebuilds a FullProfile through its parcel constructor and allocates
 * FullProfile arrays of the requested size.
 */
package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

final class FullProfileCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new FullProfile(parcel);
    }

    public final Object[] newArray(int size) {
        return new FullProfile[size];
    }
}
