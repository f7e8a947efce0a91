/*
 * Restores the photo view's touch handling: when an animation ends, the zoom view's touch listener
 * is set back to the activity's zoom touch listener, while start and repeat do nothing.
 */
package com.elrefen.android.client;

import android.view.animation.Animation;

final class ViewPhotoAnimationTouchListener implements Animation.AnimationListener
{

    ViewPhotoAnimationTouchListener(ViewPhotoActivity2 activity2)
    {
        activity = activity2;
    }

    public final void onAnimationEnd(Animation animation)
    {
        activity.zoomView.setOnTouchListener(activity.zoomTouchListener);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }

    final ViewPhotoActivity2 activity;
}
