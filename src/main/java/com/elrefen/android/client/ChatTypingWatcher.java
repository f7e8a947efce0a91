package com.elrefen.android.client;

import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.elrefen.android.client.chat.ChatStates;

/**
 * Tells the peer that this user is typing: composing at the first keystroke, then paused (message
 * 1006) once no key has come for PAUSE_DELAY ms, or at once when the field is cleared.
 */
final class ChatTypingWatcher implements TextWatcher {
    private static final long PAUSE_DELAY = 3000;

    final ChatActivity activity;

    ChatTypingWatcher(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // A pending 1006 means composing was already sent and the pause is still due, so composing
        // goes out only once per burst of typing.
        boolean typing = activity.uiHandler.hasMessages(1006);
        // Dropping and re-posting the message restarts the 3000 ms pause timer on every edit.
        activity.uiHandler.removeMessages(1006);
        // Whitespace-only text counts as cleared.
        if (s.toString().trim().length() > 0 && activity.service != null) {
            try {
                if (!typing) {
                    activity.service.setChatPresence(ChatStates.COMPOSING_STATE, activity.peerUid);
                }
                activity.uiHandler.sendEmptyMessageDelayed(1006, PAUSE_DELAY);
            } catch (RemoteException e) {
                Log.e("ChatActivity", "Remote Exception", e);
            }
        } else if (typing) {
            // The field was cleared or the service is gone while composing, so the pause is sent
            // now instead of after the delay.
            activity.uiHandler.sendEmptyMessage(1006);
        }
    }
}
