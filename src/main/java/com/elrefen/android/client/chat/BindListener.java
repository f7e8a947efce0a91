/*
 * Stores the full JID from a successful resource-bind reply on the manager, takes the part after
 * the slash as the resource, and passes that resource to the chat listener. Error-typed bind
 * replies change nothing.
 */
package com.elrefen.android.client.chat;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Bind;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Listener for the packets with the result of the resource bind
 *
 */
final class BindListener implements PacketListener {

	private final XmppManager manager;

	BindListener(final XmppManager manager) {
		this.manager = manager;
	}

	@Override
	public void processPacket(final Packet packet) {
		// The cast holds because the manager attaches this listener behind a Bind type filter.
		final Bind bindpacket = (Bind) packet;
		if (bindpacket.getType().equals(IQ.Type.RESULT)) {
			manager.jid = bindpacket.getJid();
			manager.resource = StringUtils.parseResource(manager.jid);
			manager.listener.onResourceBound(manager.resource);
		}
	}
}
