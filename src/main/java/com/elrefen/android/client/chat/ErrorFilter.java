/*
 * Accepts a packet only when it is an IQ of type ERROR. Every other packet is rejected, including
 * IQ results and non-IQ stanzas, so the paired listener sees errors alone.
 */
package com.elrefen.android.client.chat;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

/**
 * Filter for packets with IQ error
 * 
 * 
 */
final class ErrorFilter implements PacketFilter {

	private final XmppManager manager;

	ErrorFilter(final XmppManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean accept(final Packet packet) {
		if (packet instanceof IQ && ((IQ) packet).getType().equals(IQ.Type.ERROR)) {
			return true;
		} else {
			return false;
		}
	}
}
