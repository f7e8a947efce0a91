/*
 * Runs one XMPP client session on a dedicated looper thread: public methods only post requests to
 * a Handler, and handleMessage carries out login, logout, keep-alive pings, chat states and status
 * updates on that thread. Login builds a Smack connection from the stored XmppConfig, attaches the
 * presence, message, bind and IQ listeners plus this object as connection listener, then sends an
 * available presence. Those listeners and Smack's connection callbacks write back into the
 * package-visible fields. Requests made before run() creates the handler are dropped silently.
 */
package com.elrefen.android.client.chat;

import android.os.Handler;
import android.os.Looper;

import com.elrefen.android.client.chat.log.ChatLog;
import com.elrefen.android.client.chat.packet.PingIQ;
import com.elrefen.android.client.chat.packet.MobileCapabilitiesExtension;

import java.net.SocketException;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Bind;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.ChatState;
import org.jivesoftware.smackx.packet.ChatStateExtension;

/**
 * Manages the XMPP connection on its own looper thread.
 *
 */
public final class XmppManager extends Thread implements Handler.Callback, ConnectionCreationListener, ConnectionListener {

	/**
	 * These are the msg.what codes handled in handleMessage. PAUSE and UNPAUSE are accepted as
	 * no-ops, and an unknown code returns false.
	 */
	private final static int LOGIN_REQUEST = 10001;
	private final static int PAUSE_REQUEST = 10003;
	private final static int LOGOUT_REQUEST = 10004;
	private final static int STATUS_UPDATE_REQUEST = 10005;
	private final static int THREAD_CLOSE_REQUEST = 10006;
	private final static int UNPAUSE_REQUEST = 10007;
	private final static int KEEP_ALIVE_REQUEST = 10008;
	/**
	 * 270 × 1000 = 270000 ms between PingIQ keep-alives.
	 */
	private final static int KEEP_ALIVE_PERIOD = 270 * 1000; // 4 mins 30 secs
	private final static int SEND_CHAT_STATE_REQUEST = 10009;

	/**
	 * Every manager thread is created in this group under the name "ElrefenXmppManager".
	 */
	static private ThreadGroup threadGroup = new ThreadGroup("ElrefenXmppManager");

	static private XmppManager instance = null;
	/**
	 * The handler is created in run() on this thread and stays null until then, so each request
	 * method checks it and drops the request when absent.
	 */
	private Handler handler = null;

	ChatListener listener = null;
	private ConnectionConfiguration connectionConfiguration = null;
	/**
	 * This is set by setConfig and cleared by resetState. LOGIN_REQUEST refuses to connect while
	 * it is false.
	 */
	private boolean configured = false;

	/**
	 * Each LOGIN_REQUEST replaces this. The send tasks skip sending while it is null.
	 */
	Connection connection = null;

	private PacketListener presenceListener = new PresenceListener(this);
	private PacketListener iqListener = new IqListener(this);
	private PacketListener bindListener = new BindListener(this);
	private PacketListener messageListener = new MessageListener(this);

	private XmppConfig config = new XmppConfig();

	/**
	 * Holds the full JID from the last successful bind and is used as sender of outgoing messages.
	 * It is empty before binding and after resetState.
	 */
	String jid = "";
	private boolean loggedIn = false;
	private boolean reconnecting = false;

	/**
	 * BindResultFilter passes bind results only while this is null.
	 */
	String bindJid = null;
	String resource = "";
	/**
	 * It starts at 9, which matches neither case in STATUS_UPDATE_REQUEST and so yields an
	 * error-type presence. resetState restores 9.
	 */
	private int presenceState = 9;

	/**
	 * The thread joins the shared group but is not started here. The caller must call start()
	 * before any request can be queued.
	 */
	private XmppManager(XmppConfig config, ChatListener listener) {
		super(threadGroup, "ElrefenXmppManager");
		this.listener = listener;
		setConfig(config);
	}

	/**
	 * Returns the single manager. After the first call the config and listener arguments are
	 * ignored, so settings change only through setConfig.
	 */
	static public synchronized XmppManager getInstance(XmppConfig config, ChatListener listener) {
		if (instance == null) {
			instance = new XmppManager(config, listener);
		}
		return instance;
	}

	private void scheduleKeepAlive() {
		if (handler != null) {
			handler.sendEmptyMessageDelayed(KEEP_ALIVE_REQUEST, KEEP_ALIVE_PERIOD);
		}
	}

