package com.elrefen.android.client;

import android.widget.Toast;

/** A task that shows that the gps update has not succeeded. */
final class PlacesGpsFailedTask implements Runnable {
	final PlacesSearchActivity activity;
	
	PlacesGpsFailedTask(PlacesSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Toast.makeText(activity, R.string.gps_not_works, Toast.LENGTH_SHORT).show();
		// Dismisses the progress dialog only if present and visible.
		if (activity.progressDialog != null && activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
	}
}
