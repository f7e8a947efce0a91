/*
 * Parcelable creator that rebuilds a RichMediaChunkExternalPhoto through its parcel constructor
 * and allocates arrays of that type with the requested size.
 */
package com.elrefen.android.client.data.RichMediaChunk;

import android.os.Parcel;
import android.os.Parcelable;

final class RichMediaChunkExternalPhotoCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new RichMediaChunkExternalPhoto(parcel);
    }

    public final Object[] newArray(int size) {
        return new RichMediaChunkExternalPhoto[size];
    }
}
