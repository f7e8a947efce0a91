/*
 * Runnable that writes photo.likeCount into likesCount and shows a short unlike toast.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class PhotoUnlikeSuccessTask implements Runnable {
	
	final ViewPhotoActivity2 activity;
	
	PhotoUnlikeSuccessTask(final ViewPhotoActivity2 _viewPhotoActivity2) {
		activity = _viewPhotoActivity2;
	}

	@Override
	public void run() {
		// String.valueOf keeps setText from reading the count as a resource id.
		activity.likesCount.setText(String.valueOf(activity.photo.likeCount));
        Toast.makeText(activity, R.string.unlike, Toast.LENGTH_SHORT).show();		
	}

}
