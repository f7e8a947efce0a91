/*
 * Parcelable creator for the nested Conversation.Preview type, which rebuilds instances through
 * its Parcel constructor and allocates arrays of the requested size.
 */
package com.elrefen.android.client.chat.data;

import android.os.Parcel;
import android.os.Parcelable;

final class ConversationPreviewCreator implements Parcelable.Creator<Conversation.Preview> {
	
	public Conversation.Preview createFromParcel(Parcel source) {
		return new Conversation.Preview(source);
	}

	public Conversation.Preview[] newArray(int size) {
		return new Conversation.Preview[size];
	}

}
