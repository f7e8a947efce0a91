/*
 * Parcelable creator for Conversation that delegates unparceling to its Parcel constructor and
 * allocates arrays of the requested size.
 */
package com.elrefen.android.client.chat.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ConversationCreator implements Parcelable.Creator<Conversation> {
	
	public Conversation createFromParcel(Parcel source) {
		return new Conversation(source);
	}

	public Conversation[] newArray(int size) {
		return new Conversation[size];
	}

}
