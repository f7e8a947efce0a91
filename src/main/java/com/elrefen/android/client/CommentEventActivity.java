package com.elrefen.android.client;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrefen.android.client.adapter.WallPostAdapter;
import com.elrefen.android.client.data.AvatarsContract;
import com.elrefen.android.client.data.Post;
import com.elrefen.android.client.data.ElrefenError;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class CommentEventActivity extends ElrefenActivity {
	
	/**
	 * Box view to add new comments.
	 */
	View addCommentView;
	
	/**
	 * Count view.
	 */
	View countView;
	
	/**
	 * List of comments shown.
	 */
	ListView commentList;
	
	/**
	 * Loading ProgressBar.
	 */
	ProgressBar loadingBar;
	
	/**
	 * Post text field.
	 */
	EditText commentField;
	
	/**
	 * Comment avatar of the user.
	 */
	private ImageView selfAvatar;
	
	/**
	 * Adapter for comments.
	 */
	WallPostAdapter commentAdapter;
	
	/**
	 * Refresh entry if necessary for new events.
	 */
	boolean refreshPending = false;
	
	/**
	 * Indicates if there are more comments.
	 */
	boolean hasMoreComments = false;
	
	/**
	 * Indicates if comments have been loaded.
	 */
	boolean commentsLoaded = false;
	
	/**
	 * Indicates if more comments requested.
	 */
	boolean moreRequested = false;
	
	/**
	 * Current event identifier.
	 */
	String eventId = null;
	
	/**
	 * Current event comments.
	 */
	List comments = new ArrayList();
	
	/**
	 * Shows the comment count, or a clickable "more" entry if there are more comments.
	 * @param hasMore whether more comments can be loaded
	 */
	void showCommentCount(boolean hasMore) {
		TextView countText = (TextView) countView.findViewById(R.id.album_count);
		if (!hasMore) {
			String text;
			if (comments.size() == 1) {
				text = resources.getString(R.string.coment_sing);
			} else {
				text = resources.getString(R.string.coment_plu);
			}
			// This text is overwritten on the next line. The MessageFormat version is the one the
			// user sees; it puts the count into the {0} slot of the singular or plural string.
			countText.setText(String.valueOf(comments.size()) + " " + text);
			countText.setText(MessageFormat.format(text, "" + comments.size()));
			countView.setClickable(false);
		} else {
			countText.setText(resources.getString(R.string.coments_more));
			countView.setClickable(true);
			countView.setOnClickListener(new CommentEventRefreshClickListener(this));
		}
	}
	
	/**
	 * Updates the screen on the UI thread.
	 */
	final void disconnectService() {
		// Despite its name, this method only re-renders the comments on the UI thread.
		runOnUiThread(new CommentEventRenderRunnable(this));
	}
	
	/**
	 * Binds the views.
	 */
	@Override
	protected final void bindViews() {
		super.bindViews();
		commentList = (ListView) findViewById(R.id.lv_comments);
		loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
		addCommentView = inflater.inflate(R.layout.box_add_comment, null);
		countView = inflater.inflate(R.layout.listitem_album_count, null);
		countView.setBackgroundResource(R.drawable.list_item_bg);
		commentField = (EditText) addCommentView.findViewById(R.id.et_post_text);
		selfAvatar = (ImageView) addCommentView.findViewById(R.id.iv_self_avatar);
		commentField.requestFocus();
		loadingBar.setVisibility(View.VISIBLE);
		commentList.setVisibility(View.GONE);
	}
	
	/**
	 * Indicate that result has come back.
	 * @param mRequestCode original request code
	 * @param mResultCode result delivered
	 * @param mData data returned if any
	 */
	@Override
	protected void onActivityResult(final int mRequestCode, final int mResultCode, final Intent mData) {
		// Any returned result marks the entry for refresh, including cancelled ones and unknown
		// request codes.
		refreshPending = true;
		switch (mRequestCode) {
		// 60 is the request code whose result carries comment text. Any other code is ignored,
		// apart from setting the refresh flag.
		case 60:
			if (mResultCode == RESULT_OK) {
				runWhenReady(new CommentEventTextRunnable(this, mData));
			} else {
				// When the activity is cancelled, the draft is cleared.
				commentField.setText("");
			}

			break;
		}
	}
	
	/**
	 * Opens the view of the profile specified.
	 * @param commentAuthor post to select
	 */
	protected final void openProfile(final Post commentAuthor) {
		Intent newIntent = new Intent(CommentEventActivity.this, ProfileActivity.class);
		newIntent.putExtra("uid", commentAuthor.id);
		startActivity(newIntent);
	}

	/**
	 * Handles error notification.
	 * @param error elrefen error received
	 */
	@Override
	protected final void handleError(final ElrefenError error) {
		Log.d("CommentEventActivity", "Error received " + error.getCode());
		switch (error.getCode()) {
		// Error code 305 shows a toast instead of the default error handling.
		case 305:
			runOnUiThread(new CommentEventErrorToastRunnable(this));
			break;
		default:
			super.handleError(error);
		}
	}
	
	@Override
	protected final void onStringListLoaded(String listName, List list, boolean moreElements) {
		// Lists for other events are ignored. Loaded pages are appended, so loading more grows the
		// list rather than replacing it.
		if (listName.equals(eventId)) {
			commentsLoaded = true;
			moreRequested = false;
			// The page is appended on the UI thread, before the render runnable that
			// disconnectService posts there.
			runOnUiThread(new ListAppendRunnable(comments, list));
			selfAvatar.setImageURI(Uri.withAppendedPath(AvatarsContract.AVATARS_UID_URI, String.valueOf(profile.getUid())));
			hasMoreComments = moreElements;
			disconnectService();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem optionItem) {
		boolean handled = true;
		switch (optionItem.getItemId()) {
		case R.id.mi_event:
			finish();
			break;
		default:
			handled = super.onOptionsItemSelected(optionItem);
		}
		return handled;
	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		MenuInflater menuInflater = new MenuInflater(this);
		menuInflater.inflate(R.menu.menu_event, menu);
		menu.removeItem(R.id.mi_comments);
		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_event_coment);
		bindViews();		
		bindLogoClick();
		
		Intent intent = getIntent();
		if (intent != null) {
			eventId = intent.getStringExtra("eventId");
			// With no eventId the screen closes, because every load and post call is keyed by it.
			// If there is no intent at all, the screen stays open with a null eventId.
			if (eventId == null) {
				finish();
			}
		}
	}
	
	@Override
	protected final void onPostFlag(boolean regular, Post post) {
		if (regular) {
			runOnUiThread(new CommentEventAddPostRunnable(this, post));
		} else {
			runOnUiThread(new CommentEventToastRunnable(this));
		}
	}

	@Override
	final void loadData() {
		workerThread.execute(new CommentEventLoadRunnable(this));
	}
	
	/**
	 * Registers a new comment for the current event.
	 * @param newText new comment to be posted
	 */
	protected final void postComment(final String newText) {
		if (serviceBinder != null) {
			// Nothing is sent when the service is not bound. A RemoteException is only logged, so
			// the comment is silently lost.
			try {
				serviceBinder.postEventComment(eventId, newText);
			} catch (RemoteException e) {
				Log.e("CommentEventActivity","Remote Exception: ",e);
			}
		}
	}

	/**
	 * Sets up the listeners of the comment field and the list.
	 */
	@Override
	protected final void bindLogoClick() {
		super.bindLogoClick();
		commentField.setOnClickListener(new CommentEventPostClickListener(this));
		commentList.setOnItemClickListener(new CommentEventItemClickListener(this));
	}
	
}
