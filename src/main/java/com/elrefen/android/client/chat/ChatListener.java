package com.elrefen.android.client.chat;

/**
 * ChatListener interface
 *
 */
public interface ChatListener {

	/**
	 * Action that should take place when a presence changed
	 */
	void onPresenceChanged(final String jid, final String resource, final int presenceType);

	/**
	 * Action that should take place when a message is received
	 */
	void onMessageReceived(final String from, final String to, final String text, final long timestamp);

	/**
	 * Action that should take place when the resource binding finishes
	 */
	void onResourceBound(final String jid);

	/**
	 * Action that should take place when an error occurs with the connection
	 */
	void onError(final String detail);

	/**
	 * Action that should take place when the login is successful
	 */
	void onLoggedIn();

	/**
	 * Action that should take place when a network error occurs
	 */
	void onNetworkError(final String e);

	/**
	 * Action that should take place when the login fails
	 */
	void onLoginFailed();

	/**
	 * Action that should take place when the manager thread is started
	 */
	void onThreadStarted();

	/**
	 * Action that should take place when the reconnection is successful
	 */
	void onReconnected();

	/**
	 * Action that should take place when the connection has a conflict
	 */
	void onConflict();

}
