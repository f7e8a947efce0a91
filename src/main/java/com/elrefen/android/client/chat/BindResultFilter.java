package com.elrefen.android.client.chat;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Bind;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

/**
 * Filter for packets with resource binding result (while no bind jid is
 * known) or with IQ error
 * 
 * 
 */
final class BindResultFilter implements PacketFilter {

	private final XmppManager manager;

	BindResultFilter(final XmppManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean accept(final Packet packet) {
		// Bind results are accepted only while bindJid is null; IQ errors are always accepted.
		if (manager.bindJid == null && packet instanceof IQ && ((IQ) packet).getType().equals(IQ.Type.RESULT) && packet instanceof Bind) {
			return true;
		} else {
			return (packet instanceof IQ && ((IQ) packet).getType().equals(IQ.Type.ERROR));
		}
	}

}
