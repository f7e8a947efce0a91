package com.elrefen.android.client.data.RichMediaChunk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Link to an image hosted elsewhere.
 */
public class RichMediaChunkExternalPhoto extends RichMediaChunk {

    public String url;
    public static final Parcelable.Creator CREATOR = new RichMediaChunkExternalPhotoCreator();

    public RichMediaChunkExternalPhoto() {
        super();
        // Empty rather than null, so a new chunk writes a real string for url and reads it back as
        // one.
        this.url = "";
    }

    /**
     * Reads its own fields after super has taken type and plain, in writeToParcel's order.
     */
    public RichMediaChunkExternalPhoto(Parcel parcel) {
        super(parcel);
        this.url = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(url);
    }
}
