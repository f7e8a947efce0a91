/*
 * Fills the liker screen's footer text, album_count, through MessageFormat, then paints the footer
 * white.
 */
package com.elrefen.android.client;

import android.graphics.Color;
import android.widget.TextView;

import java.text.MessageFormat;

/**
 * Sets the footer's count text: how many are still unloaded when hasMore is set, otherwise how
 * many liked.
 */
final class LikerCountUpdater implements Runnable{
	final LikerActivity activity;
	private final int count;
	
	LikerCountUpdater(LikerActivity activity, int count) {
		this.activity = activity;
		this.count = count;
	}
	
	@Override
	public final void run() {
		TextView countView = (TextView) activity.footerView
		.findViewById(R.id.album_count);
		if (!activity.hasMore) {
			MessageFormat mf = new MessageFormat("");
			// Exactly one liker picks the singular string; zero or two or more pick the plural
			// one.
			if (activity.likers.size() != 1) {
				mf.applyPattern(activity.resources.getString(R.string.people_like_this));
			} else {
				mf.applyPattern(activity.resources.getString(R.string.person_like_this));
			}
			// The size is passed as a String, so MessageFormat inserts it as is, e.g. 1000 rather
			// than a grouped 1,000.
			countView.setText(mf.format((new Object[] { ""
							+ activity.likers.size() })));
		} else {
			MessageFormat mf = new MessageFormat(activity.resources.getString(R.string.like_more_people));
			// Example: count 45 with 20 likers loaded gives "25".
			String remaining = ""+(count - activity.likers.size());
			countView.setText(mf
					.format((new Object[] { remaining })));
		}
		activity.footerView.setBackgroundColor(Color.WHITE);
	}
}
