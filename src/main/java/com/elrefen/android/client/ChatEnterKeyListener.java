/*
 * Handles key presses for a ChatActivity: pressing Enter calls refreshMessages and consumes the
 * event, and every other key or action is passed on.
 */
package com.elrefen.android.client;

import android.view.KeyEvent;
import android.view.View;

final class ChatEnterKeyListener implements View.OnKeyListener {
	
	final ChatActivity activity;
	
	ChatEnterKeyListener(final ChatActivity _chatActivity) {
		this.activity = _chatActivity;
	}

	public boolean onKey (View v, int keyCode, KeyEvent event)
	{
		// Only ACTION_DOWN is matched, so one Enter press (a down and then an up event) triggers
		// one refresh.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
	      {
	            switch (keyCode)
	            {
	                case KeyEvent.KEYCODE_ENTER:
	                    activity.refreshMessages();
	                    return true;
	            }
	      }
	      // Returning false leaves the event to the view's own handling.
	      return false;
	}

}
