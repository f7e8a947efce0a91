package com.elrefen.android.client.chat;

/**
 * This is the configuration needed to connect to the XMPP server.
 *
 */
public final class XmppConfig {

	/**
	 * XMPP server name
	 */
	public String serverName = "";

	/**
	 * XMPP username
	 */
	public String userName = "";

	/**
	 * XMPP password
	 */
	public String password = "";

	/**
	 * XMPP port number, defaults to 5222
	 */
	public int portNumber = 5222;

	/**
	 * XMPP compresion enabled, defaults to false
	 */
	public boolean compressionEnabled = false;

	/**
	 * Choose if the reconnection is allowed
	 */
	public boolean reconnectionAllowed = true;

	/**
	 * Whether SASL authentication is enabled, true by default
	 */
	public boolean useSasl = true;

	/**
	 * Activate debugging in smack layer... pretty verbose stuff, set false in
	 * production
	 */
	public boolean debugEnabled = false;

	/**
	 * Should the first login presence be sent after authentication?
	 */
	public boolean sendFirstPresence = false;

	@Override
	public String toString() {
		// The output includes the password in plain text.
		return "Config [serverName=" + serverName + ", userName=" + userName + ", password=" + password + ", portNumber=" + portNumber + ", compressionEnabled="
				+ compressionEnabled + ", reconnectionAllowed=" + reconnectionAllowed + ", useSASL=" + useSasl + ", debugEnabled=" + debugEnabled + ", sendFirstPresence="
				+ sendFirstPresence + "]";
	}

}
