/*
 * Orders chat messages by ascending timestamp using the timestamps' own compareTo, so
 * ChatMessageAdapter lists the oldest message first.
 */
package com.elrefen.android.client.adapter;

import com.elrefen.android.client.chat.data.ChatMessage;

import java.util.Comparator;

final class MessageOrderComparator implements Comparator {
	final ChatMessageAdapter adapter;

	MessageOrderComparator(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}

	public final int compare(Object first, Object second) {
		ChatMessage m1 = (ChatMessage) first;
		ChatMessage m2 = (ChatMessage) second;
		return m1.getTimestamp().compareTo(m2.getTimestamp());
	}
}
