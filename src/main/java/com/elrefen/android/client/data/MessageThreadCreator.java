/*
 * Parcelable creator that rebuilds a MessageThread through its parcel constructor and allocates
 * MessageThread arrays of the requested size.
 */
package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

final class MessageThreadCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new MessageThread(parcel);
    }

    public final Object[] newArray(int size) {
        return new MessageThread[size];
    }
}
