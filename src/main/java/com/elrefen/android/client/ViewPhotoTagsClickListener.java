package com.elrefen.android.client;

import android.view.View;

final class ViewPhotoTagsClickListener implements View.OnClickListener {
    ViewPhotoTagsClickListener(ViewPhotoActivity2 activity) {
        this.activity = activity;
    }

    /**
     * Both the photo id match and the loaded flag are needed; otherwise the tags belong to another
     * photo or are not ready.
     */
    public final void onClick(View view) {
        // Tags of the current photo are already loaded: show them; otherwise load them first
        if (activity.tagsPhotoId.equals(activity.photoId) && activity.photoDetailsLoaded)
            activity.runOnUiThread(new ViewPhotoTagsUiRunnable(this));
        else
            activity.workerThread.post(new ViewPhotoTagsLoadRunnable(this));
    }

    final ViewPhotoActivity2 activity;
}
