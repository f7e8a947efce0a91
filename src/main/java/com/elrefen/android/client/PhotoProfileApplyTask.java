/*
 * Runnable that passes a given FullProfile to the gallery's adapter. The adapter must be a
 * TaggedImageAdapter, or the cast throws ClassCastException.
 */
package com.elrefen.android.client;

import com.elrefen.android.client.adapter.TaggedImageAdapter;
import com.elrefen.android.client.data.FullProfile;

final class PhotoProfileApplyTask implements Runnable {
	
	final ViewPhotoActivity2 activity;
	private final FullProfile profile;
	
	PhotoProfileApplyTask(final ViewPhotoActivity2 _viewPhotoActivity2, final FullProfile _profile) {
		this.activity = _viewPhotoActivity2;
		this.profile = _profile;
	}

	@Override
	public void run() {
		((TaggedImageAdapter) activity.gallery.getAdapter()).updateProfile(profile);		
	}

}
