/*
 * Runnable that loads the current session profile from ElrefenSession into the gallery's
 * TaggedImageAdapter. The cast fails for any other adapter type.
 */
package com.elrefen.android.client;

import com.elrefen.android.client.adapter.TaggedImageAdapter;

final class PhotoProfileRefreshTask implements Runnable {
	
	final ViewPhotoActivity2 activity;
	
	PhotoProfileRefreshTask(final ViewPhotoActivity2 _viewPhotoActivity2) {
		this.activity = _viewPhotoActivity2;
	}

	@Override
	public void run() {
		((TaggedImageAdapter) activity.gallery.getAdapter()).updateProfile (ElrefenSession.getProfile());
	}

}
