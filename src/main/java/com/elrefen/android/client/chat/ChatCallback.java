/*
 * Callbacks that ChatController calls to report connection-state codes and contact online changes,
 * and to ask whether a message's conversation is open.
 */
package com.elrefen.android.client.chat;

import com.elrefen.android.client.chat.data.ChatMessage;

public interface ChatCallback {
	
	public void onConnectionStateChanged(int connectionState);
	
	public void onContactOnlineChanged(String contactId, boolean isOnline);
	
	public boolean isConversationOpen(ChatMessage chatMessage);
}
