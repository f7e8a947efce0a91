/*
 * Handles the activity's UI messages by their what code. Code 1 starts and binds the service, and
 * codes 2, 8 and 9 send the user home to log in again with a toast. Codes 3 to 5 fade, hide or
 * show the content view, and codes 6 and 7 swap the title for a progress animation and back.
 * Message 5 chains to message 3 after fadeDuration. Any other code goes to the activity's own
 * handleMessage.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.elrefen.android.client.util.ClientUtils;

final class ElrefenActivityHandler extends Handler {
	final ElrefenActivity activity;

	ElrefenActivityHandler(ElrefenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				Log.d(this.activity.logTag, "state before bind is " + this.activity.serviceStatus + " "
						+ this.activity.serviceConnection);
				// On older SDKs this message does nothing, and serviceStatus keeps its value.
				if (ClientUtils.isModernSdk()) {
					this.activity.startService(new Intent(this.activity, ElrefenService.class));
					Log.d(this.activity.logTag, "Started...");
					if (this.activity.bindService(new Intent(this.activity, ElrefenService.class),
							this.activity.serviceConnection, 1)) {
						// -2 is kept from a successful bindService call until
						// ElrefenServiceConnection overwrites it on connect.
						this.activity.serviceStatus = -2;
						return;
					}
					// -3 records that bindService returned false; the user gets a toast and an
					// error is logged.
					this.activity.serviceStatus = -3;
					Toast.makeText(this.activity, "Couldn't connect to Elrefen service!", 1).show();
					Log.e(this.activity.logTag, "Couldn't connect to ElrefenService! (bind didn't work)");
					return;
				}
				return;
			case 2:
				Toast.makeText(this.activity, R.string.toast_error_connection, 1).show();
				this.activity.goHomeRelogin();
				return;
			case 3:
				// Locking the root view makes the check and the clearing of pendingShow one step
				// with respect to other code that locks the same object.
				synchronized (this.activity.rootView) {
					if (this.activity.pendingShow) {
						// The view is hidden only while pendingShow is set.
						this.activity.contentView.setVisibility(View.INVISIBLE);
						this.activity.pendingShow = false;
					}
				}
				return;
			case 4:
				this.activity.contentView.setVisibility(View.VISIBLE);
				this.activity.contentView.startAnimation(this.activity.fadeInAnimation);
				return;
			case 5:
				this.activity.contentView.startAnimation(this.activity.fadeOutAnimation);
				// hide the view once the fade-out has run
				this.activity.uiHandler.sendMessageDelayed(this.activity.uiHandler.obtainMessage(3),
						this.activity.fadeDuration);
				return;
			case 6:
				if (this.activity.titleView != null) {
					this.activity.titleView.setVisibility(View.INVISIBLE);
				}
				this.activity.progressView.setVisibility(View.VISIBLE);
				((AnimationDrawable) this.activity.progressView.getBackground()).start();
				if (this.activity.reserved) {
					// The refresh button is touched only when reserved is set.
					this.activity.refreshButton.setVisibility(View.GONE);
					return;
				}
				return;
			case 7:
				if (this.activity.titleView != null) {
					this.activity.titleView.setVisibility(View.VISIBLE);
				}
				this.activity.progressView.setVisibility(View.GONE);
				if (this.activity.reserved) {
					this.activity.refreshButton.setVisibility(View.VISIBLE);
					return;
				}
				return;
			case 8:
				this.activity.goHomeRelogin();
				// Codes 8 and 9 behave the same; the toast is shown after goHomeRelogin has been
				// called.
				Toast.makeText(this.activity, R.string.toast_error_session_closed, 1).show();
				return;
			case 9:
				this.activity.goHomeRelogin();
				Toast.makeText(this.activity, R.string.toast_error_session_closed, 1).show();
				return;
			default:
				this.activity.handleMessage(msg);
				return;
		}
	}
}
