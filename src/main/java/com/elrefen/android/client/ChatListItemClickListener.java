/*
 * Opens a chat when a row of the sectioned chat list is tapped. A friend profile row opens a chat
 * with that profile. A conversation preview row first has its unread count set to zero, and then
 * the chat is opened by its user id. Rows of any other type are ignored.
 */
package com.elrefen.android.client;

import android.view.View;
import android.widget.AdapterView;

import com.elrefen.android.client.chat.data.Conversation;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.util.Logger;

final class ChatListItemClickListener implements AdapterView.OnItemClickListener {
  final ChatListActivity activity;

  ChatListItemClickListener(ChatListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View v, int position, long id) {
    Object o = activity.sectionAdapter.getItem(position);
    if (o instanceof FullProfile) {
      activity.openChat((FullProfile) o);
    } else if (o instanceof Conversation.Preview) {
      Logger.logVerbose("ChatListActivity", "actionOpenChatForUser cp.unreadMessageCount = 0 " + ((Conversation.Preview) o).uid);
      ((Conversation.Preview) o).unreadMessageCount = 0;
      activity.openChatByUid(((Conversation.Preview) o).uid);
    }
  }
}
