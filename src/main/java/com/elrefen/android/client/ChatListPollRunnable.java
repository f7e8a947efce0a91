/*
 * Refreshes chat data if the home service reports chat as connected; otherwise it schedules
 * message 1007 for 500 ms later. Message 1003 is sent in every case, including after a
 * RemoteException.
 */
package com.elrefen.android.client;

import android.os.RemoteException;

import com.elrefen.android.client.util.Logger;

final class ChatListPollRunnable implements Runnable {
  final ChatListActivity activity;

  ChatListPollRunnable(ChatListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    try {
      if(activity.homeService.isChatConnected()){
        activity.refreshChatData();
      }else{
        activity.handler.sendEmptyMessageDelayed(1007, 500);
      }
    } catch (RemoteException e) {
      Logger.logErrorWithTrace("ChatListActivity", "RemoteException", e);
    }
    activity.handler.sendEmptyMessage(1003);
  }
}
