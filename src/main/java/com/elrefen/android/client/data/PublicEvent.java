/*
 * Adds a title, description and attendee count to an Event and parcels them after the inherited
 * time.
 */
package com.elrefen.android.client.data;

import android.os.Parcel;

public class PublicEvent extends Event
{
	private String title;
	private String description;
	private int attendeeCount;

	/**
	 * Expects the parcel positioned at the time value, after the leading 1 that writeToParcel
	 * emits. The defaults set first are then overwritten by the read values.
	 */
	public PublicEvent(Parcel in)
	{
		this.title = null;
		this.description = "";
		this.attendeeCount = 0;

		this.time = in.readLong();
		this.title = in.readString();
		this.description = in.readString();
		this.attendeeCount = in.readInt();
	}

	/**
	 * The defaults assigned first are replaced right away by the arguments.
	 */
	public PublicEvent(String title, String description, int attendeeCount) {
		this.title = null;
		this.description = "";
		this.attendeeCount = 0;

		this.title = title;
		this.description = description;
		this.attendeeCount = attendeeCount;
	}

	public final String getTitle() {
		return this.title;
	}

	public final String getDescription() {
		return this.description;
	}

	public final int getAttendeeCount() {
		return this.attendeeCount;
	}

	public void writeToParcel(Parcel dest, int flags)
	{
		// A leading 1 precedes the fields; whatever reads the parcel must consume it before this
		// class's Parcel constructor runs.
		dest.writeInt(1);

		dest.writeLong(this.time);
		dest.writeString(this.title);
		dest.writeString(this.description);
		dest.writeInt(this.attendeeCount);
	}
}
