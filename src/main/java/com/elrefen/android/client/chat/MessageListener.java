/*
 * Forwards each incoming message stanza to the manager after a verbose log line. The cast holds
 * because the manager attaches this listener behind a Message type filter. handleIncomingMessage
 * decides what reaches the chat listener.
 */
package com.elrefen.android.client.chat;

import com.elrefen.android.client.chat.log.ChatLog;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 *
 * Listener to listen for incoming message packets
 *
 */
final class MessageListener implements PacketListener {

	private final XmppManager manager;

	MessageListener(final XmppManager manager) {
		this.manager = manager;
	}

	@Override
	public void processPacket(final Packet packet) {
		ChatLog.verbose("ElrefenXmppManager", "Message received");
		manager.handleIncomingMessage((Message) packet);
	}
};
