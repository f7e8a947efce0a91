/*
 * Keeps one shared chat session: contacts with their presence, conversations keyed by username,
 * and the online flag. It acts as ChatListener for XmppManager, so connection events (login,
 * errors, reconnects, conflicts) update its state and are passed to the ChatCallback as integer
 * codes. Callers must run login first, because it sets the callback and the XmppManager that most
 * other methods use. Presence and message events keep contacts, resources and unread counts in
 * sync. When a ConversationStore is set, conversations are saved on creation and at logout, and
 * merged back in after login.
 */
package com.elrefen.android.client.chat;

import com.elrefen.android.client.chat.data.ChatMessage;
import com.elrefen.android.client.chat.data.Conversation;
import com.elrefen.android.client.chat.data.PresenceState;
import com.elrefen.android.client.chat.log.ChatLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.util.StringUtils;

public final class ChatController implements ChatListener {

	/**
	 * Created on first getInstance call and shared from then on.
	 */
	private static ChatController instance;
	private XmppConfig connectionSettings;
	/**
	 * Maps a username (the address part before '@') to its PresenceState; it is filled by presence
	 * events and emptied on logout and on conflict.
	 */
	private Map contacts;
	private ConversationStore conversationStore;
	private ChatCallback listener;
	/**
	 * Maps a username to its Conversation; the same key is used for incoming messages, outgoing
	 * messages and restored conversations.
	 */
	private Map conversations;
	/**
	 * Set true by onLoggedIn and onReconnected, and false by errors, conflicts and logout;
	 * sendMessage drops messages while it is false.
	 */
	private boolean online;
	private String ownResource;
	private String ownUsername;
	private XmppManager xmppConnection;

	private ChatController() {
		contacts = new HashMap();
		conversations = new HashMap();
		ownUsername = "";
		ownResource = "";
		xmppConnection = null;
		listener = null;
		online = false;
		connectionSettings = new XmppConfig();
		conversationStore = null;
		connectionSettings.debugEnabled = false;
	}

	/**
	 * Synchronized so that two threads calling this for the first time still get a single
	 * instance.
	 */
	public static synchronized ChatController getInstance() {
		if (instance == null) {
			instance = new ChatController();
		}
		return instance;
	}

	/**
	 * A known id has its unread count reset to zero; an unknown id gets a new Conversation that is
	 * not added to the map, so getConversations will not list it.
	 */
	public final Conversation getConversation(String conversationId) {
		Conversation conversation;
		if (conversations.containsKey(conversationId)) {
			conversation = (Conversation) conversations.get(conversationId);
			conversation.getContact().unreadMessageCount = 0;
			ChatLog.verbose("ExampleChatController", (new StringBuilder(
					"getConversation unreadMessageCount = 0 for "))
					.append(conversationId).toString());
		} else {
			conversation = new Conversation(conversationId);
		}
		return conversation;
	}

	public final void setPresence(int state, String contactName) {
		// contactName must be a key in contacts or the lookup returns null and getBareAddress
		// throws; xmppConnection must already be set by login.
		xmppConnection.sendChatState(state, ((PresenceState) contacts
				.get(contactName)).getBareAddress());
	}

	public final void sendMessage(ChatMessage message) {
		// Messages are dropped while offline or when the recipient has no presence entry, so a
		// message can only go to a contact who has sent presence.
		if (!online || !contacts.containsKey(message.getRecipientId())) {
			ChatLog.verbose("ExampleChatController",
					"Outgoing chat message discarded: " + message);
			return;
		}
		PresenceState recipientContact = (PresenceState) contacts
				.get(message.getRecipientId());
		// The first outgoing message to a user creates the conversation and saves it to the store
		// at once.
		if (!conversations.containsKey(recipientContact.getUsername())) {
			String user = recipientContact.getUsername();
			Conversation conversation = new Conversation(user);
			if (conversations.put(user, conversation) != null) {
				ChatLog
						.info("ExampleChatController",
								"Added conversation was already in the ongoing conversation list");
			}
			if (conversationStore != null) {
				conversationStore.saveConversation(conversation);
			}
		}
		((Conversation) conversations.get(recipientContact
				.getUsername())).addMessage(message);
		// The message goes to the bare address, with no resource, and only its body is sent.
		xmppConnection.sendMessage(recipientContact.getBareAddress(), message
				.getBody());
	}

