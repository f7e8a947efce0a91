/*
 * Parcelable creator that rebuilds a RichMediaChunkVideo through its parcel constructor and
 * allocates RichMediaChunkVideo arrays of the requested size.
 */
package com.elrefen.android.client.data.RichMediaChunk;

import android.os.Parcel;
import android.os.Parcelable;

final class RichMediaChunkVideoCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new RichMediaChunkVideo(parcel);
    }

    public final Object[] newArray(int size) {
        return new RichMediaChunkVideo[size];
    }
}
