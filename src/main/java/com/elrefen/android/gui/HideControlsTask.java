/*
 * Runnable whose run hides the zoomControls of the ItemImageBrowserLayout it was built with.
 */
package com.elrefen.android.gui;

final class HideControlsTask implements Runnable {
	
	final ItemImageBrowserLayout layout;
	
	HideControlsTask(ItemImageBrowserLayout browserlayout) {
		layout = browserlayout;
	}
	
	final public void run() {
		layout.zoomControls.hide();
	}

	
}
