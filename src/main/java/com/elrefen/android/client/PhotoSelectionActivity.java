/*
 * Lists the albums of one user's profile so the user can pick one. The user id comes from the
 * launching intent or from saved state. If neither supplies one, loadData asks the bound service
 * for the current user's uid, then queues a LoadProfileTask on the worker thread. When
 * onProfileLoaded or onProfileUpdated delivers a profile for that uid, its albums and completeness
 * flag are copied into the shared fields, and refreshAlbums posts a PhotoSelectionRunnable to the
 * UI thread. A result for request code 1231231 is forwarded as RESULT_OK to the parent activity,
 * or to this one if there is none, and the screen closes.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrefen.android.client.adapter.AlbumAdapter;
import com.elrefen.android.client.data.FullProfile;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelectionActivity extends ElrefenActivity {
	/**
	 * Holds the profile's isAlbumsComplete value from the last matching load or update; it is
	 * false until one arrives.
	 */
	boolean albumsComplete;
	View albumCountView;
	AlbumAdapter albumAdapter;
	ListView albumList;
	LinearLayout loadingLayout;
	/**
	 * -1 means no user is known yet; loadData then fills in the service's own uid, and incoming
	 * profiles are matched against this value.
	 */
	long userId = -1;
	FullProfile fullProfile = null;
	/**
	 * Replaced by the profile's own list reference on each matching load or update, not merged
	 * with earlier albums.
	 */
	List albums = new ArrayList();
	private ProgressBar progressBar;

	/**
	 * Shows the album count once all albums are loaded, otherwise a clickable "more albums" entry.
	 */
	static void showAlbumCount(PhotoSelectionActivity activity, boolean complete) {
		TextView countText = (TextView) activity.albumCountView.findViewById(R.id.album_count);
		if (complete) {
			// The singular or plural pattern is chosen by count, and the count is passed as a
			// string argument; for example, 3 albums picks the plural pattern with "3".
			countText.setText(MessageFormat.format(activity.albums.size() == 1
					? activity.resources.getString(R.string.profile_album_sing)
					: activity.resources.getString(R.string.profile_album_plu),
					"" + activity.albums.size()));
			activity.albumCountView.setClickable(false);
		} else {
			countText.setText(activity.resources.getString(R.string.profile_album_more));
			activity.albumCountView.setClickable(true);
			// Only the incomplete case gets a listener; the complete branch turns clicking off so
			// the finished count can't be tapped.
			activity.albumCountView.setOnClickListener(new PhotoSelectionUploadClickListener(activity));
		}
	}

	final void refreshAlbums() {
		runOnUiThread(new PhotoSelectionRunnable(this));
	}

	@Override
	protected final void bindViews() {
		super.bindViews();

		progressBar = (ProgressBar) findViewById(R.id.pb_place_loading);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
		albumList = (ListView) findViewById(R.id.lv_albums);

		// Inflated without a parent, so it is not attached to any layout here.
		albumCountView = getLayoutInflater().inflate(R.layout.listitem_album_count, null);
		albumCountView.setBackgroundResource(R.drawable.list_item_bg);
	}

	@Override
	protected final void onProfileLoaded(FullProfile profile) {
		Log.d("PhotoSelectionActivity", "onApiProfilePhotoReceived " + profile.getUid() + " " + userId);
		// Profiles for any other uid are ignored, so updates for other users never replace this
		// screen's albums.
		if(profile.getUid() == userId) {
			this.fullProfile = profile;
			albums = fullProfile.albums;
			albumsComplete = fullProfile.isAlbumsComplete();
			refreshAlbums();
		}
	}

	@Override
	protected final void onProfileUpdated(FullProfile profile) {
		Log.d("PhotoSelectionActivity", "onApiMoreAlbumsReceived");
		if(profile.getUid() == userId) {
			this.fullProfile = profile;
			albums = fullProfile.albums;
			albumsComplete = fullProfile.isAlbumsComplete();
			refreshAlbums();
		}
	}

	@Override
	final void loadData() {
		if(serviceBinder != null) {
			// The uid is looked up at most once; if the remote call fails, userId stays -1 and the
			// task is still queued.
			if(userId == -1) {
				try {
					userId = serviceBinder.getMyUid();
				} catch (RemoteException e) {
					Log.e("PhotoSelectionActivity", "Remote Exception", e);
					e.printStackTrace();
				}
			}
			// Once the album list is showing, no further loading is queued.
			if(albumList.getVisibility() != View.VISIBLE) {
				workerThread.enqueue(new LoadProfileTask(this));
			}
		}
	}

	@Override
	protected final void bindLogoClick() {
		super.bindLogoClick();
		titleView.setText(resources.getString(R.string.title_gallery_places));
		progressBar.setVisibility(View.VISIBLE);
		
		albumList.setOnItemClickListener(new AlbumPickClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1231231:
			if (getParent() == null) {
				setResult(RESULT_OK, data);
			} else {
				getParent().setResult(RESULT_OK,data);
			}
			finish();
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_select_photo);
		bindViews();
		bindLogoClick();

		Intent intent = getIntent();
		if(intent  != null) {
			if(intent.hasExtra("extra_user_id")) {
				userId = intent.getLongExtra("extra_user_id",-1);
			} else {
				Log.d("PhotoSelectionActivity", "No user id was provided");
			}
		}

		// Saved state overrides the intent extra; if the key is absent, userId falls back to -1.
		if(savedInstanceState != null) {
			userId = savedInstanceState.getLong("extra_user_id", -1);
		}
	}

	/** (non-Javadoc)
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong("extra_user_id", userId);
		super.onSaveInstanceState(outState);
	}
}
