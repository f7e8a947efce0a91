/*
 * On a tap, shows a cancelable indeterminate loading dialog, queues the chat connection on the
 * activity's worker, refreshes the adapters and sends message 1003 to the handler.
 */
package com.elrefen.android.client;

import android.app.ProgressDialog;
import android.view.View;

final class ChatConnectClickListener implements View.OnClickListener {
  final ChatListActivity activity;

  ChatConnectClickListener(ChatListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // The value passed here is a fixed label.
    FlurryTracker.setUserId("Connect to Chat");
    activity.progressDialog = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.loading), true, true);
    activity.worker.enqueue(new ChatConnectRunnable(this));
    activity.refreshAdapters(false);
    activity.handler.sendEmptyMessage(1003);
  }
}
