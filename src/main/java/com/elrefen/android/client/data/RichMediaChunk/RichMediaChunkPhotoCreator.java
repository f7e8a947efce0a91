/*
 * Parcelable creator that rebuilds a RichMediaChunkPhoto through its parcel constructor and
 * allocates RichMediaChunkPhoto arrays of the requested size.
 */
package com.elrefen.android.client.data.RichMediaChunk;

import android.os.Parcel;
import android.os.Parcelable;

final class RichMediaChunkPhotoCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new RichMediaChunkPhoto(parcel);
    }

    public final Object[] newArray(int size) {
        return new RichMediaChunkPhoto[size];
    }
}
