/*
 * Drives a photo slide: while the slide animation plays, zoom touch input has no target, and when
 * it ends the tags are cleared, the photo at the stored index becomes current, the zoom view fades
 * in and touch targeting returns to the activity.
 */
package com.elrefen.android.client;

import android.view.animation.Animation;

import com.elrefen.android.client.data.Photo;

final class ViewPhotoSlideAnimationListener implements Animation.AnimationListener {
    ViewPhotoSlideAnimationListener(ViewPhotoActivity2 activity, int photo) {
        this.activity = activity;
        index = photo;
    }

    public final void onAnimationEnd(Animation animation) {
        activity.clearTags();
        activity.onItemChanged((Photo) activity.album.photos.get(index), true);
        activity.zoomView.startAnimation(activity.fadeIn);
        activity.zoomTouchListener.setTarget(activity);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        activity.zoomTouchListener.setTarget(null);
    }

    private final int index;
    final ViewPhotoActivity2 activity;
}
