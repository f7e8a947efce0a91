/*
 * Dialog click handler that cancels the loading-tags dialog, records the view-all screen through
 * FlurryTracker and then lays out the photo's tags.
 */
package com.elrefen.android.client;

import android.content.DialogInterface;

final class PhotoTagsViewAllClickListener implements DialogInterface.OnClickListener {
	
	final ViewPhotoActivity2 activity;
	
	PhotoTagsViewAllClickListener(final ViewPhotoActivity2 _viewPhotoActivity2) {
		this.activity = _viewPhotoActivity2;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		activity.cancelLoadingTagsDialog();
		FlurryTracker.setUserId("Photos/TagsViewAll");
		activity.layoutTags();
	}

}
