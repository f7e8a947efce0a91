/*
 * Sends one chat message when run on the manager's handler thread. The message goes to the given
 * JID, with the manager's bound JID at run time as sender.
 */
package com.elrefen.android.client.chat;

import com.elrefen.android.client.chat.log.ChatLog;

import org.jivesoftware.smack.packet.Message;

/**
 * Runnable that encapsulates an xmpp message built and sent using the manager
 *
 */
final class SendMessageTask implements Runnable {

	private final XmppManager manager;
	private final String to;
	private final String body;

	SendMessageTask(final XmppManager manager, final String jid, final String text) {
		this.manager = manager;
		to = jid;
		body = text;
	}

	@Override
	public void run() {
		try {
			// With no connection yet, the message is dropped without notice.
			if (manager.connection != null) {
				Message message = new Message(to);
				message.setFrom(manager.jid);
				message.setBody(body);
				manager.connection.sendPacket(message);
			}
		} catch (Exception e) {
			// Send failures are logged and swallowed, so the manager's looper keeps running.
			ChatLog.errorWithTrace("ElrefenXmppManager", "Exception caught sending message", e);
		}
	}
}
