/*
 * Keeps a thread row's avatar, name, text and time views so that rebinding skips findViewById.
 */
package com.elrefen.android.client.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MessageThreadViewHolder {
	public ImageView avatarView;
	public TextView nameView;
	public TextView textView;
	public TextView timeView;
}
