package com.elrefen.android.client;

/**
 * An owner whose profile view OwnerRefreshRunnable refills.
 */
interface ProfileCreator {
	/**
	 * The only method, so an owner can be refreshed without knowing its concrete screen.
	 */
	void populateProfile();
}
