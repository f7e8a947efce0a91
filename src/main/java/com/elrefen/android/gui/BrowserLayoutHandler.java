/*
 * Keeps a reference to an ItemImageBrowserLayout and ignores every message it receives, because
 * handleMessage is empty.
 */
package com.elrefen.android.gui;

import android.os.Handler;
import android.os.Message;

final class BrowserLayoutHandler extends Handler {
	
	final ItemImageBrowserLayout layout;

	BrowserLayoutHandler(ItemImageBrowserLayout browserlayout) {
		layout = browserlayout;
	}
	public final void handleMessage(Message message) {}
	
}
