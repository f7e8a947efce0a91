/*
 * Parcelable creator that rebuilds a RichMediaChunkPlace through its parcel constructor and
 * allocates RichMediaChunkPlace arrays of the requested size.
 */
package com.elrefen.android.client.data.RichMediaChunk;

import android.os.Parcel;
import android.os.Parcelable;

final class RichMediaChunkPlaceCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new RichMediaChunkPlace(parcel);
    }

    public final Object[] newArray(int size) {
        return new RichMediaChunkPlace[size];
    }
}
