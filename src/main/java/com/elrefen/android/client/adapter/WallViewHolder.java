/*
 * Caches child views for both wall row layouts. Status rows fill the like and preview fields,
 * reply rows fill the parent fields, and the fields of the other kind stay null.
 */
package com.elrefen.android.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class WallViewHolder {
	public TextView nameView;
	public TextView textView;
	public ImageView avatarView;
	public ImageView replyButton;
	public TextView timeView;
	public ImageView likeIcon;
	public TextView likeCount;
	public View previewLayout;
	public TextView previewName;
	public TextView previewText;
	public TextView viewMore;
	public TextView parentText;
	public TextView parentName;
	public View parentLayout;
}
