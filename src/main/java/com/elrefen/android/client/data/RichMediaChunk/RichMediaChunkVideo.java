/*
 * Video chunk holding a title, duration, provider, URL, play count, poster and bad flag, which
 * travel through parcels after the base type and plain fields. fromJson fills only the optional
 * keys it finds, so url and videoId stay empty on that path.
 */
package com.elrefen.android.client.data.RichMediaChunk;

import android.os.Parcel;
import android.os.Parcelable;

public class RichMediaChunkVideo extends RichMediaChunk {

    public String title;
    public int duration;
    public String provider;
    public String url;
    public int plays;
    public String poster;
    public boolean bad;
    /**
     * Never written to or read from parcels, so its value does not survive a parcel round trip.
     */
    public String videoId;
    public static final Parcelable.Creator CREATOR = new RichMediaChunkVideoCreator();

    public RichMediaChunkVideo() {
        super();
        this.title = "";
        this.duration = 0;
        this.provider = "";
        this.url = "";
        this.plays = 0;
        this.poster = "";
        this.bad = false;
        this.videoId = "";
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them after the base pair, overwriting
     * the defaults above; videoId is not assigned here, so it is null in rebuilt objects.
     */
    public RichMediaChunkVideo(Parcel parcel) {
        super(parcel);

        this.title = "";
        this.duration = 0;
        this.provider = "";
        this.url = "";
        this.plays = 0;
        this.poster = "";
        this.bad = false;

        this.title = parcel.readString();
        this.duration = parcel.readInt();
        this.provider = parcel.readString();
        this.url = parcel.readString();
        this.plays = parcel.readInt();
        this.poster = parcel.readString();
        // The flag travels as an int: 1 reads back as true and any other value as false.
        this.bad = (parcel.readInt() == 1) ? true : false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The base fields must come first, because the parcel constructor reads them through
        // super(parcel) before the video fields.
        super.writeToParcel(out, flags);

        out.writeString(title);
        out.writeInt(duration);
        out.writeString(provider);
        out.writeString(url);
        out.writeInt(plays);
        out.writeString(poster);
        out.writeInt((bad) ? 1 : 0);
    }

}
