/*
 * Parcelable creator that rebuilds a RichMediaChunkSpotify through its parcel constructor and
 * allocates RichMediaChunkSpotify arrays of the requested size.
 */
package com.elrefen.android.client.data.RichMediaChunk;

import android.os.Parcel;
import android.os.Parcelable;

final class RichMediaChunkSpotifyCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        return new RichMediaChunkSpotify(parcel);
    }

    public final Object[] newArray(int size) {
        return new RichMediaChunkSpotify[size];
    }
}
