/*
 * Handler tied to an ItemImageLayout that ignores all messages; in ItemImageLayout it only posts
 * and cancels hideControlsTask.
 */
package com.elrefen.android.gui;

import android.os.Handler;
import android.os.Message;

final class ImageLayoutHandler extends Handler {

	final ItemImageLayout layout;

	ImageLayoutHandler(ItemImageLayout imagelayout) {
		layout = imagelayout;
	}
	public final void handleMessage(Message message) {}
	
}
