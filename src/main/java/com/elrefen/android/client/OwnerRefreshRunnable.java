/*
 * When run, calls populateProfile on its ProfileCreator, so the refresh can be posted as a
 * Runnable.
 */
package com.elrefen.android.client;

final class OwnerRefreshRunnable implements Runnable {
	final ProfileCreator owner;
	
	OwnerRefreshRunnable(ProfileCreator owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.populateProfile();
	}
}
