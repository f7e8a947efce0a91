package com.elrefen.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elrefen.android.client.data.FullProfile;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.IOException;
import java.net.Socket;

/**
 * Private messages (inbox, thread, reply, new messages, seen by the other user through the stand-in
 * API server) and chat through the chat server, prosody, which xmpp/run starts (as .ci/run does);
 * the friend on the chat server is another XMPP client.
 */
public class MessagesChatTest extends JobTest {

    private XMPPConnection friend;

    /** The chat controller outlives the test (a singleton): it logs out, forgetting its contacts */
    @After
    public void logOutOfChat() {
        // Null in tests that never called chatAs.
        if (friend != null) {
            friend.disconnect();
        }
        if (service.chatService != null) {
            // Without this logout the singleton would carry one test's contacts into the next.
            service.chatService.logout(true);
        }
    }

    @Test
    public void inboxThreadAndReplyReachTheOtherUser() throws Exception {
        HomeActivity home = startHome(logIn("ana@example.org", "ana-pass"));
        shadowOf(home).clickMenuItem(R.id.mi_messages);
        final MessagesThreadsActivity inbox = Robolectric.buildActivity(MessagesThreadsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        waitUntil(() -> inbox.getCurrentList().size() == 1);
        // The list's first row is the tab header
        inbox.threadsList.performItemClick(null, 1, 1);
        final MessagesConversationActivity thread = Robolectric.buildActivity(MessagesConversationActivity.class,
                shadowOf(inbox).getNextStartedActivity()).setup().get();
        waitUntil(() -> thread.messagesAdapter != null && thread.messagesAdapter.getCount() == 1);

        thread.messageInput.performClick();
        answerEditor(thread, "Yes, see you");
        waitUntil(() -> thread.messagesAdapter.getCount() == 2);
        View own = thread.messagesAdapter.getView(1, null, thread.messagesList);
        assertEquals("Ana Ruiz", ((TextView) own.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(lastMessageTo("bruno@example.org").contains("Yes, see you"));
    }

    @Test
    public void newMessageFromTheInboxPickerReachesTheFriend() throws Exception {
        HomeActivity home = startHome(logIn("ana@example.org", "ana-pass"));
        shadowOf(home).clickMenuItem(R.id.mi_messages);
        ActivityController<MessagesThreadsActivity> controller = Robolectric.buildActivity(MessagesThreadsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        final MessagesThreadsActivity inbox = controller.get();
        waitUntil(() -> inbox.newMessageButton.isEnabled());
        inbox.newMessageButton.performClick();
        IntentForResult pick = started(inbox, FriendListActivity.class);
        // The picker covers the inbox, and takes the service's callback while it runs
        controller.pause();
        final FriendListActivity picker = Robolectric.buildActivity(FriendListActivity.class, pick.intent).setup().get();
        waitUntil(() -> picker.friendItems.size() == 2);
        // The friend order is not fixed, so Bruno's row is looked up by his uid 1002.
        picker.listView.performItemClick(null, uids(picker.friendItems).indexOf(1002L), 0);
        shadowOf(inbox).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        controller.resume();
        answerEditor(inbox, "From the inbox");
        // The answer of the stand-in switches the inbox to its Sent tab, with the new thread
        waitUntil(() -> inbox.sentToggle.isChecked() && inbox.getCurrentList().size() == 1);
        assertTrue(lastMessageTo("bruno@example.org").contains("From the inbox"));
    }

    @Test
    public void newMessageFromTheFriendsListReachesTheFriend() throws Exception {
        HomeActivity home = startHome(logIn("ana@example.org", "ana-pass"));
        shadowOf(home).clickMenuItem(R.id.mi_friends);
        final FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        waitUntil(() -> friends.items.size() == 2);
        // Position found by uid, since the list order is not fixed.
        int bruno = uids(friends.items).indexOf(1002L);
        View row = friends.listView.getAdapter().getView(bruno, null, friends.listView);
        // The row view is passed and kept, so its holder's message button is the one clicked next.
        friends.listView.performItemClick(row, bruno, 0);
        ((FriendViewHolder) row.getTag()).messageButton.performClick();
        answerEditor(friends, "From my friends");
        waitUntil(() -> lastMessageTo("bruno@example.org").contains("From my friends"));
    }

    @Test
    public void chatListShowsTheFriendOnlineThenOffline() throws Exception {
        ActivityController<ChatListActivity> controller = openChatList();
        final ChatListActivity list = controller.get();
        XMPPConnection bruno = chatAs("bruno@example.org");
        waitUntil(() -> list.connectedAdapter.getCount() == 1);
        assertEquals("1002", ((FullProfile) list.connectedAdapter.getItem(0)).getUidString());

        // Into the chat with Bruno; he goes offline meanwhile; back on the list he is gone
        final ChatActivity chat = openChat(controller);
        bruno.disconnect();
        // The input turning disabled shows the chat saw Bruno leave.
        waitUntil(() -> !chat.messageInput.isEnabled());
        chat.finish();
        // Restarting and resuming brings the list back to the front, where it refreshes without
        // Bruno.
        controller.restart().resume();
        waitUntil(() -> list.connectedAdapter.getCount() == 0);
    }

    @Test
    public void chatGoesOfflineFromTheMenuAndConnectsAgain() throws Exception {
        final ChatListActivity list = openChatList().get();
        shadowOf(list).clickMenuItem(R.id.mi_disconect_chat);
        waitUntil(() -> !service.chatService.isOnline() && list.findViewById(R.id.bt_connect_chat) != null);
        list.findViewById(R.id.bt_connect_chat).performClick();
        waitUntil(() -> service.chatService.isOnline() && list.findViewById(R.id.bt_connect_chat) == null);
    }

    @Test
    public void chatSendsStatesAndMessagesAndReceivesAnswers() throws Exception {
        ActivityController<ChatListActivity> controller = openChatList();
        XMPPConnection bruno = chatAs("bruno@example.org");
        // Made before the app sends anything, so it keeps every message Bruno gets from here on,
        // states included.
        PacketCollector toBruno = bruno.createPacketCollector(new PacketTypeFilter(Message.class));
        waitUntil(() -> controller.get().connectedAdapter.getCount() == 1);
        final ChatActivity chat = openChat(controller);

        chat.messageInput.setText("Hi");
        assertEquals("composing", chatState(toBruno));
        // Cleared by hand: the pause goes at once, not after the watcher's 3 s
        long cleared = SystemClock.uptimeMillis();
        chat.messageInput.setText("");
        assertEquals("paused", chatState(toBruno));
        // Under 3 s shows the pause was sent by the clear itself, not by the watcher's timer.
        assertTrue(SystemClock.uptimeMillis() - cleared < 3000);
        chat.messageInput.setText("Hi Bruno");
        assertEquals("composing", chatState(toBruno));
        // No clear this time, so the paused state comes only from the watcher's timer; this wait
        // has to outlast its 3 s.
        assertEquals("paused", chatState(toBruno));
        chat.findViewById(R.id.bt_send).performClick();
        assertEquals("Hi Bruno", body(toBruno));
        // A blank message is not sent; clearing the history keeps the connection, so the next
        // message is the one that arrives
        chat.messageInput.setText("   ");
        chat.findViewById(R.id.bt_send).performClick();
        chat.onOptionsItemSelected(new RoboMenuItem(R.id.mi_clear_chat_history));
        chat.messageInput.setText("Still here");
        chat.findViewById(R.id.bt_send).performClick();
        assertEquals("Still here", body(toBruno));

        // Addressed to Ana's chat user, which is her uid 1001 on the chat server's host.
        Message answer = new Message("1001@127.0.0.1", Message.Type.chat);
        answer.setBody("Hi Ana");
        bruno.sendPacket(answer);
        waitUntil(() -> chat.chatAdapter.getCount() == 3);
    }

    private ActivityController<ChatListActivity> openChatList() throws Exception {
        try {
            // Probing the port first turns an absent chat server into one clear failure instead of
            // a wait that times out.
            new Socket("127.0.0.1", 5222).close();
        } catch (IOException e) {
            throw new AssertionError("No chat server on 127.0.0.1:5222: run the tests through xmpp/run (README)", e);
        }
        HomeActivity home = startHome(logIn("ana@example.org", "ana-pass"));
        shadowOf(home).clickMenuItem(R.id.mi_chat);
        ActivityController<ChatListActivity> controller = Robolectric.buildActivity(ChatListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        // Connected: the list shows its sections (no friend online yet)
        waitUntil(() -> controller.get().connectedAdapter != null);
        return controller;
    }

    /** Taps the friend in the list and opens the chat it starts, the list going to the background */
    private ChatActivity openChat(ActivityController<ChatListActivity> controller) throws Exception {
        ChatListActivity list = controller.get();
        // Rows: the "connected" title, then Bruno
        View row = list.sectionAdapter.getView(1, null, null);
        ((ListView) list.findViewById(R.id.lv_chat)).performItemClick(row, 1, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        // Pausing and stopping the list matches it going to the background under the chat.
        controller.pause().stop();
        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        // The input is enabled only once the chat is connected to the friend.
        waitUntil(() -> chat.chatAdapter != null && chat.messageInput.isEnabled());
        return chat;
    }

    /** The next chat state the friend receives, while the screens run */
    private static String chatState(PacketCollector collector) throws Exception {
        PacketExtension state = next(collector, true).getExtension("http://jabber.org/protocol/chatstates");
        return state != null ? state.getElementName() : null;
    }

    /** The next message text the friend receives */
    private static String body(PacketCollector collector) throws Exception {
        return next(collector, false).getBody();
    }

    private static Message next(final PacketCollector collector, final boolean state) throws Exception {
        // A one-element array, because the lambda may only capture effectively final locals.
        final Message[] found = new Message[1];
        waitUntil(() -> {
            // Messages without the wanted part (bodies when a chat state is wanted, states when a
            // body is wanted) are taken off the collector and dropped, so a later call never sees
            // them. Each poll drains what came in since the last one and stops at the first match.
            for (Message m; found[0] == null && (m = (Message) collector.pollResult()) != null;) {
                found[0] = (state ? m.getExtension("http://jabber.org/protocol/chatstates") : m.getBody()) != null ? m : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The last message (JSON) of the newest thread in the user's inbox, as the stand-in API server gives it to that user */
    private String lastMessageTo(String email) throws Exception {
        JSONArray threads = as(email, "get_message_threads", "mode", 0).getJSONArray("threads");
        if (threads.length() == 0) {
            // An empty string makes the contains() checks fail, so waitUntil keeps polling until a
            // thread exists.
            return "";
        }
        JSONArray messages = as(email, "get_messages", "thread", threads.getJSONObject(0).getString("thread")).getJSONArray("messages");
        // The newest message of the thread is the last in the array.
        return messages.getJSONObject(messages.length() - 1).toString();
    }

    /** The friend on the chat server from another XMPP client, with the session the stand-in API server gives */
    private XMPPConnection chatAs(String email) throws Exception {
        JSONObject login = login(email);
        XMPPConnection xmpp = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 5222));
        // Kept in the field before connecting, so the @After method disconnects it even if connect
        // or login fails.
        friend = xmpp;
        xmpp.connect();
        // The XMPP user is the numeric user id and its password the session id from the API login;
        // "test" is the resource.
        xmpp.login(String.valueOf(login.getLong("user_id")), login.getString("session_id"), "test");
        return xmpp;
    }
}
