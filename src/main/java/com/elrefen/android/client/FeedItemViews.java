/*
 * Holds the five child views of one feed row, looked up by id once when the row is inflated.
 * HomeFeedAdapter stores an instance in the row's tag so that a recycled row can reuse these
 * references without calling findViewById again.
 */
package com.elrefen.android.client;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views for a feed item.
 * 
 */
final class FeedItemViews {

    public TextView nameView;
    public TextView statusView;
    public ImageView avatarView;
    public LinearLayout notifLayout;
    public LinearLayout photosLayout;

    /**
     * anchor must be a row that contains these ids; findViewById returns null for an id it does
     * not find, leaving that field null.
     */
    public FeedItemViews(View anchor) {
        this.nameView = (TextView)anchor.findViewById(R.id.tv_name);
        this.statusView = (TextView)anchor.findViewById(R.id.tv_status);
        this.avatarView = (ImageView)anchor.findViewById(R.id.iv_avatar);
        this.notifLayout = (LinearLayout)anchor.findViewById(R.id.ll_notif);
        this.photosLayout = (LinearLayout)anchor.findViewById(R.id.ll_photos);

    }

}
