/*
 * Runnable with an empty run body, posted to the UI thread by onVideoLoaded; it never reads its
 * stored callbacks field.
 */
package com.elrefen.android.client;

final class VideoDataNoopRunnable implements Runnable {
	final ElrefenActivityCallbacks callbacks;

	VideoDataNoopRunnable(ElrefenActivityCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	public final void run() {
	}
}
