/*
 * Shows one preview row per chat conversation: the partner's avatar, phone, online marker, last
 * message, time and unread count. The previews are the values of a conversation map, indexed by
 * their place in that map's iteration order. Profiles come from a second map keyed by the
 * preview's uid, and presence from whether that uid is in the online set. All three collections
 * are held by reference, so callers change them and then refresh the list.
 */
package com.elrefen.android.client.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elrefen.android.client.R;
import com.elrefen.android.client.chat.data.Conversation;
import com.elrefen.android.client.data.AvatarsContract;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.util.Logger;

import java.util.Date;
import java.util.Map;
import java.util.Set;

public final class ChatConversationAdapter extends BaseAdapter {
	private Map conversations = null;
	private Map profiles = null;
	private Set onlineIds = null;
	private Context context = null;
	private LayoutInflater inflater;

	public ChatConversationAdapter(Context ctx, Map conversations, Map profiles, Set onlineIds) {
		this.context = ctx;
		this.conversations = conversations;
		this.profiles = profiles;
		this.onlineIds = onlineIds;
		this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final int getCount() {
		return this.conversations.size();
	}

	public final Object getItem(int position) {
		// Builds an array of all the map values on each call and picks one by index, so positions
		// follow the map's iteration order and every lookup copies the values.
		return this.conversations.values().toArray()[position];
	}

	public final long getItemId(int position) {
		// Every row reports id 0.
		return 0L;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View conversationView = convertView;
		// With no conversations, the recycled view, possibly null, is returned unchanged.
		if (this.conversations != null && !this.conversations.isEmpty()) {
			ConversationPreviewHolder holder;
			if (conversationView == null) {
				conversationView = this.inflater.inflate(R.layout.listview_chat_conversation_preview, null);
				holder = new ConversationPreviewHolder(conversationView);
				conversationView.setTag(holder);
			} else {
				holder = (ConversationPreviewHolder) conversationView.getTag();
			}
			Conversation.Preview preview = (Conversation.Preview) this.getItem(position);
			if (preview != null) {
				FullProfile user = (FullProfile) this.profiles.get(preview.uid);
				// A preview whose uid has no profile is only logged, so its row keeps whatever a
				// recycled view last showed or the layout's defaults if newly inflated.
				if (user != null) {
					// The avatar is read from the avatars content URI with the uid appended as a
					// path segment.
					holder.avatar.setImageURI(Uri.withAppendedPath(AvatarsContract.AVATARS_UID_URI, String.valueOf(user.getUid())));
					holder.nameView.setText(user != null ? user.getPhone() : "");
					// The presence icon sits left of the name: online when the uid is in the
					// online set, offline otherwise.
					holder.nameView.setCompoundDrawablesWithIntrinsicBounds((this.onlineIds.contains(preview.uid) ? R.drawable.presence_online : R.drawable.presence_offline), 0, 0, 0);
					holder.textView.setText(preview.lastMessage);
					String time;
					// A zero timestamp shows no time at all.
					if (preview.timestamp == 0L) {
						time = "";
					} else {
						long timestamp = preview.timestamp;
						Date date = new Date(timestamp);
						// today's messages show the time, older ones the date
						time = DateUtils.isToday(timestamp) ? DateFormat.getTimeFormat(this.context).format(date)
								: DateFormat.getDateFormat(this.context).format(date);
					}
					holder.timeView.setText(time);
					// The badge is hidden with INVISIBLE rather than GONE, so it keeps its space
					// and the row layout does not shift.
					if (preview.unreadMessageCount > 0) {
						holder.unreadBadge.setText((String.valueOf(preview.unreadMessageCount)));
						holder.unreadBadge.setVisibility(android.view.View.VISIBLE);
					} else {
						holder.unreadBadge.setVisibility(android.view.View.INVISIBLE);
					}
				} else {
					Logger.logError("ChatConversationAdapter", "User is null: " + preview.uid);
				}
			} else {
				Logger.logError("ChatConversationAdapter", "Preview is null in " + position + " where conversation count is " + this.conversations.size());
			}
		}
		return conversationView;
	}

	/**
	 * Emptiness comes straight from the conversation map.
	 */
	public final boolean isEmpty() {
		return this.conversations.isEmpty();
	}
}
