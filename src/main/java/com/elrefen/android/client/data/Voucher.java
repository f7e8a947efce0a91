/*
 * Pairs a coupon with a quantity, a code and an expiry date, and parcels them in that order. The
 * nested coupon is written with writeParcelable and read back with Coupon's class loader.
 */
package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Voucher
	implements Parcelable
{
	private Coupon coupon;
	private int quantity;
	private String code;
	private String expiryDate;

	public static final Parcelable.Creator CREATOR = new VoucherCreator();

	/**
	 * Leaves coupon, code and expiryDate null and quantity 0 until the setters run.
	 */
	public Voucher()
	{
	}

	/**
	 * Reads in the order writeToParcel writes: coupon, quantity, code, expiry date. A coupon
	 * written as null comes back as null.
	 */
	public Voucher(Parcel parcel)
	{
		this.coupon = ((Coupon)parcel.readParcelable(Coupon.class
			.getClassLoader()));

		this.quantity = parcel.readInt();
		this.code = parcel.readString();
		this.expiryDate = parcel.readString();
	}

	public final Coupon getCoupon()
	{
		return this.coupon;
	}

	public final void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public final void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final int getQuantity() {
		return this.quantity;
	}

	public final void setExpiryDate(String date) {
		this.expiryDate = date;
	}

	public final String getCode() {
		return this.code;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The field order here must stay in step with the Parcel constructor.
	 */
	public void writeToParcel(Parcel dest, int arg1)
	{
		dest.writeParcelable(this.coupon, 0);
		dest.writeInt(this.quantity);
		dest.writeString(this.code);
		dest.writeString(this.expiryDate);
	}
}
