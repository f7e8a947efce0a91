/*
 * Hides the chat list's errorView by setting it GONE, so it also takes no layout space.
 */
package com.elrefen.android.client;

import android.view.View;

final class ChatListHideProgressRunnable implements Runnable {
  final ChatListActivity activity;

  ChatListHideProgressRunnable(ChatListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.errorView.setVisibility(View.GONE);
  }
}
