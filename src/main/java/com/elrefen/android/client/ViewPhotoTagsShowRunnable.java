/*
 * Makes the photo activity's loading bar visible, reaching the activity through the load runnable
 * and its click listener parent.
 */
package com.elrefen.android.client;

import android.view.View;

final class ViewPhotoTagsShowRunnable implements Runnable
{
    ViewPhotoTagsShowRunnable(ViewPhotoTagsLoadRunnable viewphototagsloadrunnable)
    {
        parent = viewphototagsloadrunnable;
    }

    public final void run()
    {
        parent.parent.activity.loadingBar.setVisibility(View.VISIBLE);
    }

    final ViewPhotoTagsLoadRunnable parent;
}
