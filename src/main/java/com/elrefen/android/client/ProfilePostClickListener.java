/*
 * Click handler that opens the content editor for a post. It passes two fixed integer codes, the
 * post title resource and the chat box hint.
 */
package com.elrefen.android.client;

import android.view.View;

final class ProfilePostClickListener implements View.OnClickListener {

	final ProfileActivity activity;

	ProfilePostClickListener(final ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {

		activity.openContentEditor(activity.self, 11,
				51, R.string.content_title_post,
				R.string.hint_chatbox);
	}
}
