/*
 * An abstract base for parcelable events that share a time value. Each subclass writes a leading
 * int tag, and fromParcel reads it to pick the concrete class.
 */
package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class Event implements Parcelable {
    protected long time = 0;

    public static Event fromParcel(Parcel in) {
        int type = in.readInt();
        // A tag of 0 gives a BirthdayEvent; any other value, including an unknown tag, is handed
        // to PublicEvent.
        if (type == 0) {
            return new BirthdayEvent(in);
        }

        return new PublicEvent(in);
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final long getTime() {
        return time;
    }

    public static final Parcelable.Creator<Event> CREATOR = new EventCreator();

    public int describeContents() {
        return 0;
    }
}
