/*
 * Caches the five views of a conversation preview row, found once by id when the row is inflated,
 * so ChatConversationAdapter can rebind recycled rows directly. The avatar is cast to
 * AutoImageView, so the layout must use that type.
 */
package com.elrefen.android.client.adapter;

import android.view.View;
import android.widget.TextView;

import com.elrefen.android.client.R;
import com.elrefen.android.view.AutoImageView;

final class ConversationPreviewHolder {
	TextView nameView;
	TextView textView;
	AutoImageView avatar;
	TextView timeView;
	TextView unreadBadge;

	public ConversationPreviewHolder(View view) {
		this.nameView = (TextView) view.findViewById(R.id.tv_name);
		this.textView = (TextView) view.findViewById(R.id.tv_text);
		this.avatar = (AutoImageView) view.findViewById(R.id.iv_avatar);
		this.timeView = (TextView) view.findViewById(R.id.tv_time);
		this.unreadBadge = (TextView) view.findViewById(R.id.tv_unread_badge);
	}
}
