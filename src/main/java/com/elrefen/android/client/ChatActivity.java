/*
 * One-to-one chat screen with the peer named by the "uid" extra, driven by a remote chat service.
 * Service callbacks and menu actions post numbered messages to uiHandler, and handleMessage
 * applies them on the UI thread. Message 1003 builds the adapter and title, 1004 refreshes the
 * list, 1005 renders presence, 1002 finishes and 1006 reports a paused typing state. The online
 * field is shared state: several callbacks write it and then post 1005 to display it.
 * disconnectService must set conversation before 1003 runs, because 1003 reads it.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.elrefen.android.client.adapter.ChatMessageAdapter;
import com.elrefen.android.client.chat.ChatStates;
import com.elrefen.android.client.chat.data.ChatMessage;
import com.elrefen.android.client.chat.data.Conversation;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.ElrefenError;
import com.elrefen.android.client.util.Logger;
import com.elrefen.android.view.BitmapCache;

public class ChatActivity extends ElrefenActivity {

    private ListView messageList;

    private Button sendButton;

    private ImageView presenceIcon;

    EditText messageInput;

    Conversation conversation;

    /**
     * Stays empty only until onCreate; an empty or missing "uid" extra finishes the screen.
     */
    String peerUid = "";

    /**
     * Own user id as a string, used to tell incoming messages meant for this user.
     */
    String myUid = "";

    ChatMessageAdapter chatAdapter;

    private FullProfile profile2;

    private boolean online = true;

    /** Decodes and keeps the presence icons. */
    BitmapCache primaryCache;

    /**
     * Opens the conversation with the current peer, then queues 1003 to build the adapter, then
     * queues 1005. The peer counts as online only if chat is connected and the service reports the
     * peer online. If opening fails, the previous conversation value is kept.
     */
    final void disconnectService() {
        try {
            conversation = Conversation.from(service.openConversation(peerUid));
        } catch (RemoteException e) {
            Logger.logError("ChatActivity", e.getMessage());
        }
        uiHandler.sendMessage(uiHandler.obtainMessage(1003));
        try {
            if (service.isChatConnected() && service.isContactOnline(peerUid)) {
                this.online = true;
                uiHandler.sendMessage(uiHandler.obtainMessage(1005));
            } else {
                this.online = false;
                uiHandler.sendMessage(uiHandler.obtainMessage(1005));
            }
        } catch (RemoteException e) {
            Logger.logErrorWithTrace("ChatActivity", "error = " + e.getMessage(), e);
        }

    }

    /**
     * Shows the connection toast when resources exist. Once service, conversation and handler all
     * exist, it also marks the peer offline and redraws presence.
     */
    final void refreshChat() {
        if (resources != null) {
            runOnUiThread(new ChatConnectionToast(this));
        }
        if (service != null && conversation != null && uiHandler != null) {
            this.online = false;
            uiHandler.sendMessage(uiHandler.obtainMessage(1005));
        }
    }

    @Override
    protected final int chatMessageType(ChatMessage message) {
        // Claims a message (returns 1) only if it belongs to this pair, sent by self to the peer
        // or by the peer to me, and has a non-empty body. The UI append is skipped while service
        // or adapter is missing, but the message is still claimed.
        if (((message.isSelf() && message.getRecipientId().equals(peerUid))
                || (message.getRecipientId().equals(myUid) && message.getSenderId().equals(peerUid)))
                && message.getBody() != null && !message.getBody().equals("")) {
            if (service != null && chatAdapter != null) {
                runOnUiThread(new ChatAddMessageRunnable(this, message));
            }
            return 1;
        }
        return 0;
    }

    @Override
    final void bindViews() {
        super.bindViews();
        messageList = (ListView) findViewById(R.id.lv_chat);
        messageInput = (EditText) findViewById(R.id.et_message);
        sendButton = (Button) findViewById(R.id.bt_send);
        presenceIcon = (ImageView) findViewById(R.id.iv_presence);
    }

    @Override
    public final void handleMessage(Message m) {
        switch (m.what) {
        case 1004: {
            // Relies on chatAdapter, which is only created by message 1003.
            chatAdapter.notifyDataSetChanged();
            break;
        }
        case 1002:
            finish();
            break;
        case 1003: {
            try {
                // Peer profile is fetched by parsing the conversation's user id as a long; its
                // phone becomes the title.
                profile2 = service.getProfile(Long.parseLong(conversation.getUserId()));
                chatAdapter = new ChatMessageAdapter(this, conversation, String
                        .valueOf(ElrefenSession.getSettings().userId));
                messageList.setAdapter(chatAdapter);
                messageList.setDivider(null);
                titleView.setText(profile2.getPhone());
            } catch (RemoteException e) {
                Logger.logErrorWithTrace("ChatActivity", "Remote Exception", e);
            }
            break;
        }

        case 1005: {
            // Redraws presence from the online flag. The input field and send button follow that
            // flag, and the soft keyboard is hidden when the peer is offline.
            presenceIcon.setImageBitmap(online ? primaryCache
                    .getCachedResource(R.drawable.presence_online) : primaryCache
                    .getCachedResource(R.drawable.presence_offline));
            messageInput.setEnabled(this.online);
            sendButton.setEnabled(this.online);
            sendButton.setFocusable(this.online);
            sendButton.setClickable(this.online);
            if (!online)
                inputMethodManager.hideSoftInputFromWindow(messageInput
                        .getWindowToken(), 0);
            break;
        }
        case 1006: {
            try {
                // Reports a paused typing state for this peer to the service.
                service.setChatPresence(ChatStates.PAUSED_STATE, peerUid);

            } catch (RemoteException e) {
                Log.e("ChatActivity", "Remote Exception", e);
            }
            break;
        }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected final void handleError(ElrefenError error) {
        Log.d("ChatActivity", "Error received " + error.getCode());
        super.handleError(error);
    }

    @Override
    protected final boolean canHandleString(String data) {
        data.equals(peerUid);
        return true;
    }

    @Override
    protected final boolean canHandleStringByte(String data, byte value) {
        // Forwards the string and byte to ChatMessageStatusRunnable on the UI handler and always
        // reports the event as handled.
        uiHandler.post(new ChatMessageStatusRunnable(this, data, value));
        return true;
    }

    @Override
    protected final boolean canHandleStringFlag(String data, boolean value) {
        // Presence changes for other contacts return false, leaving them unhandled here.
        if (!data.equals(peerUid))
            return false;
        // Only records the new presence once service and handler exist, but the event is still
        // reported as handled.
        if (service != null && uiHandler != null) {
            this.online = value;
            uiHandler.sendMessage(uiHandler.obtainMessage(1005));
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_chat);
        primaryCache = new BitmapCache(this);

        // Both a missing intent and an empty uid close the screen. A valid uid cancels any pending
        // chat notification for that peer.
        if (getIntent() != null) {

            peerUid = getIntent().getStringExtra("uid");
            Logger.logInfo("ChatActivity", "Chat conversation with UID: "+peerUid);
            if (isNotEmpty(peerUid)) {
                NotificationManagerHelper.onChatNotificationCancelled(peerUid);
            } else {
                finish();
            }
        } else {
            finish();
        }
        bindViews();
        bindLogoClick();
        // Read after the intent checks, so it is set even when finish() has been called.
        myUid = String.valueOf(ElrefenSession.getSettings().userId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuinflater = new MenuInflater(this);
        menuinflater.inflate(R.menu.menu_chat, menu);
        // menu_chat is inflated and then its clear-history item is removed.
        menu.removeItem(R.id.mi_clear_chat_history);
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String receivedUid = intent.getStringExtra("uid");
        Logger.logInfo("ChatActivity", "New intent received, for UID: "+peerUid);
        // A repeat of the same uid is only logged. A different uid replaces the peer, and its
        // conversation is reopened at once if the service is ready.
        if (!peerUid.equals(receivedUid)) {
            peerUid = intent.getStringExtra("uid");
            if (isNotEmpty(peerUid)) {
                if (isServiceReady())
                    disconnectService();
                else
                    Logger.logVerbose("ChatActivity",
                            "onNewIntent service is not ready");
            } else {
                finish();
            }
        } else {
            Logger.logError("ChatActivity", "onNewIntent same Uid received");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        switch (menuitem.getItemId()) {
        case R.id.mi_close_chat:
            try {
                service.closeChat(peerUid);
                // The chat is closed on the service first; the screen finishes 350 ms later.
                uiHandler.postDelayed(new ChatFinishRunnable(this), 350L);
            } catch (RemoteException e) {
                Logger.logError("ChatActivity", e.getMessage());
            }
            return true;

        case R.id.mi_clear_chat_history:
            try {
                service.sendChatStatusTo(peerUid);
            } catch (RemoteException e) {
                Logger.logError("ChatActivity", e.getMessage());
            }
            return true;

        default:
            return false;
        }
    }

    @Override
    public final void onConnectionRestored() {
    }

    final void refreshMessages() {
        runOnUiThread(new ChatSendRunnable(this));
    }

    @Override
    final void loadData() {
        workerThread.enqueue(new ChatRefreshRunnable(this));
    }

    @Override
    protected final void bindLogoClick() {
        sendButton.setOnClickListener(new ChatSendClickListener(this));
        messageInput.setOnKeyListener(new ChatEnterKeyListener(this));
        messageInput.addTextChangedListener(new ChatTypingWatcher(this));
    }

    @Override
    public final boolean canRetry() {
        if (service != null) {
            // Refreshes chat state (toast and offline marking) when a service exists; always
            // returns false.
            refreshChat();

        }
        return false;
    }

    @Override
    public final boolean isBusy() {
        // Marks the peer offline and redraws presence once service, conversation and handler
        // exist; always returns false.
        if (service != null && conversation != null && uiHandler != null) {
            this.online = false;
            uiHandler.sendMessage(uiHandler.obtainMessage(1005));
        }
        return false;
    }

    @Override
    protected final boolean shouldShowDialog() {
        if (service != null && uiHandler != null) {
            // Redraws presence and shows the too-many-connections toast when service and handler
            // exist; always returns false.
            uiHandler.sendMessage(uiHandler.obtainMessage(1005));
            runOnUiThread(new ChatTooManyConnectionsToast(this));
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume work is handed to runWhenReady rather than run directly.
        runWhenReady(new ChatResumeRunnable(this));
    }

}
