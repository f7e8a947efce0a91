/*
 * Holds one place's details: text fields, counters, flags, and lists of tags, photos, reviews,
 * place ids, coupons and vouchers. Instances are filled through setters and add methods, or
 * rebuilt from a parcel by the Parcel constructor, which CREATOR calls. writeToParcel and the
 * Parcel constructor use one fixed field order: six strings, distance, three ints, four counted
 * lists, status, the open byte, then counted coupons and vouchers. Changing either side without
 * the other shifts every later read.
 */
package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Vector;

public class PlaceData implements Parcelable
{
	private String id;
	private String name;
	private String address;
	private String city;
	private String country;
	private String postalCode;
	private float distance;
	private int categoryId;
	private int checkins;
	private int reviewCount;
	private Vector tags;
	private Vector photos;
	private Vector reviews;
	private int status;
	private boolean open;
	private float latitude;
	private float longitude;
	private Vector coupons;
	private Vector vouchers;
	private Vector placeIds;

	public static final Parcelable.Creator CREATOR = new PlaceDataCreator();

	/**
	 * Expects a parcel written by writeToParcel. Latitude and longitude are not in the parcel, so
	 * a rebuilt instance keeps the 0.0 set here.
	 */
	public PlaceData(Parcel parcel)
	{
		this.distance = 0.0f;
		this.latitude = 0.0f;
		this.longitude = 0.0f;

		this.tags = new Vector();
		this.photos = new Vector();
		this.reviews = new Vector();

		this.placeIds = new Vector();
		this.coupons = new Vector();
		this.vouchers = new Vector();

		this.id = parcel.readString();
		this.name = parcel.readString();
		this.address = parcel.readString();
		this.city = parcel.readString();
		this.country = parcel.readString();
		this.postalCode = parcel.readString();
		this.distance = parcel.readFloat();
		this.categoryId = parcel.readInt();
		this.checkins = parcel.readInt();
		this.reviewCount = parcel.readInt();
		// Each list travels as an int count followed by that many items; a count of 0 leaves the
		// list empty.
		int tmpStringSize = parcel.readInt();
		for (int i = 0; i < tmpStringSize; i++)
			this.tags.add(parcel.readString());
		tmpStringSize = parcel.readInt();
		for (int i = 0; i < tmpStringSize; i++)
			this.photos.add(parcel.readString());
		tmpStringSize = parcel.readInt();
		for (int i = 0; i < tmpStringSize; i++)
			this.reviews.add(parcel.readString());
		tmpStringSize = parcel.readInt();
		// Place ids are read as ints and stored boxed as Integer, matching the Integer cast in
		// writeToParcel.
		for (int i = 0; i < tmpStringSize; i++)
			this.placeIds.add(parcel.readInt());
		this.status = parcel.readInt();
		// Only a byte equal to 1 means open; writeToParcel writes 1 or 0.
		this.open = (parcel.readByte() == 1);

		int couponSize = parcel.readInt();
		for (int i = 0; i < couponSize; i++)
		{
			// Coupons are read with Coupon's class loader so the nested parcelable can be
			// resolved.
			Coupon coupon = (Coupon)parcel.readParcelable(Coupon.class
				.getClassLoader());

			this.coupons.add(coupon);
		}

		int voucherSize = parcel.readInt();
		for (int i = 0; i < voucherSize; i++)
		{
			Voucher voucher = (Voucher)parcel.readParcelable(Voucher.class
				.getClassLoader());

			this.vouchers.add(voucher);
		}
	}

	/**
	 * Starts with every list empty and non-null, so the add methods and writeToParcel can run
	 * before any setter.
	 */
	public PlaceData()
	{
		this.distance = 0.0f;
		this.latitude = 0.0f;
		this.longitude = 0.0f;

		this.tags = new Vector();
		this.photos = new Vector();
		this.reviews = new Vector();

		this.placeIds = new Vector();
		this.coupons = new Vector();
		this.vouchers = new Vector();
	}

	public final String getId()
	{
		return this.id;
	}

	public final void setLatitude(float latitude)
	{
		this.latitude = latitude;
	}

	public final void setCategoryId(int categoryId)
	{
		this.categoryId = categoryId;
	}

