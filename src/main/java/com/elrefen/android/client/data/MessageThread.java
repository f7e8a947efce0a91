/*
 * A plain holder for one message thread with public fields, parceled field by field and read back
 * in the same order.
 */
package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageThread implements Parcelable {
    public String subject;
    public long lastMessageTime;
    public String lastName;
    public String firstName;
    public long createdTime;
    public int unreadCount;
    public String threadKey;

    public MessageThread() {
    }

    public MessageThread(Parcel in) {
        subject = in.readString();
        lastMessageTime = in.readLong();
        lastName = in.readString();
        firstName = in.readString();
        createdTime = in.readLong();
        unreadCount = in.readInt();
        threadKey = in.readString();
    }

    public static final Parcelable.Creator<MessageThread> CREATOR = new MessageThreadCreator();

    /**
     * Joins first and last name with a space; a null part appears as the text "null", so firstName
     * null and lastName "X" give "null X".
     */
    public final CharSequence getDisplayName() {
        return new StringBuilder(String.valueOf(firstName)).append(" ").append(lastName).toString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order subject, last message time, last name, first name, created time, unread count,
     * thread key must match the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int itemsFlags) {
        dest.writeString(subject);
        dest.writeLong(lastMessageTime);
        dest.writeString(lastName);
        dest.writeString(firstName);
        dest.writeLong(createdTime);
        dest.writeInt(unreadCount);
        dest.writeString(threadKey);
    }
}
