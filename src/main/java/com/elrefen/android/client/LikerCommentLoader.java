/*
 * Asks the service for comment likers with arguments 0 and 20, passing the post author's id as a
 * string.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

final class LikerCommentLoader implements Runnable {
	final LikerCommentActivity activity;
	
	LikerCommentLoader(LikerCommentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {			
			// A list that already holds likers means they were loaded, so no second request is
			// made.
			if (activity.likers.size() <= 0)
				activity.serviceBinder.loadCommentLikers(
						activity.userId,
						activity.post.authorId +"", 0, 20);
		} catch (RemoteException e) {
			Log.e("TTI/LikerCommentActivity", e.getMessage());
		}
	}	
}
