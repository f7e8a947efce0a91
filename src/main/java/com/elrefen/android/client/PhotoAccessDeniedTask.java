/*
 * Runnable that shows a short toast with the api_error_access_denied text and then finishes its
 * ViewPhotoActivity2.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class PhotoAccessDeniedTask implements Runnable {
	
	final ViewPhotoActivity2 activity;
	
	PhotoAccessDeniedTask(final ViewPhotoActivity2 _viewPhotoActivity2) {
		activity = _viewPhotoActivity2;
	}

	@Override
	public void run() {
		Toast.makeText(activity.getBaseContext(),
                activity.getString(R.string.api_error_access_denied),
                Toast.LENGTH_SHORT).show();
        activity.finish();		
	}

}
