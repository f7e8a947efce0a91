/*
 * Parcelable creator that rebuilds a RichMediaChunkPlain through its parcel constructor and
 * allocates RichMediaChunkPlain arrays of the requested size.
 */
package com.elrefen.android.client.data.RichMediaChunk;

import android.os.Parcel;
import android.os.Parcelable;

final class RichMediaChunkPlainCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new RichMediaChunkPlain(parcel);
    }

    public final Object[] newArray(int size) {
        return new RichMediaChunkPlain[size];
    }
}
