/*
 * Caches the friend row's name TextView so a recycled row is bound without another lookup.
 */
package com.elrefen.android.client.adapter;

import android.view.View;
import android.widget.TextView;

import com.elrefen.android.client.R;

final class ChatFriendHolder {
	TextView nameView;

	public ChatFriendHolder(View view) {
		this.nameView = (TextView) view.findViewById(R.id.tv_chat_name);
	}
}
