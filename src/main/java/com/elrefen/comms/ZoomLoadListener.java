/*
 * Callbacks that ImagePool.displayZoom fires when a zoom image starts and finishes loading.
 */
package com.elrefen.comms;

public interface ZoomLoadListener {
	public void onLoadStart();
	
	public void onLoadEnd();
}
