/*
 * Dialog click handler that clears the current tags and opens TagPhotoActivity2 in mode 2 for this
 * photo. It passes the photo's id, photoUrl500 and photoData.
 */
package com.elrefen.android.client;

import android.content.DialogInterface;
import android.content.Intent;

final class PhotoTagsEditClickListener implements DialogInterface.OnClickListener {

	final ViewPhotoActivity2 activity;
	
	PhotoTagsEditClickListener(final ViewPhotoActivity2 _viewPhotoActivity2) {
		this.activity = _viewPhotoActivity2;
	}
	
	public void onClick(DialogInterface dialog, int which)
	{
		activity.clearTags();

		// setUserId forwards this screen name only while tracking is started.
		FlurryTracker.setUserId("Photos/TagsViewEdit");

		Intent intent = new Intent(activity, TagPhotoActivity2.class);
		intent.putExtra("mode", 2);
		intent.putExtra("photo_id", activity.photoId);

		intent.putExtra("photo_uri", activity.photo.photoUrl500);
		intent.putExtra("photo_data", activity.photoData);
		// Request code 1 identifies this result when it comes back to the activity.
		activity.startActivityForResult(intent, 1);
	}

}
