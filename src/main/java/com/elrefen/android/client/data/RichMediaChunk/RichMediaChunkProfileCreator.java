/*
 * Parcelable creator that rebuilds a RichMediaChunkProfile through its parcel constructor and
 * allocates RichMediaChunkProfile arrays of the requested size.
 */
package com.elrefen.android.client.data.RichMediaChunk;

import android.os.Parcel;
import android.os.Parcelable;

final class RichMediaChunkProfileCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new RichMediaChunkProfile(parcel);
    }

    public final Object[] newArray(int size) {
        return new RichMediaChunkProfile[size];
    }
}
