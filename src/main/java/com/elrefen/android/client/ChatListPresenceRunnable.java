/*
 * Applies one presence change for a user to the chat list. When the user comes online, their
 * friend profile is looked up, and friend profiles are reloaded once if it is missing. A user not
 * yet online is marked online and then either added to the connected list or, if a conversation
 * exists, shown through a redraw of the ongoing list. When the user goes offline, they are
 * unmarked and dropped from the connected list unless a conversation keeps them in the ongoing
 * list.
 */
package com.elrefen.android.client;

import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.util.Logger;

final class ChatListPresenceRunnable implements Runnable {
  final ChatListActivity activity;

  private final boolean online;
  private final String userId;

  ChatListPresenceRunnable(ChatListActivity activity, boolean online, String userId) {
    this.activity = activity;
    this.online = online;
    this.userId = userId;
  }

  @Override
  public final void run() {
    if (online) {
      FullProfile item = (FullProfile) activity.friendProfiles.get(userId);
      if (item == null) {
        activity.loadFriendProfiles();
        item = (FullProfile) activity.friendProfiles.get(userId);
      }
      if (item != null) {
        if (!activity.isOnline(item)) {
          activity.onlineUserIds.add(userId);
          if (!activity.hasConversation(item.getUidString())) {
            activity.connectedAdapter.addSorted(item);
          } else {
            activity.ongoingAdapter.notifyDataSetChanged();
          }
        }
        // Message 1003 is sent whenever the connected list holds exactly one entry, for example
        // right after the first friend comes online.
        if(activity.connectedAdapter.getCount() == 1) {
          activity.handler.sendEmptyMessage(1003);
        }
      } else {
        Logger.logError("ChatListActivity", "Received presence of a non friend: " + userId);
      }
    } else {
      activity.onlineUserIds.remove(userId);
      if (!activity.hasConversation(userId)) {
        activity.connectedAdapter.remove(activity.friendProfiles.get(userId));
        activity.connectedAdapter.notifyDataSetChanged();
        if (activity.connectedAdapter.isEmpty() && activity.ongoingAdapter.isEmpty()) {
          activity.handler.sendEmptyMessage(1005);
        }
      } else {
        activity.ongoingAdapter.notifyDataSetChanged();
      }
    }
  }
}
