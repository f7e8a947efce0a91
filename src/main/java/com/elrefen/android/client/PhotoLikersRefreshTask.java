/*
 * Runnable that refreshes the likers list: it shows the photo if ready and then, when a liker
 * adapter exists, notifies it and sets the footer label from photoData.
 */
package com.elrefen.android.client;

import android.widget.TextView;

import java.text.MessageFormat;

final class PhotoLikersRefreshTask implements Runnable {
	
	final ViewPhotoActivity2 activity;
	
	PhotoLikersRefreshTask(final ViewPhotoActivity2 _viewPhotoActivity2) {
		this.activity = _viewPhotoActivity2;
	}

	@Override
	public void run() {
		activity.showPhotoIfReady();
		if (activity.likerAdapter != null) {
			activity.likerAdapter.notifyDataSetChanged();
			
			// A featured photo gets the view_more label and its footer stays as it is. Any other
			// photo shows its liker count through MessageFormat: person_like_this for exactly 1
			// liker, people_like_this for any other count such as 3. That footer is then disabled.
			if (activity.photoData.isFeatured())
				((TextView) activity.likerFooter.findViewById(R.id.liker_count)).setText(R.string.view_more);
			else {
				((TextView) activity.likerFooter.findViewById(R.id.liker_count)).setText(
					MessageFormat.format(activity.getResources().getString(activity.photoData.getProfiles().size() == 1?R.string.person_like_this:R.string.people_like_this),
					activity.photoData.getProfiles().size()+""));
				activity.likerFooter.setEnabled(false);
			}
		}		
	}

}
