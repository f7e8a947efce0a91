/*
 * Parcelable creator that rebuilds a RichMediaChunkUrl through its parcel constructor and
 * allocates RichMediaChunkUrl arrays of the requested size.
 */
package com.elrefen.android.client.data.RichMediaChunk;

import android.os.Parcel;
import android.os.Parcelable;

final class RichMediaChunkUrlCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new RichMediaChunkUrl(parcel);
    }

    public final Object[] newArray(int size) {
        return new RichMediaChunkUrl[size];
    }
}
