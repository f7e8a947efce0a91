package com.elrefen.android.client.data.RichMediaChunk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Plain text chunk; its text is the base plain field, so it parcels nothing of its own.
 */
public class RichMediaChunkPlain extends RichMediaChunk {

    public static final Parcelable.Creator CREATOR = new RichMediaChunkPlainCreator();

    public RichMediaChunkPlain() {
        super();
    }

    public RichMediaChunkPlain(String text) {
        super();
        this.plain = text;
    }

    /**
     * Only the base fields are in the parcel, so super reads all of it. A field added here also
     * needs writeToParcel.
     */
    public RichMediaChunkPlain(Parcel parcel) {
        super(parcel);
    }
}
