/*
 * Click handler that cancels the pending hide of the zoom controls, zooms the browser layout in,
 * and then calls scheduleHideZoom.
 */
package com.elrefen.android.gui;

import android.view.View;

final class ZoomInClickListener implements View.OnClickListener {
	public final void onClick(View view) {
		// Cancelling first keeps the earlier hide from firing while the zoom runs.
		layout.handler.removeCallbacks(layout.hideZoomRunnable);
		layout.zoomIn();
		layout.scheduleHideZoom();
	}

	final ItemImageBrowserLayout layout;
	
	ZoomInClickListener(ItemImageBrowserLayout browserlayout) {
		layout = browserlayout;
	}
}
