package com.elrefen.android.client.data.RichMediaChunk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Link to a place page, by its key.
 */
public class RichMediaChunkPlace extends RichMediaChunk {

    public String key;
    public boolean canSee;
    public static final Parcelable.Creator CREATOR = new RichMediaChunkPlaceCreator();

    public RichMediaChunkPlace() {
        super();
        // canSee stays false here, whereas RichMediaChunkPhoto starts it as true.
        this.key = "";
    }

    /**
     * Reads its own fields after super has taken type and plain, in writeToParcel's order.
     */
    public RichMediaChunkPlace(Parcel parcel) {
        super(parcel);
        this.key = parcel.readString();
        // 1 reads back as true and anything else as false, matching the 1 or 0 that writeToParcel
        // writes.
        this.canSee = parcel.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(key);
        out.writeInt(canSee ? 1 : 0);
    }
}
