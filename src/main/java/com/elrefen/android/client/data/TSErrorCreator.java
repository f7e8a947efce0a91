package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds a ElrefenError through its parcel constructor.
 */
final class TSErrorCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new ElrefenError(parcel);
    }

    public final Object[] newArray(int size) {
        return new ElrefenError[size];
    }
}
