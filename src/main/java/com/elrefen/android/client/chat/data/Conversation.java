package com.elrefen.android.client.chat.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.elrefen.android.client.ElrefenSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One chat conversation with a contact: its messages keyed by message id, and a Preview holding
 * the contact's uid, last message, time and unread count. It crosses the binder inside a Bundle.
 */
public class Conversation implements Parcelable {

	public static final Parcelable.Creator<Conversation> CREATOR = new ConversationCreator();

	/**
	 * LinkedHashMap keeps insertion order, so messages parcel oldest-added first. A message whose
	 * id is replaced keeps its first position.
	 */
	private final Map messages = new LinkedHashMap();
	private final Preview contact;

	public Conversation(String userId) {
		this.contact = new Preview(userId);
	}

	/**
	 * Reads the preview and then the messages, as writeToParcel writes them.
	 */
	public Conversation(Parcel in) {
		this.contact = new Preview(in);
		// This read must follow the Preview read, matching the order in which writeToParcel
		// writes.
		List list = in.createTypedArrayList(ChatMessage.CREATOR);
		for (Iterator it = list.iterator(); it.hasNext();) {
			ChatMessage message = (ChatMessage) it.next();
			// Messages are keyed by id again on the way in, so two messages with the same id
			// collapse into the later one.
			messages.put(message.getMessageId(), message);
		}
	}

	public static Conversation from(Bundle bundle) {
		// The bundle may come from another process, and without the app's class loader the
		// Conversation class could not be found. The result is null when the key is absent.
		bundle.setClassLoader(Conversation.class.getClassLoader());
		return (Conversation) bundle.getParcelable("conversation");
	}

	public static Bundle listToBundle(List conversations) {
		Bundle bundle = new Bundle();
		// The list is copied because putParcelableArrayList accepts only an ArrayList.
		bundle.putParcelableArrayList("conversations", new ArrayList(conversations));
		return bundle;
	}

	public final Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("conversation", this);
		return bundle;
	}

	/**
	 * A message with an id already present replaces the earlier one. The preview takes the body
	 * and time of the message added last.
	 */
	public final void addMessage(ChatMessage message) {
		messages.put(message.getMessageId(), message);
		contact.lastMessage = message.getBody();
		// The preview follows call order, not message time. Adding an older message last sets the
		// preview back to that message.
		contact.timestamp = message.getTimestamp().getTime();
	}

	public final Map getMessages() {
		// Returns the live map, not a copy, so changes made through it change this conversation.
		return messages;
	}

	public final Preview getContact() {
		return contact;
	}

	public final String getUserId() {
		return contact.uid;
	}

	/**
	 * The own uid is the logged-in session's.
	 */
	public final String getSelfId() {
		// Read at each call, so it always follows the user logged in at that moment.
		return String.valueOf(ElrefenSession.getSettings().userId);
	}

	public final long getTimestamp() {
		return contact.timestamp;
	}

	public final void setTimestamp(long timestamp) {
		contact.timestamp = timestamp;
	}

	public final short getUnreadCount() {
		return contact.unreadMessageCount;
	}

	public final void setUnreadCount(short unreadCount) {
		contact.unreadMessageCount = unreadCount;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		contact.writeToParcel(dest, flags);
		// The preview is written first, then the messages. The Parcel constructor reads them in
		// the same order.
		dest.writeTypedList(new ArrayList(messages.values()));
	}

	/**
	 * What the chat list shows of a conversation.
	 */
	public static class Preview implements Parcelable {

		public static final Parcelable.Creator<Preview> CREATOR = new ConversationPreviewCreator();

		public String uid;
		/**
		 * Empty rather than null until a message is added.
		 */
		public String lastMessage = "";
		public long timestamp;
		public short unreadMessageCount;

		public Preview(String uid) {
			this.uid = uid;
		}

		public Preview(Parcel in) {
			uid = in.readString();
			lastMessage = in.readString();
			timestamp = in.readLong();
			// The short was widened to an int on write and is narrowed back here, so every short
			// value round-trips.
			unreadMessageCount = (short) in.readInt();
		}

		public static Bundle previewsToBundle(List previews) {
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("previews", new ArrayList(previews));
			return bundle;
		}

		public static List getOngoingPreviews(Bundle bundle) {
			bundle.setClassLoader(Preview.class.getClassLoader());
			return bundle.getParcelableArrayList("previews");
		}

		public int describeContents() {
			return 0;
		}

		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(uid);
			dest.writeString(lastMessage);
			dest.writeLong(timestamp);
			dest.writeInt(unreadMessageCount);
		}
	}
}
