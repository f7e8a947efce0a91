/*
 * Runs on the chat list's worker and asks the home service to connect chat. A RemoteException is
 * only logged, so the caller gets no failure signal.
 */
package com.elrefen.android.client;

import android.os.RemoteException;

import com.elrefen.android.client.util.Logger;

final class ChatConnectRunnable implements Runnable {
  final ChatConnectClickListener listener;

  ChatConnectRunnable(ChatConnectClickListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    try {
      listener.activity.homeService.connectChat();
    } catch (RemoteException e) {
      Logger.logErrorWithTrace("ChatListActivity", "RemoteException", e);
    }
  }
}
