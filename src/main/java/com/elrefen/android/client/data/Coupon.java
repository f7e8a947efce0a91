/*
 * A mutable coupon description filled through setters and passed between components as a
 * Parcelable. Code, title and image URL are plain strings, the start and end dates are kept as
 * unparsed strings, and maxUses and usesLeft are ints. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, so the two methods must change together.
 */
package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Coupon implements Parcelable {
    private String code;
    private String title;
    private PlaceData place = null;
    /**
     * maxUses has no initializer, so it is 0 until set, the same as usesLeft.
     */
    private int maxUses;
    private int usesLeft = 0;
    /**
     * Dates are stored as text, empty until a setter provides them; nothing here checks their
     * format or order.
     */
    private String startDate = "";
    private String endDate = "";
    private String imageUrl;

    public Coupon() {
    }

    public final String getCode() {
        return code;
    }

    public final void setMaxUses(int maxUses) {
        this.maxUses = maxUses;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getTitle() {
        return title;
    }

    public final void setUsesLeft(int usesLeft) {
        this.usesLeft = usesLeft;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getMaxUses() {
        return maxUses;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final int getUsesLeft() {
        return usesLeft;
    }

    public final void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public final String getEndDate() {
        return endDate;
    }

    public final void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public static final Parcelable.Creator<Coupon> CREATOR = new CouponCreator();

    public int describeContents() {
        return 0;
    }

    /**
     * Reads code, title, image URL, max uses, uses left, start date and end date; this order
     * mirrors writeToParcel.
     */
    public Coupon(Parcel source) {
        code = source.readString();
        title = source.readString();
        imageUrl = source.readString();
        maxUses = source.readInt();
        usesLeft = source.readInt();
        startDate = source.readString();
        endDate = source.readString();
    }

    /**
     * Any field added or reordered here must be matched in the Parcel constructor, or every later
     * read shifts.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(code);
        parcel.writeString(title);
        parcel.writeString(imageUrl);
        parcel.writeInt(maxUses);
        parcel.writeInt(usesLeft);
        parcel.writeString(startDate);
        parcel.writeString(endDate);
    }
}