	@Override
	public final void onPresenceChanged(String address, String resource,
			int presence) {
		// A null address ends the call before parsing.
		if (address == null) {
			return;
		}
		// All resources of one user collapse to the same key, so a user online on two devices has
		// a single PresenceState with two resources.
		String parsedAddress = StringUtils.parseName(address);
		// Presence for this account, from any of its sessions, never changes the contacts.
		if (parsedAddress.equals(ownUsername)) {
			ChatLog
					.verbose(
							"ExampleChatController",
							(new StringBuilder(
									"Received own presence - resource ")).append(
									resource).append(" current resource: ")
									.append(ownResource).toString());
			return;
		}
		if (!contacts.containsKey(parsedAddress)) {
			ChatLog.verbose("ExampleChatController",
					"Received a presence of a non contact");
			// A sender not yet known is added as a contact, so later messages from it are
			// accepted.
			contacts.put(parsedAddress, new PresenceState(address));
		}
		PresenceState contact = (PresenceState) contacts.get(parsedAddress);
		// Only "available" from a resource not yet tracked reaches the else branch, which adds the
		// resource.
		if (contact.containsResource(resource)
				|| presence != PresenceState.availableType) {
			if (contact.containsResource(resource)
					&& presence == PresenceState.unavailableType) {
				// "Unavailable" for a tracked resource removes it, and the contact is reported
				// offline only when its last resource is gone.
				contact.removeResource(resource);
				if (!contact.hasResources()) {
					listener.onContactOnlineChanged(parsedAddress, false);
				}
			} else if (!contact.containsResource(resource)
					|| presence != PresenceState.availableType) {
				if (!contact.containsResource(resource)
						&& presence == PresenceState.unavailableType) {
				}
			}
		} else {
			// The online callback fires only for the first resource, and is checked before the
			// resource is added.
			if (!contact.hasResources()) {
				listener.onContactOnlineChanged(parsedAddress, true);
			}
			contact.addResource(resource);
		}
		// Every presence sets the mode, to 1 for available and to 0 for any other type.
		contact
				.setMode((presence == PresenceState.availableType ? 1 : 0));
		ChatLog
				.verbose(
						"ExampleChatController",
						(new StringBuilder(
								"Presence received: "))
								.append(contact.getUsername())
								.append(" is now ")
								.append((contact.isOnline() ? "ONLINE"
										: "offline")).toString());
	}

