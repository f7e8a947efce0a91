/*
 * Holds one chat message and moves it between Android components as a Parcelable, either directly
 * or wrapped in a Bundle under a single key. The timestamp is kept in two forms: a formatted
 * string, which is what gets parceled, and a Date derived from that string. The message id is
 * neither stored in the parcel nor passed in; it is rebuilt from the sender and the formatted
 * timestamp whenever an instance is constructed. Two messages from one sender with the same
 * formatted timestamp therefore get the same id.
 */
package com.elrefen.android.client.chat.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.elrefen.android.client.chat.TimestampFormat;

import java.util.Date;

public class ChatMessage implements Parcelable {

	private String messageId = "";
	private String senderId = "";
	private String recipientId = "";
	private String body = "";
	private Date timestamp;
	private String xmppTimestamp = "";
	private byte deliveryState = -1;
	private boolean pending = false;
	private String uid = "";

	/*
	 * Constructors
	 */

	public ChatMessage(String uid, String senderId, String recipientId,
			String body, long milisecondsTimestamp) {
		// Uses -1 as the delivery state when the caller supplies none.
		this(uid, senderId, recipientId, body, milisecondsTimestamp, (byte) -1);
	}

	public ChatMessage(String uid, String senderId, String recipientId,
	                   String body, long milisecondsTimestamp, byte deliveryState) {
		// Epoch milliseconds are formatted to a string first, so the Date field is re-parsed from
		// that string rather than taken from the raw value.
		this(uid, senderId, recipientId, body, TimestampFormat
				.formatTimestamp(new Date(milisecondsTimestamp)), deliveryState);
	}

	private ChatMessage(String uid, String senderId, String recipientId,
			String body, String xmppTimestamp, byte deliveryState) {
		this.uid = uid;
		this.senderId = senderId;
		this.recipientId = recipientId;
		this.body = body;
		this.xmppTimestamp = xmppTimestamp;
		// An empty formatted timestamp falls back to the current time instead of being parsed.
		this.timestamp = !"".equals(this.xmppTimestamp) ? TimestampFormat
				.parseTimestamp(this.xmppTimestamp) : new Date();
		this.deliveryState = deliveryState;
		// Must run after senderId and xmppTimestamp are assigned, because the id is built from
		// them.
		this.messageId = buildMessageId();
	}

	public final static ChatMessage fromBundle(Bundle bundle) {
		// Reads the entry that toBundle stores under the same key; the cast assumes that entry
		// holds a ChatMessage.
		return ((ChatMessage) bundle.getParcelable("message_key"));
    }
	
	private String buildMessageId() {
	    // Builds the id as 0, sender and timestamp string joined by underscores; for example,
	    // sender "s" with timestamp string "T" gives "0_s_T".
	    StringBuilder builder = new StringBuilder();
	    builder.append("0").append('_');
	    builder.append(senderId).append('_');
	    builder.append(xmppTimestamp);
	    return builder.toString();
	}

	public final Bundle toBundle() {
		Bundle m = new Bundle();
		m.putParcelable("message_key", this);
		return m;
	}

	public final void setDeliveryState(byte deliveryState) {
		this.deliveryState = deliveryState;
	}

	/*
	 * Getters
	 */
	public final String getMessageId() {
		return messageId;
	}

	public final String getSenderId() {
		return senderId;
	}

	public final String getRecipientId() {
		return recipientId;
	}

	public final String getBody() {
		return body;
	}

	public final Date getTimestamp() {
		return timestamp;
	}

	public final boolean isFrom(String contactId) {
		return senderId.equals(contactId);
	}

	/**
	 * True when the sender equals the uid this message was constructed with.
	 */
	public final boolean isSelf() {
		return senderId.equals(uid);
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Message [messageId=").append(messageId);
		builder.append(", senderId=").append(senderId);
		builder.append(", recipientId=").append(recipientId);
		builder.append(", body=").append(body);
		builder.append(", timestamp=").append(timestamp);
		builder.append(", xmppTimestamp=").append(xmppTimestamp);
		builder.append(", deliveryState=").append(deliveryState);
		builder.append(", uid=").append(uid);
		builder.append("]");
		return builder.toString();
	}

	public static final Parcelable.Creator<ChatMessage> CREATOR = new ChatMessageCreator();

	public int describeContents() {
		return 0;
	}

	/**
	 * Order here must match the Parcel constructor: uid, sender, recipient, body, formatted
	 * timestamp, delivery state; messageId and the Date are not written.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uid);
		dest.writeString(senderId);
		dest.writeString(recipientId);
		dest.writeString(body);
		dest.writeString(xmppTimestamp);
		dest.writeByte(deliveryState);
	}
	
	/**
	 * Reverses writeToParcel; the Date and the message id are rebuilt from the strings that were
	 * read rather than transported.
	 */
	public ChatMessage(Parcel source) {
	    uid = source.readString();
	    senderId = source.readString();
	    recipientId = source.readString();
	    body = source.readString();
	    xmppTimestamp = source.readString();
	    timestamp = TimestampFormat.parseTimestamp(xmppTimestamp);
	    deliveryState = source.readByte();
	    messageId = buildMessageId();
	}

}
