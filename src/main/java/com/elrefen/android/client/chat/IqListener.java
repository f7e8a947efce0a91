/*
 * Turns IQ error replies into conflict notices. A WAIT-type error whose condition is
 * resource-constraint or conflict calls the listener's onConflict, and any other IQ error is only
 * written to the debug log.
 */
package com.elrefen.android.client.chat;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;

import com.elrefen.android.client.chat.log.ChatLog;

/**
 * IqListener handles received IQ error packets, notifying resource
 * conflicts to the chat listener.
 * 
 * 
 */
final class IqListener implements PacketListener {

	private final XmppManager manager;

	IqListener(final XmppManager manager) {
		this.manager = manager;
	}

	@Override
	public void processPacket(final Packet packet) {
		// The manager attaches this listener behind two filters, so bind results also arrive here.
		// They fail the ERROR check below and are ignored.
		if (packet instanceof IQ) {
			final IQ iqpacket = (IQ) packet;
			if (iqpacket.getType().equals(IQ.Type.ERROR)) {
				if (iqpacket.getError().getType().equals(XMPPError.Type.WAIT)) {
					// getCondition returns a String, so each condition is compared by its string
					// form.
					if (iqpacket.getError().getCondition().equals(XMPPError.Condition.resource_constraint.toString())
							|| iqpacket.getError().getCondition().equals(XMPPError.Condition.conflict.toString())) {
						if (manager.listener != null) {
							manager.listener.onConflict();
						}
					} else {
						ChatLog.debug("ElrefenXmppManager", "IQ ERROR to Reconnect " + iqpacket.getError().toString());
					}
				} else {
					ChatLog.debug("ElrefenXmppManager", "IQ ERROR " + iqpacket.getError().toString());
				}
			}
		}
	}

}
