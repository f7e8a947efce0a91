/*
 * A mutable detail record for one event: response counts, descriptive strings, start, end and
 * creation times as longs, the current user's response status, and three flags. It is filled
 * through setters and passed as a Parcelable. Unset values use sentinels: -1 for the maybe,
 * invited and declined counts, for the three times and for the response status; null for most
 * strings; and an empty summary. removeFromCounts links the status to the counts by subtracting
 * the current status from its matching total.
 */
package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

public class FullEvent implements Parcelable {
    private String title;
    private String coverUrl;
    private String location;
    private String venueName;
    private String venueAddress;
    private String city;
    private String website;
    private String photoUrl;
    private String category;
    private String summary;

    /**
     * Both constructors set these to -1 except attendingCount, which keeps the int default 0 in
     * the no-argument constructor.
     */
    private int declinedCount;
    private int invitedCount;
    private int maybeCount;
    private int attendingCount;
    private int rsvpStatus; // -1 or 0 invited, 1 maybe, 2 attending

    /**
     * Times use -1 as the unset value; the unit is whatever the caller supplies.
     */
    private long startTime;
    private long endTime;
    private long createdTime;

    /**
     * All three flags start false in both constructors.
     */
    private boolean ticketed;
    private boolean open;
    private boolean canInvite;

    public FullEvent() {
        this.maybeCount = -1;
        this.invitedCount = -1;
        this.declinedCount = -1;
        this.title = null;
        this.location = null;
        this.city = null;
        this.startTime = -1;
        this.coverUrl = null;
        this.open = false;
        this.endTime = -1;
        this.venueName = null;
        this.ticketed = false;
        this.venueAddress = null;
        this.website = null;
        this.createdTime = -1;
        this.photoUrl = null;
        this.rsvpStatus = -1;
        this.category = null;
        // Unlike the other strings, summary starts empty rather than null, so getSummary returns a
        // non-null value until setSummary stores null.
        this.summary = "";
        this.canInvite = false;
    }

    /**
     * Starts from the same defaults as the no-argument constructor, then overwrites the fields
     * from the Parcel.
     */
    public FullEvent(Parcel in) {
        this.maybeCount = -1;
        this.invitedCount = -1;
        this.declinedCount = -1;
        this.title = null;
        this.location = null;
        this.city = null;
        this.startTime = -1;
        this.coverUrl = null;
        this.open = false;
        this.endTime = -1;
        this.venueName = null;
        this.ticketed = false;
        this.venueAddress = null;
        this.website = null;
        this.createdTime = -1;
        this.photoUrl = null;
        this.rsvpStatus = -1;
        this.category = null;
        this.summary = "";
        this.canInvite = false;

        // Counts are read in the order attending, maybe, invited, declined, matching the first
        // four writes in writeToParcel.
        attendingCount = in.readInt();
        maybeCount = in.readInt();
        invitedCount = in.readInt();
        declinedCount = in.readInt();

        // Strings and times are interleaved title, location, city, start, cover, end, venue name,
        // venue address, website, created, photo, status, category, summary; any reordering must
        // be mirrored in writeToParcel.
        title = in.readString();
        location = in.readString();
        city = in.readString();

        startTime = in.readLong();
        coverUrl = in.readString();
        endTime = in.readLong();

        venueName = in.readString();
        venueAddress = in.readString();
        website = in.readString();

        createdTime = in.readLong();
        photoUrl = in.readString();

        rsvpStatus = in.readInt();
        category = in.readString();
        summary = in.readString();

        canInvite = in.readInt() == 1;
        open = in.readInt() == 1;
        ticketed = in.readInt() == 1;
    }

    public final int getAttendingCount() {
        return attendingCount;
    }

    public final void setAttendingCount(int attendingCount) {
        this.attendingCount = attendingCount;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setOpen(boolean open) {
        this.open = open;
    }

    public final int getMaybeCount() {
        return maybeCount;
    }

    public final void setMaybeCount(int maybeCount) {
        this.maybeCount = maybeCount;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setLocation(String location) {
        this.location = location;
    }

    public final void setTicketed(boolean ticketed) {
        this.ticketed = ticketed;
    }

    public final int getInvitedCount() {
        return invitedCount;
    }

    public final void setInvitedCount(int invitedCount) {
        this.invitedCount = invitedCount;
    }

    public final void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setCanInvite(boolean canInvite) {
        this.canInvite = canInvite;
    }

    public final String getTitle() {
        return title;
    }

    public final void setDeclinedCount(int declinedCount) {
        this.declinedCount = declinedCount;
    }

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public final String getLocation() {
        return location;
    }

    public final void setRsvpStatus(int rsvpStatus) {
        this.rsvpStatus = rsvpStatus;
    }

    public final void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public final String getCity() {
        return city;
    }

    public final void setVenueAddress(String venueAddress) {
        this.venueAddress = venueAddress;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void setWebsite(String website) {
        this.website = website;
    }

    public final String getCoverUrl() {
        return coverUrl;
    }

    public final void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final String getVenueName() {
        return venueName;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final String getVenueAddress() {
        return venueAddress;
    }

    public final String getWebsite() {
        return website;
    }

    public final long getCreatedTime() {
        return createdTime;
    }

    public final int getRsvpStatus() {
        return rsvpStatus;
    }

    public final String getCategory() {
        return category;
    }

    public final String getSummary() {
        return summary;
    }

    public final boolean isCanInvite() {
        return canInvite;
    }

    /**
     * Subtracts one from the total the current status belongs to: -1 and 0 both from invitedCount,
     * 1 from maybeCount, 2 from attendingCount; any other status changes nothing. For example,
     * status 1 with maybeCount 5 leaves 4. The status itself is not changed, so a second call
     * subtracts again.
     */
    public final void removeFromCounts() {
        if (rsvpStatus == -1) {
            invitedCount --;
        }

        if (rsvpStatus == 0) {
            invitedCount --;
        }

        if (rsvpStatus == 1) {
            maybeCount --;
        }

        if (rsvpStatus == 2) {
            attendingCount --;
        }
    }

    public static final Parcelable.Creator<FullEvent> CREATOR = new FullEventCreator();

    public int describeContents() {
        return 0;
    }

    /**
     * Counts, strings, times and status follow the same order the Parcel constructor reads; the
     * flags are written last.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(attendingCount);
        parcel.writeInt(maybeCount);
        parcel.writeInt(invitedCount);
        parcel.writeInt(declinedCount);

        parcel.writeString(title);
        parcel.writeString(location);
        parcel.writeString(city);

        parcel.writeLong(startTime);
        parcel.writeString(coverUrl);
        parcel.writeLong(endTime);

        parcel.writeString(venueName);
        parcel.writeString(venueAddress);
        parcel.writeString(website);

        parcel.writeLong(createdTime);
        parcel.writeString(photoUrl);

        parcel.writeInt(rsvpStatus);
        parcel.writeString(category);
        parcel.writeString(summary);

        parcel.writeByte((byte) (canInvite ? 1 : 0));
        parcel.writeByte((byte) (open ? 1 : 0));
        parcel.writeByte((byte) (ticketed ? 1 : 0));
    }
}
