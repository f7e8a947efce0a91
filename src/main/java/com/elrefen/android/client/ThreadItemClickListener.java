package com.elrefen.android.client;

import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.elrefen.android.client.data.MessageThread;

/**
 * Opens the conversation for a tapped thread and clears its unread count first.
 */
final class ThreadItemClickListener implements AdapterView.OnItemClickListener {
    
    final MessagesThreadsActivity activity;
    
    ThreadItemClickListener(MessagesThreadsActivity activity) {
        this.activity = activity;
    }
    
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are taken as 1-based: position 1 maps to element 0, so the bound test is <=
        // size.
        if (position > 0 && position <= this.activity.getCurrentList().size()) {
            final MessageThread messageThread = (MessageThread)this.activity.getCurrentList().get(position - 1);
            // A null slot in the list ignores the tap.
            if (messageThread == null) {
                return;
            }
            // Unread messages reduce the visit counter on the received tab and the wink counter on
            // the others tab; the sent tab changes no counter.
            if (messageThread.unreadCount > 0) {
                if (this.activity.mode == 0) {
                    NotificationManagerHelper.getInstance().decreaseVisitCount(messageThread.unreadCount);
                } else if (this.activity.mode == 2) {
                    NotificationManagerHelper.getInstance().decreaseWinkCount(messageThread.unreadCount);
                }
                // Zeroed before opening the conversation, so a second tap does not decrease the
                // counters again.
                messageThread.unreadCount = 0;
            }
            try {
                Intent intent = new Intent(this.activity.getBaseContext(), MessagesConversationActivity.class);
                intent.putExtra("KeyThread", messageThread.subject);
                // The value sent as "KeyUid" comes from the service's last sync time.
                intent.putExtra("KeyUid", this.activity.serviceBinder.getMyUid());
                intent.putExtra("KeyFriendName", messageThread.getDisplayName());
                this.activity.startActivity(intent);
            } catch (RemoteException e) {
                Log.e("MessagesThreadsActivity", "Remote Exception", e);
            }
        }
    }

}
