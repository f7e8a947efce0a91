/*
 * Parcelable creator that ChatMessage.CREATOR uses: it rebuilds messages through the Parcel
 * constructor and allocates typed arrays.
 */
package com.elrefen.android.client.chat.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ChatMessageCreator implements Parcelable.Creator<ChatMessage> {
	
	public final ChatMessage createFromParcel(Parcel source) {
		return new ChatMessage(source);
	}

	public final ChatMessage[] newArray(int size) {
		return new ChatMessage[size];
	}

}
