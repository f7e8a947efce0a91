package com.elrefen.android.client.chat;

import com.elrefen.android.client.chat.packet.RemoveArchiveIQ;

/**
 * Runnable that sends a RemoveArchiveIQ built from the given text using the
 * manager's connection
 * 
 * 
 */
final class SendStatusTask implements Runnable {

	private final XmppManager manager;
	private final String text;

	SendStatusTask(final XmppManager manager, final String text) {
		this.manager = manager;
		this.text = text;
	}

	@Override
	public void run() {
		if (manager.connection != null) {
			// Unlike SendMessageTask, exceptions here are not caught and reach the looper thread.
			manager.connection.sendPacket(new RemoveArchiveIQ(this.text));
		}
	}
}
