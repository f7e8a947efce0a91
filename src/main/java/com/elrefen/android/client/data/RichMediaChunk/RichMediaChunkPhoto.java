package com.elrefen.android.client.data.RichMediaChunk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Link to a photo of the site: its title, key, visibility and two sizes of image url.
 */
public class RichMediaChunkPhoto extends RichMediaChunk {

    public String title;
    public String key;
    public boolean canSee;
    public String smallUrl;
    public String mediumUrl;
    public static final Parcelable.Creator CREATOR = new RichMediaChunkPhotoCreator();

    /**
     * Strings start empty and canSee starts true, so a fresh chunk parcels and shows before
     * anything is set.
     */
    public RichMediaChunkPhoto() {
        super();
        this.title = "";
        this.key = "";
        this.canSee = true;
        this.smallUrl = "";
        this.mediumUrl = "";
    }

    /**
     * Reads its own fields after super has taken type and plain, in writeToParcel's order.
     */
    public RichMediaChunkPhoto(Parcel parcel) {
        super(parcel);
        this.title = parcel.readString();
        this.key = parcel.readString();
        // canSee travels as an int where 1 means true. Any other value reads back false.
        this.canSee = parcel.readInt() == 1;
        this.smallUrl = parcel.readString();
        this.mediumUrl = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(title);
        out.writeString(key);
        out.writeInt(canSee ? 1 : 0);
        out.writeString(smallUrl);
        out.writeString(mediumUrl);
    }
}
