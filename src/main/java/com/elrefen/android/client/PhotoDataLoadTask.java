/*
 * Runnable that finds the photo to view through the service and hands the result to UI tasks.
 * While no photo is set, it builds the slide animations from the gallery's size and then looks up
 * the owner's profile, the album by albumId and the photo by photoId. The first path handles an
 * album that is already set whose albumId is none of the notification, status, preview or page
 * ids. The second path covers every other case: it also stores ownerProfile and may queue an
 * upload of the album. A missing profile or album finishes the activity.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.elrefen.android.client.data.FullProfile;

final class PhotoDataLoadTask implements Runnable {
	
	final ViewPhotoActivity2 activity;
	
	PhotoDataLoadTask(final ViewPhotoActivity2 _viewPhotoActivity2) {
		this.activity = _viewPhotoActivity2;
	}

	@Override
	public void run() {
		// Does nothing once a photo is set, so running the task again does not repeat the lookup.
		if (activity.photo == null) {
        	// The offset is the negative gallery height plus its top margin. For example, a height
        	// of 200 and a topMargin of 20 slide the gallery from y=-180 to 0. The layout params
        	// must be LinearLayout.LayoutParams, or the cast throws.
        	activity.slideIn = new TranslateAnimation (0, 0,-activity.gallery.getHeight()+((LinearLayout.LayoutParams)activity.gallery.getLayoutParams()).topMargin, 0);
        	activity.slideIn.setDuration(250);
        	// A second, separate animation with the same slide-in offsets as slideIn.
        	activity.pendingAnimation = new TranslateAnimation (0, 0, -activity.gallery.getHeight()+((LinearLayout.LayoutParams)activity.gallery.getLayoutParams()).topMargin, 0);
        	activity.pendingAnimation.setDuration(250);
        	// slideOut reverses the move: from 0 up to the same offset.
        	activity.slideOut = new TranslateAnimation (0, 0, 0, -activity.gallery.getHeight()+((LinearLayout.LayoutParams)activity.gallery.getLayoutParams()).topMargin);
        	activity.slideOut.setDuration(250);
        	// The else path handles a null album as well as the listed special ids.
        	if (activity.album != null && !activity.albumId.equals("NOTIFICATIONS")
     		    && !activity.albumId.equals("NOTIFICATIONSCOMENTS")
     		    && !activity.albumId.equals("NOTIFICATIONLIKE")
     		    && !activity.albumId.startsWith("STATUS_PHOTOS_")
     		    && !activity.albumId.startsWith("PREVIEW_PHOTOS_")
     		    && !activity.albumId.startsWith("PAGE_PHOTOS")) {
        		FullProfile profile = null;
        		try {
        			// On a RemoteException, profile stays null and the activity finishes below.
        			profile = activity.serviceBinder.getProfile(activity.userId);
        		} catch (RemoteException e) {
        			Log.e("TTI/viewPhoto", "error"+e);
        		}
        		
        		if (profile!=null) {
        			activity.album = profile.findAlbum(activity.albumId);
        			// An album with no photos is treated like a missing album and finishes the
        			// activity.
        			if (activity.album != null && activity.album.photos.size() > 0) {
        				activity.photo = activity.album.findPhoto(activity.photoId);
        				// If no photo matches, nothing is posted and the activity stays open.
        				if (activity.photo != null) {
        					// The notifier runs on the UI thread and disconnects the service.
        					activity.runOnUiThread(new PhotoServiceReadyNotifier(this));
        				}
        			} else {
        				// finish is wrapped so that anything it throws is only logged.
        				try{
        					activity.finish();
        				} catch (Throwable t){
        					Log.e("TTI/viewPhoto", "error"+t);
        				}
        			}
        		} else {
        			try{
        				activity.finish();
        			} catch (Throwable t){
    					Log.e("TTI/viewPhoto", "error"+t);
        			}
        		}
        	} else {
        		try {
        			// Unlike the first path, this one keeps the profile in ownerProfile, whose uid
        			// later load requests read.
        			activity.ownerProfile = activity.serviceBinder.getProfile(activity.userId);
        		} catch (RemoteException e1) {
        			Log.e("TTI/viewPhoto", "error"+e1.getMessage(), e1);
        		}
        		
        		if (activity.ownerProfile != null) {
        			// Giving a null albumId a key lets findAlbum search the owner's albums.
        			if(activity.albumId == null)
        				activity.albumId = "NOTIFICATIONS";
        			activity.album = activity.ownerProfile.findAlbum(activity.albumId);
        			// With no matching album, the activity closes.
        			if (activity.album == null) {
        				try {
        					activity.finish();
        				} catch (Throwable t) {
        					Log.e("TTI/viewPhoto","error"+t);
        				}
        				// Returns early because the photo lookup needs a non-null album.
        				return;
        			}
        			activity.photo = activity.album.findPhoto(activity.photoId);
        			if (activity.photo != null) {
        				// PhotoServiceReadyTask calls onItemChanged for this photo on the UI
        				// thread and then disconnects the service.
        				activity.runOnUiThread(new PhotoServiceReadyTask(this));
        				
        				// When photoUrl100 equals photoUrl500, PhotoTagsUploadTask goes to
        				// workerThread, which sends every photo id in the album to loadPhotos.
        				if (activity.photo.photoUrl100.equals(activity.photo.photoUrl500))
        				{
        					activity.workerThread.post(new PhotoTagsUploadTask(this));
        				}
        			}
        		} else {
        			try {
        				activity.finish();
        			} catch (Throwable t) {
    					Log.e("TTI/viewPhoto","error"+t);
        			}
        		}	
        	}
        }
	}

}