	/**
	 * State is cleared before disconnecting. The connection object is kept until the next login
	 * disconnects and replaces it.
	 */
	private void closeConnection() {
		if (connection != null) {
			resetState();
			connection.disconnect();
		} else {
			ChatLog.error("ElrefenXmppManager", "Unable to disconnect, connection is null!");
		}
	}

	/**
	 * This also swaps in an empty XmppConfig and clears configured, so setConfig must be called
	 * again before the next login can connect. connection and listener are left as they are.
	 */
	private void resetState() {
		configured = false;
		loggedIn = false;
		reconnecting = false;
		config = new XmppConfig();
		jid = "";
		presenceState = 9;
	}

	/**
	 * Perform a login
	 */
	public void login() {
		// This is asynchronous; the outcome arrives through onLoggedIn, onLoginFailed or onError.
		if (handler != null) {
			handler.sendEmptyMessage(LOGIN_REQUEST);
		}
	}

	/**
	 * Send chat state to a specified jid
	 *
	 * @param chatState the chat state to send
	 * @param jidTo the destination jid
	 */
	public void sendChatState(int chatState, String jidTo) {
		if (handler != null) {
			// arg1 carries the chat state and must be a valid index into ChatState.values().
			handler.sendMessage(handler.obtainMessage(SEND_CHAT_STATE_REQUEST, chatState, 0, jidTo));
		}
	}

	/**
	 * Set config for the manager
	 *
	 * @param config Config for the xmpp server
	 */
	public void setConfig(XmppConfig config) {
		// This runs on the calling thread, not through the handler. It also switches the static
		// Smack debug flag for all connections.
		this.config = config;
		Connection.DEBUG_ENABLED = this.config.debugEnabled;
		configured = true;
	}

	/**
	 * Send status to Jabber server
	 *
	 * @param text
	 */
	public void sendStatus(String text) {
		if (handler != null) {
			handler.post(new SendStatusTask(this, text));
		}
	}

	/**
	 * Send message to Jabber server
	 *
	 * @param jid
	 * @param text
	 */
	public void sendMessage(String jid, String text) {
		if (handler != null) {
			handler.post(new SendMessageTask(this, jid, text));
		}
	}

	/**
	 * Handle a incoming message in the Jabber client
	 *
	 * @param message
	 */
	public void handleIncomingMessage(Message message) {
		if (listener != null) {
			// Error-type messages are only logged, and messages without a body are dropped. The
			// timestamp is the local receive time.
			if (message.getType().equals(Message.Type.error)) {
				ChatLog.debug("ElrefenXmppManager", "Error chat message received " + message.toString());
			} else if (message.getBody() != null) {
				listener.onMessageReceived(message.getFrom(), message.getTo(), message.getBody(), System.currentTimeMillis());
			}
		}
	}

	/**
	 * Handle presence info received from the Jabber server
	 *
	 * @param presence
	 */
	public void handlePresence(Presence presence) {
		// Only available and unavailable pass. The sender is split into bare address and resource,
		// and the type is sent as its enum ordinal, so listeners depend on Presence.Type's
		// declaration order.
		if (presence.getType().equals(Presence.Type.available) || presence.getType().equals(Presence.Type.unavailable)) {
			if (listener != null) {
				listener.onPresenceChanged(StringUtils.parseBareAddress(presence.getFrom()), StringUtils.parseResource(presence.getFrom()), presence.getType()
							.ordinal());
			}
		}
	}

	/**
	 * Disconnect from the server
	 */
	public void disconnect() {
		if (handler != null) {
			// This closes the connection on the manager thread but leaves the looper running;
			// interrupt() ends the thread.
			handler.sendEmptyMessage(THREAD_CLOSE_REQUEST);
		}
	}

