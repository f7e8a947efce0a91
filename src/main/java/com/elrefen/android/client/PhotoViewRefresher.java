/*
 * Applies the postingEnabled flag to the comment text field and refreshes the comments adapter. It
 * then swaps the progress view for the comment list and dismisses the progress display.
 */
package com.elrefen.android.client;

import android.view.View;

final class PhotoViewRefresher
    implements Runnable
{

    PhotoViewRefresher(CommentPhotoActivity2 commentphotoactivity2)
    {
        activity = commentphotoactivity2;
    }

    @Override
    public final void run()
    {
        activity.postBox.findViewById(R.id.et_post_text).setEnabled(activity.postingEnabled);
        activity.commentsAdapter.notifyDataSetChanged();
        activity.progressView.setVisibility(View.GONE);
        activity.commentsView.setVisibility(View.VISIBLE);
        activity.dismissProgress();
    }

    final CommentPhotoActivity2 activity;
}
