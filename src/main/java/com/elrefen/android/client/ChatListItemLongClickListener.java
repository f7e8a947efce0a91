/*
 * Long-press counterpart of the item click: a profile row opens a chat with that profile, and a
 * Conversation row opens the chat by its user id.
 */
package com.elrefen.android.client;

import android.view.View;
import android.widget.AdapterView;

import com.elrefen.android.client.chat.data.Conversation;
import com.elrefen.android.client.data.FullProfile;

final class ChatListItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final ChatListActivity activity;

  ChatListItemLongClickListener(ChatListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
    Object o = activity.sectionAdapter.getItem(position);
    if (o instanceof FullProfile) {
      activity.openChat((FullProfile) o);
    } else if (o instanceof Conversation) {
      activity.openChatByUid(((Conversation) o).getUserId());
    }
    // Returning false reports the long press as not consumed, so the list may still show a context
    // menu for it.
    return false;
  }
}
