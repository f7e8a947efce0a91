/*
 * Liker list for a photo. The intent supplies the photo id, album id, owner profile and photo
 * data, and the photo is looked up in that profile's album to get its like count. LikerPhotoLoader
 * runs on the worker thread. Each page is appended to likers and sends message 50, and the handler
 * then refreshes the list and shows photoRef.likeCount.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.Photo;
import com.elrefen.android.client.data.PhotoData;
import com.elrefen.android.client.data.ElrefenError;

import java.util.List;

public class LikerPhotoActivity extends LikerActivity
{
	private FullProfile profile;
	private String photoId;
	private String albumId;
	private PhotoData photo;
	Photo photoRef;
	 
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent != null)
		{
			photoId = intent.getStringExtra("photoId");
			if(photoId == null)
			{
				finish();
			}
			profile = (FullProfile) intent.getParcelableExtra("profile");
			albumId = intent.getStringExtra("albumId");
			// This needs the profile extra and an album holding the photo, or the lookup chain
			// throws.
			photoRef = profile.findAlbum(albumId).findPhoto(photoId);
			photo = (PhotoData)intent.getParcelableExtra("photo");
		}
	}

	@Override
	final void loadData()
	{

		workerThread.execute(new LikerPhotoLoader(this));
	}
	
	@Override
	final protected void onListStringLoaded(List data, String prevCursor, boolean complete)
	{
		loading = false;
		hasMore = !complete;
		likers.addAll(data);
		uiHandler.sendMessage( uiHandler.obtainMessage( 50 ) );
	}
	
	@Override
	final protected void onLikersLoaded()
	{
		super.onLikersLoaded();
		updateCount(photoRef.likeCount);
	}
	
	@Override
	protected final void handleError(ElrefenError pException)
	{
		super.handleError(pException);
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 50:
			onLikersLoaded();
			break;
		}
	}

}
