/*
 * Runnable that writes photo.likeCount into the likesCount view and shows a short like toast.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class PhotoLikeSuccessTask implements Runnable {
	
	final ViewPhotoActivity2 activity;
	
	PhotoLikeSuccessTask(final ViewPhotoActivity2 _viewPhotoActivity2) {
		this.activity = _viewPhotoActivity2;
	}

	@Override
	public void run() {
		// String.valueOf is needed because setText(int) would read the count as a resource id.
		activity.likesCount.setText(String.valueOf(activity.photo.likeCount));
        Toast.makeText(activity, R.string.like, Toast.LENGTH_SHORT).show();
	}

}
