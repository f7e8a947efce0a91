/*
 * An Event subtype for a birthday, carrying the date value, a name and an age. It parcels with a
 * leading type tag of 0, which Event.fromParcel reads to choose this class.
 */
package com.elrefen.android.client.data;

import android.os.Parcel;

public class BirthdayEvent extends Event {

    private long birthday = -1;
    private String name = "";
    private int age = 0;

    public BirthdayEvent(long birthday, String name, int age) {
        this.birthday = birthday;
        this.name = name;
        this.age = age;
    }

    public BirthdayEvent() {
    }

    public final long getBirthday() {
        return birthday;
    }

    public final String getName() {
        return name;
    }

    public final int getAge() {
        return age;
    }

    /**
     * Expects the type tag to have been consumed already by Event.fromParcel, so reading starts at
     * the inherited time field.
     */
    public BirthdayEvent(Parcel in) {
        time = in.readLong();
        birthday = in.readLong();
        name = in.readString();
        age = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type tag must come first, because Event.fromParcel dispatches on it before calling
        // the Parcel constructor.
        dest.writeInt(0);

        dest.writeLong(time);
        dest.writeLong(birthday);
        dest.writeString(name);
        dest.writeInt(age);
    }
}