	public final void setId(String id)
	{
		this.id = id;
	}

	public final void setOpen(boolean open)
	{
		this.open = open;
	}

	public final String getName()
	{
		return this.name;
	}

	public final void setLongitude(float longitude)
	{
		this.longitude = longitude;
	}

	public final void setCheckins(int checkins)
	{
		this.checkins = checkins;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final String getAddress()
	{
		return this.address;
	}

	public final void setDistance(float distance)
	{
		this.distance = distance;
	}

	public final void setReviewCount(int reviewCount)
	{
		this.reviewCount = reviewCount;
	}

	public final void setAddress(String address)
	{
		this.address = address;
	}

	public final String getCity()
	{
		return this.city;
	}

	public final void setStatus(int status)
	{
		this.status = status;
	}

	public final void setCity(String city)
	{
		this.city = city;
	}

	public final String getCountry()
	{
		return this.country;
	}

	public final void setCountry(String country)
	{
		this.country = country;
	}

	public final String getPostalCode()
	{
		return this.postalCode;
	}

	public final void setPostalCode(String postalCode)
	{
		this.postalCode = postalCode;
	}

	public final float getDistance()
	{
		return this.distance;
	}

	public final void addTag(String tag)
	{
		this.tags.add(tag);
	}

	public final int getCheckins()
	{
		return this.checkins;
	}

	public final void addPhoto(String photo)
	{
		this.photos.add(photo);
	}

	public final int getReviewCount()
	{
		return this.reviewCount;
	}

	public final void addReview(String review)
	{
		this.reviews.add(review);
	}

	/**
	 * Returns the live Vector, not a copy, so changes by the caller alter this place and what it
	 * later parcels.
	 */
	public final Vector getTags()
	{
		return this.tags;
	}

	public final Vector getPhotos()
	{
		return this.photos;
	}

	public final Vector getReviews()
	{
		return this.reviews;
	}

	public final int getStatus()
	{
		return this.status;
	}

	public final boolean isOpen()
	{
		return this.open;
	}

	public final Vector getCoupons()
	{
		return this.coupons;
	}

	public final Vector getVouchers()
	{
		return this.vouchers;
	}

	public final Vector getPlaceIds()
	{
		return this.placeIds;
	}

	public int describeContents()
	{
		return 0;
	}

	/**
	 * latitude and longitude are not written, so they do not survive a parcel round trip.
	 */
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.address);
		dest.writeString(this.city);
		dest.writeString(this.country);
		dest.writeString(this.postalCode);
		dest.writeFloat(this.distance);
		dest.writeInt(this.categoryId);
		dest.writeInt(this.checkins);
		dest.writeInt(this.reviewCount);
		// Tags, photos and reviews must hold only Strings, or the casts below throw
		// ClassCastException.
		dest.writeInt(this.tags.size());
		for (int i = 0; i < this.tags.size(); i++)
			dest.writeString((String)this.tags.get(i));
		dest.writeInt(this.photos.size());
		for (int i = 0; i < this.photos.size(); i++)
			dest.writeString((String)this.photos.get(i));
		dest.writeInt(this.reviews.size());
		for (int i = 0; i < this.reviews.size(); i++)
			dest.writeString((String)this.reviews.get(i));
		dest.writeInt(this.placeIds.size());
		// placeIds must hold Integer values; any other element type fails this cast.
		for (int i = 0; i < this.placeIds.size(); i++)
			dest.writeInt(((Integer)this.placeIds.get(i)).intValue());
		dest.writeInt(this.status);
		// The open flag is written as byte 1 or 0.
		dest.writeByte(this.open ? (byte)1 : 0);

		dest.writeInt(this.coupons.size());
		// Coupons and vouchers must be Parcelable; each is written with writeParcelable so the
		// reader can use readParcelable.
		for (int i = 0; i < this.coupons.size(); i++)
			dest.writeParcelable((Parcelable)this.coupons.get(i), 0);
		dest.writeInt(this.vouchers.size());
		for (int i = 0; i < this.vouchers.size(); i++)
			dest.writeParcelable((Parcelable)this.vouchers.get(i), 0);
	}
}