	@Override
	public final void onMessageReceived(String from, String to, String body,
			long timestamp) {
		// Null or empty bodies are dropped before any address is parsed.
		if (body == null || body.length() == 0) {
			ChatLog.error("ExampleChatController",
					"Body is empty, message discarded");
			return;
		}
		String cleanFrom = null;
		cleanFrom = StringUtils.parseName(from);
		String cleanTo = StringUtils.parseName(to);
		PresenceState chatContact;
		// A message from our own username was sent by another session of this account, so it is
		// filed under the recipient's conversation.
		if (!cleanFrom.equals(ownUsername)) {
			// A sender with no presence entry leaves chatContact null, and the message is only
			// logged below.
			if (!contacts.containsKey(cleanFrom)) {
				ChatLog.error("ExampleChatController",
						(new StringBuilder(
								"Received a message from a non contact: "))
								.append(cleanFrom).toString());
				chatContact = null;
			} else {
				chatContact = (PresenceState) contacts.get(cleanFrom);
			}
		} else {
			ChatLog.debug("ExampleChatController", (new StringBuilder(
					"Message from another session  Msg: ")).append(body)
					.toString());
			chatContact = (PresenceState) contacts.get(cleanTo);
		}
		if (chatContact != null) {
			// Surrounding whitespace is trimmed before the message is stored; the empty-body check
			// above runs on the untrimmed text.
			body = body.trim();
			ChatMessage chatMessage = new ChatMessage(ownUsername, cleanFrom,
					cleanTo, body, timestamp);
			if (!conversations.containsKey(chatContact.getUsername())) {
				conversations.put(chatContact.getUsername(),
						new Conversation(chatContact.getUsername()));
			}
			Conversation conversation = (Conversation) conversations
					.get(chatContact.getUsername());
			conversation.addMessage(chatMessage);
			// A message for an open conversation sets the unread count to zero. Otherwise the
			// count goes up by one, so two messages that arrive while it is closed leave it at 2.
			if (listener.isConversationOpen(chatMessage)) {
				ChatLog
						.verbose(
								"ExampleChatController",
								(new StringBuilder(
										"onChatMessageReceived unreadMessageCount = 0 for "))
										.append(
												chatContact
														.getUsername())
										.toString());
				conversation.getContact().unreadMessageCount = 0;
			} else {
				ChatLog
						.verbose(
								"ExampleChatController",
								(new StringBuilder(
										"onChatMessageReceived unreadMessageCount++ for "))
										.append(
												chatContact
														.getUsername())
										.toString());
				conversation.getContact().unreadMessageCount++;
			}
		} else {
			ChatLog.error("ExampleChatController",
					(new StringBuilder("ChatContact is null for "))
							.append(cleanFrom).toString());
		}
	}

	public final void login(String username, String server, String password,
			ChatCallback callback) {
		ownUsername = username;
		listener = callback;
		connectionSettings.userName = ownUsername;
		connectionSettings.password = password;
		connectionSettings.serverName = server;
		// This controller is registered as the manager's listener, so all later connection events
		// come back here.
		xmppConnection = XmppManager.getInstance(connectionSettings, this);
		ChatLog.verbose("ExampleChatController", "login");
		// When the manager is not ready, start() runs and onThreadStarted later sets the config
		// and logs in; when it is ready, both happen here straight away.
		if (!xmppConnection.isReady()) {
			xmppConnection.start();
		} else {
			xmppConnection.setConfig(connectionSettings);
			xmppConnection.login();
		}
	}

	public final void logout(boolean errorLogout) {
		// saveConversation inserts a new row each time, so the table is emptied first and then
		// holds exactly the in-memory conversations.
		if (conversationStore != null) {
			conversationStore.clearConversations();
			conversationStore.saveConversations(conversations.values());
		}
		try {
			// The disconnect and its reset only run while connected and online; otherwise contacts
			// and the callback are left as they are.
			if (xmppConnection != null && xmppConnection.isReady() && online) {
				xmppConnection.disconnect();
				online = false;
				ownResource = "";
				contacts.clear();
				listener.onConnectionStateChanged(-1);
			}
		} catch (Exception exception) {
			ChatLog.errorWithTrace("ExampleChatController",
					"There was an error closing chat", exception);
		}
		if (conversationStore != null) {
			conversationStore.close();
		}
		// An error logout also wipes the in-memory state and credentials, and empties the store
		// again, so the snapshot saved above is removed.
		if (errorLogout) {
			contacts.clear();
			conversations.clear();
			ownUsername = "";
			ownResource = "";
			connectionSettings = new XmppConfig();
			if (conversationStore != null) {
				conversationStore.clearConversations();
			}
		}
	}

	public final List getConversations() {
		// Returns a copy, so changes to the list do not touch the map.
		return new ArrayList(conversations.values());
	}

	public final void removeConversation(String username) {
		if (conversations.containsKey(username)) {
			conversations.remove(username);
			if (conversationStore != null) {
				conversationStore.deleteConversation(username);
			}
		} else {
			ChatLog
					.verbose(
							"ExampleChatController",
							(new StringBuilder(
									"Attempting to delete a non existent conversation for "))
									.append(username).toString());
		}
	}

