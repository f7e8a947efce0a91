/*
 * Stores the trimmed, lower-cased search text on each edit and sends message 1003 once typing has
 * paused for 400 ms.
 */
package com.elrefen.android.client;

import android.text.Editable;
import android.text.TextWatcher;

final class ChatListTextWatcher implements TextWatcher {
  final ChatListActivity activity;

  ChatListTextWatcher(ChatListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void afterTextChanged(Editable s) {
    activity.searchQuery =  activity.searchField.getText().toString().trim().toLowerCase();
    // Removing the queued message restarts the delay, so a burst of keystrokes yields one message
    // instead of one per key.
    activity.handler.removeMessages(1003);
    activity.handler.sendEmptyMessageDelayed(1003, 400);
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }
}
