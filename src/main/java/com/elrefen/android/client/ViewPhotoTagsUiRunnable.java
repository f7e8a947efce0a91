/*
 * Shows the tags dialog with the current photo data once photo details are loaded, calling the
 * tracker with the tags tag; otherwise it only marks the dialog as pending.
 */
package com.elrefen.android.client;

final class ViewPhotoTagsUiRunnable implements Runnable
{
    ViewPhotoTagsUiRunnable(ViewPhotoTagsClickListener viewphototagsclicklistener)
    {
        parent = viewphototagsclicklistener;
    }

    public final void run()
    {
        if(parent.activity.photoDetailsLoaded)
        {
            FlurryTracker.setUserId("Photos/Tags");
            parent.activity.showTagsDialog(parent.activity.photoData);
        } else
        {
            parent.activity.tagsDialogPending = true;
        }
    }

    final ViewPhotoTagsClickListener parent;
}