	/**
	 * @return true is the mananger is ready to emit requests
	 */
	public boolean isReady() {
		// Ready means the handler exists and the thread is alive. It says nothing about being
		// connected or logged in.
		if (handler == null || !this.isAlive()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Called when the connection is closed
	 */
	public void connectionClosed() {
		ChatLog.debug("ElrefenXmppManager", "Connection Closed");
		resetState();
	}

	/**
	 * Called when the connection is closed on error
	 */
	public void connectionClosedOnError(Exception e) {
		ChatLog.errorWithTrace("ElrefenXmppManager", "Connection Failed", e);
		if (e instanceof XMPPException) {
			// A stream error whose code is the conflict condition or equals "text" is reported as
			// onConflict. Any other XMPPException goes to onError.
			if ((((XMPPException) e).getStreamError() != null)
					&& (((XMPPException) e).getStreamError().getCode().equals(XMPPError.Condition.conflict.toString()) || ((XMPPException) e).getStreamError().getCode().equals("text"))) {
				if (listener != null) {
					listener.onConflict();
				}
			} else {
				if (listener != null) {
					listener.onError(e.getMessage());
				}
			}
		} else {
			// A socket drop queues one retry login after 5000 ms. The reconnecting flag stops more
			// retries from being queued until it is cleared.
			if (e instanceof SocketException) {
				ChatLog.debug("ElrefenXmppManager", "SocketException but it's connected");
				if (!reconnecting) {
					reconnecting = true;
					handler.sendEmptyMessageDelayed(LOGIN_REQUEST, 5000);
				}
				if (listener != null) {
					listener.onNetworkError(e.getMessage());
				}
			} else {
				if (listener != null) {
					listener.onError(e.getMessage());
				}
			}
		}
		// While a retry is pending, the state and config are kept, so the delayed LOGIN_REQUEST
		// can still connect.
		if (!reconnecting) {
			resetState();
		}
	}

	/**
	 * Called when the connection is created
	 */
	public void connectionCreated(Connection connection) {
		ChatLog.debug("ElrefenXmppManager", "Connection Created " + connection.getConnectionID());
	}

	@Override
	public boolean handleMessage(android.os.Message msg) {
		boolean result = false;
		switch (msg.what) {
			case LOGIN_REQUEST:
				ChatLog.verbose("ElrefenXmppManager", "doLogin");
				if (configured) {
					try {
						// An earlier connection is closed first, its own reconnection stopped.
						if (connection != null) {
							connectionConfiguration.setReconnectionAllowed(false);
							// Removing the listener stops the old connection's close from calling
							// back into this manager.
							connection.removeConnectionListener(this);
							connection.disconnect();
						}
						// Each attempt gets a fresh configuration, with TLS in enabled mode and
						// roster loading off.
						connectionConfiguration = new ConnectionConfiguration(config.serverName, config.portNumber);
						connectionConfiguration.setDebuggerEnabled(config.debugEnabled);
						connectionConfiguration.setCompressionEnabled(config.compressionEnabled);
						connectionConfiguration.setReconnectionAllowed(config.reconnectionAllowed);
						connectionConfiguration.setSASLAuthenticationEnabled(config.useSasl);
						connectionConfiguration.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
						connectionConfiguration.setSendPresence(config.sendFirstPresence);
						connectionConfiguration.setRosterLoadedAtLogin(false);
						connection = new XMPPConnection(connectionConfiguration);
						// A negative interval turns off Smack's own keep-alive, leaving this
						// class's PingIQ schedule in charge.
						SmackConfiguration.setKeepAliveInterval(-1);
						scheduleKeepAlive();
						connection.connect();
						// Listeners attach after connect and before login, so presences and the
						// bind result produced during login reach them. iqListener is attached
						// twice, behind BindResultFilter and behind ErrorFilter.
						connection.addPacketListener(presenceListener, new PacketTypeFilter(Presence.class));
						connection.addPacketListener(messageListener, new PacketTypeFilter(Message.class));
						connection.addPacketListener(iqListener, new BindResultFilter(this));
						connection.addPacketListener(bindListener, new PacketTypeFilter(Bind.class));
						connection.addPacketListener(iqListener, new ErrorFilter(this));
						connection.addConnectionListener(this);
						if (connection.isConnected()) {
							connection.login(config.userName, config.password, null);
						}
						// This is reached only if login returned without throwing; an
						// authentication failure surfaces as XMPPException and skips everything
						// below.
						loggedIn = true;

						Presence p = new Presence(Presence.Type.available);
						p.addExtension(new MobileCapabilitiesExtension());
						p.setMode(Presence.Mode.available);
						connection.sendPacket(p);

						// A retry queued by connectionClosedOnError ends here. The listener gets
						// onReconnected before onLoggedIn.
						if (reconnecting) {
							reconnecting = false;
							if (listener != null) {
								listener.onReconnected();
							}
						}

						listener.onLoggedIn();

					} catch (XMPPException e) {
						// On failure, any half-open connection is closed and the state is reset,
						// so another login needs setConfig again. XMPPException maps to
						// onLoginFailed, and any other exception maps to onError.
						if ((connection != null) && (connection.isConnected())) {
							connection.disconnect();
						}
						if (listener != null) {
							listener.onLoginFailed();
						}
						resetState();
						ChatLog.errorWithTrace("ElrefenXmppManager", "Xmpp Exception in Login " + config.userName, e);
					} catch (Exception e) {
						if ((connection != null) && (connection.isConnected())) {
							connection.disconnect();
						}
						if (listener != null) {
							listener.onError(e.getMessage());
						}
						resetState();
						ChatLog.errorWithTrace("ElrefenXmppManager", "Exception in Login", e);
					}
				} else {
					ChatLog.error("ElrefenXmppManager", "doLogin - Connection Parameters not set");
				}
				result = true;
				break;
			case PAUSE_REQUEST:
				result = true;
				break;
			case LOGOUT_REQUEST:
				closeConnection();
				result = true;
				break;
			case STATUS_UPDATE_REQUEST:
				Presence presence;
				// presence state: 10 available, 11 unavailable
				switch (presenceState) {
					case 10:
						presence = new Presence(Presence.Type.available);
						break;
					case 11:
						presence = new Presence(Presence.Type.unavailable);
						break;
					default:
						presence = new Presence(Presence.Type.error);
						break;
				}
				// msg.obj holds the status text; null or empty leaves the presence without a
				// status.
				final String status = (String) msg.obj;
				if (status != null && !status.equals("")) {
					presence.setStatus(status);
				}
				connection.sendPacket(presence);
				result = true;
				break;
			case THREAD_CLOSE_REQUEST:
				if (connection != null) {
					closeConnection();
				}
				result = true;
				break;
			case UNPAUSE_REQUEST:
				result = true;
				break;
			case KEEP_ALIVE_REQUEST:
				// Pings go out only while connected, but the request always reschedules itself, so
				// the chain continues across disconnects.
				if (connection != null && connection.isConnected()) {
					connection.sendPacket(new PingIQ());
				}
				scheduleKeepAlive();
				result = true;
				break;
			case SEND_CHAT_STATE_REQUEST:
				final int chatState = msg.arg1;
				final String jidTo = (String) msg.obj;
				// The chat state is dropped silently when not connected.
				if ((connection != null) && (connection.isConnected())) {
					Message m = new Message(jidTo);
					m.setFrom(jid);
					m.addExtension(new ChatStateExtension(ChatState.values()[chatState]));
					connection.sendPacket(m);
				}
				result = true;
				break;
			default:
				break;
		}
		return result;
	}

	/**
	 * Interrupt this thread from outside
	 */
	public void interrupt() {
		super.interrupt();
		// Quitting the looper lets run() return, and its finally block disconnects. The handler
		// must already exist, so run() must have started.
		handler.getLooper().quit();
	}

	public void reconnectingIn(int i) {
		ChatLog.debug("ElrefenXmppManager", "Reconnection in " + i);
		// Marks a Smack-driven reconnect in progress. While it is set, connectionClosedOnError
		// neither resets state nor queues its own retry.
		reconnecting = true;
	}

	public void reconnectionFailed(Exception e) {
		ChatLog.errorWithTrace("ElrefenXmppManager", "Reconnection Failed", e);
		reconnecting = false;
	}

	public void reconnectionSuccessful() {
		ChatLog.debug("ElrefenXmppManager", "Reconnection Succesful");
		reconnecting = false;
	}

	public void run() {
		try {
			ChatLog.info("ElrefenXmppManager", "XmppManager thread started");
			// prepare must come before creating the Handler so the handler binds to this thread's
			// looper. onThreadStarted fires once requests can be accepted.
			Looper.prepare();
			handler = new Handler(this);
			if (listener != null) {
				listener.onThreadStarted();
			}
			// Blocks here, processing requests, until interrupt() quits the looper.
			Looper.loop();
		} catch (Exception e) {
			ChatLog.errorWithTrace("ElrefenXmppManager", "Exception in thread", e);
		} finally {
			// This runs however the loop ends and closes any open connection.
			if ((connection != null) && (connection.isConnected())) {
				connection.disconnect();
			}
		}
	}

}
