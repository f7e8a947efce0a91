package com.elrefen.android.client;

/**
 * Shows the loaded comment list, hides the progress view and applies the posting permission to the
 * text box.
 */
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
        // 8 is View.GONE and 0 is View.VISIBLE.
        activity.progressView.setVisibility(8);
        activity.commentsView.setVisibility(0);
        activity.dismissProgress();
    }

    final CommentPhotoActivity2 activity;
}
