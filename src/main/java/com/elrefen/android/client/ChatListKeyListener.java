/*
 * Makes the Enter key on the search field close the soft keyboard and consume the key. Every other
 * key is passed on by returning false.
 */
package com.elrefen.android.client;

import android.view.KeyEvent;
import android.view.View;

final class ChatListKeyListener implements View.OnKeyListener {
  final ChatListActivity activity;

  ChatListKeyListener(ChatListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onKey(View v, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_ENTER) {
      activity.inputMethodManager.hideSoftInputFromWindow(activity.searchField.getWindowToken(), 0);
      return true;
    }
    return false;
  }
}
