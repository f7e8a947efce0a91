/*
 * Animation listener whose start, repeat and end callbacks all do nothing; it holds the photo
 * activity reference but never reads it.
 */
package com.elrefen.android.client;

import android.view.animation.Animation;

final class ViewPhotoNoOpAnimationListener implements Animation.AnimationListener {
    ViewPhotoNoOpAnimationListener(ViewPhotoActivity2 viewPhotoActivity2) {
        activity = viewPhotoActivity2;
    }

    public final void onAnimationEnd(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }

    final ViewPhotoActivity2 activity;
}
