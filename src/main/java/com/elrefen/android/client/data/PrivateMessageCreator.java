/*
 * Parcelable creator that rebuilds a PrivateMessage through its parcel constructor and allocates
 * PrivateMessage arrays of the requested size.
 */
package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

final class PrivateMessageCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new PrivateMessage(parcel);
    }

    public final Object[] newArray(int size) {
        return new PrivateMessage[size];
    }
}
