/*
 * Runnable with an empty run body; it keeps the callbacks object it was built with but never reads
 * it.
 */
package com.elrefen.android.client;

final class LongNoopRunnable implements Runnable {
	final ElrefenActivityCallbacks callbacks;

	LongNoopRunnable(ElrefenActivityCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	public final void run() {
	}
}