	public final int ongoingConversationCount() {
		ChatLog.verbose("ExampleChatController",
				(new StringBuilder("Ongoing conversation count: "))
						.append(conversations.size()).toString());
		return conversations.size();
	}

	public final boolean isContactOnline(String contactName) {
		return contacts.containsKey(contactName)
				&& ((PresenceState) contacts.get(contactName)).isOnline();
	}

	/**
	 * Builds the list from the conversations' contacts, not from the presence map, so a contact
	 * with no conversation is left out.
	 */
	public final List getContacts() {
		ArrayList contactList = new ArrayList();
		Conversation conversation;
		for (Iterator iterator = conversations.values().iterator(); iterator
				.hasNext(); contactList.add(conversation.getContact())) {
			conversation = (Conversation) iterator.next();
		}

		return contactList;
	}

	public final void sendStatus(String status) {
		if (xmppConnection != null) {
			xmppConnection.sendStatus(status);
		}
	}

	/**
	 * Returns the usernames of contacts that PresenceState reports as online.
	 */
	public final List getOnlineContacts() {
		List onlineContacts = new ArrayList();
		PresenceState presenceState;
		for (Iterator iterator = contacts.values().iterator(); iterator
				.hasNext();) {
			presenceState = (PresenceState) iterator.next();
			if (presenceState.isOnline()) {
				onlineContacts.add(presenceState.getUsername());
			}
		}

		return onlineContacts;
	}

	@Override
	public final void onResourceBound(String resource) {
		ownResource = resource;
	}

	@Override
	public final void onError(String success) {
		// The argument holds the failure text and is only logged.
		ChatLog.debug("ExampleChatController", (new StringBuilder(
				"Chat connection failed: ")).append(success).toString());
		online = false;
		listener.onConnectionStateChanged(-1);
	}

	public final boolean isOnline() {
		return online;
	}

	@Override
	public final void onLoggedIn() {
		online = true;
		if (conversationStore != null) {
			// A stored conversation is added only when no in-memory conversation has the same user
			// id, so the in-memory one wins.
			for (Iterator iterator = conversationStore.loadConversations()
					.iterator(); iterator.hasNext();) {
				Conversation loadedConversation = (Conversation) iterator
						.next();
				if (!conversations.containsKey(loadedConversation
						.getUserId())) {
					if (conversations.put(loadedConversation
							.getUserId(), loadedConversation) != null) {
						ChatLog
								.info("ExampleChatController",
										"Restored conversation was already in the ongoing conversation list");
					}
					continue;
				}
				ChatLog
						.verbose("ExampleChatController",
								"Restoring a conversation from Db that is already in the ongoing conversation list");
			}

		}
		// Code 1 is sent only after stored conversations are merged, so the callback already sees
		// them.
		listener.onConnectionStateChanged(1);
	}

	@Override
	public final void onNetworkError(String reason) {
		ChatLog.debug("ExampleChatController", (new StringBuilder(
				"Chat connection timeout: ")).append(reason).toString());
		online = false;
		listener.onConnectionStateChanged(-1);
	}

	@Override
	public final void onLoginFailed() {
		online = false;
		listener.onConnectionStateChanged(-1);
	}

	@Override
	public final void onThreadStarted() {
		ChatLog.verbose("ExampleChatController", "onXmppManagerThreadReady");
		xmppConnection.setConfig(connectionSettings);
		xmppConnection.login();
	}

	@Override
	public final void onReconnected() {
		ChatLog.debug("ExampleChatController", "Chat is reconnecting");
		online = true;
		// Code 2 marks a reconnection, as opposed to 1 for a fresh login.
		listener.onConnectionStateChanged(2);
	}

	@Override
	public final void onConflict() {
		// A conflict empties the contacts and reports -2, apart from the -1 used for errors and
		// logout.
		online = false;
		contacts.clear();
		listener.onConnectionStateChanged(-2);
	}
}
