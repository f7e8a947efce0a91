/*
 * Backs a chat conversation list. Messages are copied from the conversation, kept in timestamp
 * order and shown as bubbles in one of two layouts: own messages or the other side's. The
 * constructor decodes the own avatar once from the avatars content provider and reuses that bitmap
 * in every own bubble. addMessage appends, re-sorts and notifies the list, and the two view types
 * keep each recycled bubble in the layout that matches its sender.
 */
package com.elrefen.android.client.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elrefen.android.client.ElrefenDataManager;
import com.elrefen.android.client.R;
import com.elrefen.android.client.chat.data.ChatMessage;
import com.elrefen.android.client.chat.data.Conversation;
import com.elrefen.android.client.data.AvatarsContract;
import com.elrefen.android.client.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public final class ChatMessageAdapter extends BaseAdapter {
    private List messages = new Vector();
    private Map senderCache = new HashMap();
    private Comparator comparator = new MessageOrderComparator(this);
    private Context context;
    private String conversationId;
    private LayoutInflater inflater;
    private Bitmap selfAvatar;

    public ChatMessageAdapter(Context ctx, Conversation conversation, String conversationId) {
        this.context = ctx;
        // Copies the conversation's current messages, so later additions reach this list only
        // through addMessage.
        this.messages.addAll(conversation.getMessages().values());
        Collections.sort(this.messages, this.comparator);
        this.conversationId = conversationId;
        this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String selfId = conversation.getSelfId();
        BitmapFactory.Options storage = new BitmapFactory.Options();
        // Purgeable, input-shareable decoding lets the system reclaim the bitmap's pixel memory
        // under pressure.
        storage.inPurgeable = true;
        storage.inInputShareable = true;
        // The own avatar is read once, from the avatars URI with the self id appended.
        InputStream stream = ElrefenDataManager.openStream(Uri.withAppendedPath(AvatarsContract.AVATARS_UID_URI, selfId));
        Logger.logInfo("ChatMessageAdapter", "Initializing self avatar to " + Uri.withAppendedPath(AvatarsContract.AVATARS_UID_URI, selfId) + " inputstream: " + stream.toString());
        this.selfAvatar = BitmapFactory.decodeStream(stream, null, storage);
        // The stream is closed after decoding, and a failure to close is only logged.
        try {
            stream.close();
        } catch (IOException e) {
            Logger.logErrorWithTrace("ChatMessageAdapter", "Error closing bitmap", e);
        }
    }

    private ChatMessage getMessage(int position) {
        return (ChatMessage) this.messages.get(position);
    }

    public final void addMessage(ChatMessage message) {
        this.messages.add(message);
        // Sorting after each append puts a message with an older timestamp in its right place
        // rather than at the end.
        Collections.sort(this.messages, this.comparator);
        this.notifyDataSetChanged();
    }

    public final int getCount() {
        return this.messages.size();
    }

    public final Object getItem(int position) {
        return this.getMessage(position);
    }

    public final long getItemId(int position) {
        return 0L;
    }

    /**
     * Type 0 is an own message and type 1 the other side's; getView uses the same test to choose
     * the layout.
     */
    public final int getItemViewType(int position) {
        return ((ChatMessage) this.messages.get(position)).isSelf() ? 0 : 1;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View chatMessageView = convertView;

        if (this.messages != null && !this.messages.isEmpty()) {
            ChatBubbleHolder holder;
            // A bubble is inflated only when no view is recycled. Because getViewTypeCount returns
            // 2, a recycled view comes from the same type and already has the matching layout.
            if (chatMessageView == null) {
                chatMessageView = (this.getItemViewType(position) == 0) ? this.inflater.inflate(R.layout.listview_chat_bubble_me, null) : this.inflater.inflate(R.layout.listview_chat_bubble_other, null);

                holder = new ChatBubbleHolder(chatMessageView);
                chatMessageView.setTag(holder);
            } else {
                holder = (ChatBubbleHolder) chatMessageView.getTag();
            }
            ChatMessage message = this.getMessage(position);
            if (message.isSelf()) {
                // Only self messages get the stored bitmap; other bubbles keep whatever avatar
                // their layout sets.
                holder.avatar.setImageBitmap(this.selfAvatar);
            }
            holder.text.setText(message.getBody());
            // Turns matching text in the body into tappable links; it must run after setText
            // because it works on the text already set.
            Linkify.addLinks(holder.text, 3);
        }
        return chatMessageView;
    }

    /**
     * Two types, matching the 0 and 1 from getItemViewType, so the list keeps a separate recycle
     * pool for each.
     */
    public final int getViewTypeCount() {
        return 2;
    }
}
