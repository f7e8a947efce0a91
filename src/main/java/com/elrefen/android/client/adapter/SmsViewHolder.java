/*
 * Holds the four child views of a conversation row between rebinds.
 */
package com.elrefen.android.client.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SmsViewHolder {
	public ImageView avatarView;
	public TextView nameView;
	public TextView textView;
	public TextView timeView;
}
