/*
 * Requests the next page of five albums from the service when the upload button is clicked.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;
import android.view.View;

final class PhotoSelectionUploadClickListener implements View.OnClickListener {
	final PhotoSelectionActivity activity;
	
	PhotoSelectionUploadClickListener(PhotoSelectionActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		try {
			//buscando la siguiente pagina
			int page = activity.fullProfile.albums.size()/5;
			activity.serviceBinder.loadAlbums(activity.userId, page, 5);
		} catch (RemoteException e) {
			Log.e("PhotoSelectionActivity", "", e);
			e.printStackTrace();
		}
	}
}
