/*
 * Holds a chat bubble's avatar and text views. They are looked up once when the holder is built
 * from either bubble layout and reused while the view is recycled.
 */
package com.elrefen.android.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrefen.android.client.R;

final class ChatBubbleHolder {
	ImageView avatar;
	TextView text;

	public ChatBubbleHolder(View view) {
		this.avatar = (ImageView) view.findViewById(R.id.iv_chat_avatar);
		this.text = (TextView) view.findViewById(R.id.tv_chat_text);
	}
}
