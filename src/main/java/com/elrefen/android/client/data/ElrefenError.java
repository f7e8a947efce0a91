/*
 * Carries an error code, message, log id and sid, built from a JSON reply, from a code and
 * message, or from a parcel. Its CREATOR rebuilds instances from the four fields that
 * writeToParcel emits, so both sides must keep the same order.
 */
package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ElrefenError implements Parcelable
{
	private int code;
	private String message;
	private String logId;
	private String sid;
	public static final Parcelable.Creator CREATOR = new ElrefenErrorCreator();

	/**
	 * Missing keys fall back to code -1, empty message and log id, and a null sid.
	 */
	public ElrefenError(JSONObject json) {
		this.code = json.optInt("error", -1);
		this.message = json.optString("message", "");
		this.logId = json.optString("log_id", "");
		this.sid = json.optString("sid", null);
	}

	/**
	 * The sid stays null here.
	 */
	public ElrefenError(int code, String message) {
		this.code = code;
		this.message = message;
		this.logId = "";
	}

	public ElrefenError(Parcel parcel) {
		this.code = parcel.readInt();
		this.message = parcel.readString();
		this.logId = parcel.readString();
		this.sid = parcel.readString();
	}

	public final int getCode()
	{
		return this.code;
	}

	/**
	 * Overwrites whatever code was parsed with the fixed value -10.
	 */
	public final void resetCode() {
		this.code = -10;
	}

	public final String getMessage() {
		return this.message;
	}

	public final String getSid() {
		return this.sid;
	}

	public int describeContents() {
		return 0;
	}

	public String toString()
	{
		return "ElrefenError [code=" + this.code + ", message=" + this.message + ", log_id=" + this.logId + ", sid=" + this.sid + "]";
	}

	/**
	 * Order is code, message, log id, sid; the Parcel constructor reads them back in that order.
	 */
	public void writeToParcel(Parcel dest, int arg1)
	{
		dest.writeInt(this.code);
		dest.writeString(this.message);
		dest.writeString(this.logId);
		dest.writeString(this.sid);
	}
}
