/*
 * Refreshes the photo screen's title view from the photo title and shifts the shown tag count by
 * the held photo data's thumbnail count minus its image count.
 */
package com.elrefen.android.client;

import com.elrefen.android.client.data.PhotoData;

final class ViewPhotoCountUpdater implements Runnable {
    ViewPhotoCountUpdater(ViewPhotoActivity2 activity, PhotoData preSavePhotoData) {
        this.activity = activity;
        data = preSavePhotoData;
    }

    public final void run() {
        if (activity.titleView != null) {
            activity.titleView.setText(activity.photo.title);
            activity.titleView.invalidate();
        }
        if (activity.tagsCount != null) {
            int i = (new Integer(activity.tagsCount.getText().toString())).intValue();
            // E.g. shown count 5, 3 thumbnails and 1 image give 5 + 3 - 1 = 7.
            int j = i + data.getThumbnails().size() - data.getImages().size();
            activity.tagsCount.setText(String.valueOf(j));
        }
    }

    private final PhotoData data;
    final ViewPhotoActivity2 activity;
}
