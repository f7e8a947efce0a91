package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Video information handed to onVideoLoaded; the same fields a video chunk carries.
 */
public class VideoData implements Parcelable {
	public static final Parcelable.Creator CREATOR = new VideoDataCreator();

	/**
	 * The only constructor takes a Parcel, so instances here come only from parcels.
	 */
	public String videoId;
	public String title;
	public String url;

	/**
	 * Reads in the order writeToParcel writes.
	 */
	public VideoData(Parcel parcel) {
		this.videoId = parcel.readString();
		this.title = parcel.readString();
		this.url = parcel.readString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(videoId);
		dest.writeString(title);
		dest.writeString(url);
	}
}
