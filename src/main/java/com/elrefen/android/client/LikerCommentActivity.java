/*
 * Liker list for a post. onCreate reads the uid and post from the intent; loadData runs
 * LikerCommentLoader on the worker thread. Each delivered page clears the author's feed and gift
 * notifications, is appended to likers, and sends message 50, so the list refresh and count update
 * happen through the handler.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.elrefen.android.client.data.Post;

import java.util.List;

public class LikerCommentActivity extends LikerActivity
{
	Post post;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent != null)
		{
			// A missing uid reads as -1, and the activity then finishes.
			userId = intent.getLongExtra("uid", -1);
			if(userId == -1)
			{
				finish();
			}
			post = (Post) intent.getParcelableExtra("post");
		}
	}
	
	@Override
	final void loadData()
	{
		workerThread.execute(new LikerCommentLoader(this));
	}
	
	@Override
	final protected void onListFlagB(List data, boolean complete)
	{
		loading = false;
		hasMore = !complete;
		NotificationManagerHelper.getInstance().removeFeedNotifications(post.authorId);
		NotificationManagerHelper.getInstance().removeGiftNotifications(post.authorId);
		likers.addAll(data);
		uiHandler.sendMessage( uiHandler.obtainMessage( 50 ) );
	}

	@Override
	final protected void onLikersLoaded()
	{
		super.onLikersLoaded();
		// The count shown comes from post.privacy.
		updateCount(post.privacy);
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
