package com.elrefen.android.client.data.RichMediaChunk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * External link chunk: the url, its favicon and the text shown for it.
 */
public class RichMediaChunkUrl extends RichMediaChunk {

    public String url;
    public String favicon;
    /**
     * Separate from the base plain field, and parceled after url and favicon.
     */
    public String plainText;
    public static final Parcelable.Creator CREATOR = new RichMediaChunkUrlCreator();

    public RichMediaChunkUrl() {
        super();
        this.url = "";
        this.favicon = "";
        this.plainText = "";
    }

    /**
     * Reads its own fields after super has taken type and plain, in writeToParcel's order.
     */
    public RichMediaChunkUrl(Parcel parcel) {
        super(parcel);
        this.url = parcel.readString();
        this.favicon = parcel.readString();
        this.plainText = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The base fields go first, where super(parcel) in the Parcel constructor expects them.
        super.writeToParcel(out, flags);
        out.writeString(url);
        out.writeString(favicon);
        out.writeString(plainText);
    }
}
