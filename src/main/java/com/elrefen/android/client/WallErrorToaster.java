/*
 * Shows the wall error message as a long toast, using the photo comment activity itself as the
 * context.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class WallErrorToaster
    implements Runnable
{

    WallErrorToaster(CommentPhotoActivity2 commentphotoactivity2)
    {
        activity = commentphotoactivity2;
    }

    @Override
    public final void run()
    {
        Toast.makeText(activity, R.string.toast_error_wall, 1).show();
    }

    final CommentPhotoActivity2 activity;
}
