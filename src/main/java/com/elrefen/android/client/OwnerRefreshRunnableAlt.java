/*
 * Does the same as OwnerRefreshRunnable: running it calls populateProfile on the held
 * ProfileCreator.
 */
package com.elrefen.android.client;

final class OwnerRefreshRunnableAlt implements Runnable {
	final ProfileCreator owner;

	OwnerRefreshRunnableAlt(ProfileCreator owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.populateProfile();
	}
}
