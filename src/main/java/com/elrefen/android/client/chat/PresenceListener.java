/*
 * Forwards each incoming presence stanza to the manager after a verbose log line. The cast holds
 * because the manager attaches this listener behind a Presence type filter. handlePresence decides
 * which presence types reach the chat listener.
 */
package com.elrefen.android.client.chat;

import com.elrefen.android.client.chat.log.ChatLog;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * Listener that process incoming presence packets
 *
 */
final class PresenceListener implements PacketListener {

	private final XmppManager manager;

	PresenceListener(final XmppManager manager) {
		this.manager = manager;
	}

	@Override
	public void processPacket(final Packet packet) {
		ChatLog.verbose("ElrefenXmppManager", "Presence received");
		manager.handlePresence((Presence) packet);
	}
};
