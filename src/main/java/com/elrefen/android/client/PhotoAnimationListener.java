/*
 * Animation listener that sets the activity's gallery and bottomBar to GONE when an animation
 * ends, and ignores start and repeat events.
 */
package com.elrefen.android.client;

import android.view.View;
import android.view.animation.Animation;

final class PhotoAnimationListener implements Animation.AnimationListener {
	
	final ViewPhotoActivity2 activity;
	
	PhotoAnimationListener(final ViewPhotoActivity2 _viewPhotoActivity2) {
		this.activity = _viewPhotoActivity2;
	}
	
	@Override
	public void onAnimationEnd (Animation arg0)
	{
		// GONE also frees the layout space these views took, which INVISIBLE would keep.
		activity.gallery.setVisibility(View.GONE);
		activity.bottomBar.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat (Animation arg0)
	{		
	}

	@Override
	public void onAnimationStart (Animation animation)
	{
	}

}
