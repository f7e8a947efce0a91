/*
 * A rich-media chunk for a Spotify item. It adds eight string fields to the base type and plain,
 * and all of them start as empty strings. Parceling appends them after the base fields in one
 * fixed order, which the Parcel constructor reads back the same way.
 */
package com.elrefen.android.client.data.RichMediaChunk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Spotify item; the four Spotify types fill only their own fields.
 */
public class RichMediaChunkSpotify extends RichMediaChunk {

    public String uri;
    public String title;
    public String name;
    public String track;
    public String album;
    public String artist;
    public String user;
    public String playlist;
    public static final Parcelable.Creator CREATOR = new RichMediaChunkSpotifyCreator();

    public RichMediaChunkSpotify() {
        super();
        this.uri = "";
        this.title = "";
        this.name = "";
        this.track = "";
        this.album = "";
        this.artist = "";
        this.user = "";
        this.playlist = "";
    }

    /**
     * Reads its own fields after super has taken type and plain, in writeToParcel's order.
     */
    public RichMediaChunkSpotify(Parcel parcel) {
        // The base fields must be read first because writeToParcel writes them first, and every
        // read below takes the next string in sequence.
        super(parcel);
        this.uri = parcel.readString();
        this.title = parcel.readString();
        this.name = parcel.readString();
        this.track = parcel.readString();
        this.album = parcel.readString();
        this.artist = parcel.readString();
        this.user = parcel.readString();
        this.playlist = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // The write order must match the Parcel constructor read for read, so a new field goes at
        // the same position in both.
        out.writeString(uri);
        out.writeString(title);
        out.writeString(name);
        out.writeString(track);
        out.writeString(album);
        out.writeString(artist);
        out.writeString(user);
        out.writeString(playlist);
    }
}
