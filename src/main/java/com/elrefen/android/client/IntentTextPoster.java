/*
 * Posts the intent's "text" string extra as a photo comment through postComment. If the extra is
 * missing, getStringExtra returns null and null is passed on.
 */
package com.elrefen.android.client;

import android.content.Intent;

final class IntentTextPoster
    implements Runnable
{

    IntentTextPoster(CommentPhotoActivity2 commentphotoactivity2, Intent intent1)
    {
        activity = commentphotoactivity2;
        intent = intent1;
    }

    @Override
    public final void run()
    {
        activity.postComment(intent.getStringExtra("text"));
    }

    final CommentPhotoActivity2 activity;
    private final Intent intent;
}
