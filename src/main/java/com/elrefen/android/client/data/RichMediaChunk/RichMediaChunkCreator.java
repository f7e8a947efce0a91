/*
 * Parcelable creator that rebuilds the base RichMediaChunk from a parcel, restoring only type and
 * plain, and allocates arrays of the requested size.
 */
package com.elrefen.android.client.data.RichMediaChunk;

import android.os.Parcel;
import android.os.Parcelable;

final class RichMediaChunkCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new RichMediaChunk(parcel);
    }

    public final Object[] newArray(int size) {
        return new RichMediaChunk[size];
    }
}
