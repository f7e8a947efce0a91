/*
 * Parcelable creator that rebuilds a Post through its parcel constructor and allocates Post arrays
 * of the requested size.
 */
package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

final class PostCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new Post(parcel);
    }

    public final Object[] newArray(int size) {
        return new Post[size];
    }
}
