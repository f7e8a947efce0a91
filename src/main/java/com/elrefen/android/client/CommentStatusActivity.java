/*
 * Shows one wall post's likes and paged comments, and lets the user like it or reply. onCreate
 * reads the wall owner's uid and the Post, finishes when no post is given, and only then creates
 * the adapter for that post. loadData posts a view refresh and queues a comments reload on
 * workerThread. Each loaded page is appended on the UI thread through ListAppendRunnable, then a
 * view update is posted. Like results arrive through onFlagD, and a posted comment triggers
 * another reload. toggleLike and showLikes work on the post object's liked and privacy fields.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.elrefen.android.client.adapter.WallPostAdapter;
import com.elrefen.android.client.data.ElrefenError;
import com.elrefen.android.client.data.Post;
import com.elrefen.android.client.util.ClientUtils;
import com.elrefen.comms.RichMediaSpanFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments and likes of one status or wall post. Extras: long "uid" (the wall's owner) and the
 * Post "post" (id its author, authorId the post, as ApiHelper.toPost maps it).
 */
public class CommentStatusActivity extends ElrefenActivity {

    Post post;
    long userId;
    CommentStatusActivity thisActivity = this;

    ImageButton likeButton;
    TextView likesText;
    ListView commentsView;
    View postBox;
    View loadMoreButton;
    /**
     * Shared with the adapter and every ListAppendRunnable, so the same list must stay in place.
     */
    final List comments = new ArrayList();
    WallPostAdapter commentsAdapter;

    boolean loadingMore = false;
    /**
     * Copied from the last loaded page; finishLoading passes it to the footer.
     */
    boolean hasMoreComments = false;
    boolean skipCommentsReload = false;

    /**
     * For example, 10 loaded comments with another page pending draws the footer as (10, true).
     */
    final void finishLoading() {
        loadingMore = false;
        showCommentFooter(loadMoreButton, comments.size(), hasMoreComments);
    }

    /**
     * A like or unlike went through: flips the post's state and frees the button.
     */
    final void toggleLike() {
        // liked is flipped first, so the count follows the new state: unliked with 4 likes becomes
        // liked with 5, and unliking 5 gives back 4.
        post.liked = !post.liked;
        post.privacy += post.liked ? 1 : -1;
        showLikes();
        // The button is made clickable again here, once the result has been applied.
        likeButton.setClickable(true);
    }

    /** The like button and the likes line (privacy is the like count, profiles the other likers) */
    final void showLikes() {
        likeButton.setBackgroundResource(post.liked ? R.drawable.unlike_button : R.drawable.like_button);
        likesText.setText(RichMediaSpanFactory.createSpannable(ClientUtils.buildLikersText(post.privacy, post.liked,
                post.profiles, resources), likesText));
    }

    final void postComment(String text) {
        if (!TextUtils.isEmpty(text) && serviceBinder != null) {
            try {
                // post.authorId is passed as the post being replied to. Null or empty text, or no
                // bound service, sends nothing, and a RemoteException is only logged.
                serviceBinder.replyToWallMessage(userId, text, post.authorId);
            } catch (RemoteException e) {
                Log.e("CommentStatusActivity", "Remote Exception", e);
            }
        }
    }

    @Override
    protected final void bindViews() {
        super.bindViews();
        likeButton = (ImageButton) findViewById(R.id.bt_like_photo);
        likesText = (TextView) findViewById(R.id.tv_likes);
        commentsView = (ListView) findViewById(R.id.lv_comments);
        postBox = inflater.inflate(R.layout.box_add_comment, null);
        loadMoreButton = inflater.inflate(R.layout.listitem_album_count, null);
        loadMoreButton.setBackgroundResource(R.drawable.list_item_bg);
        // Header and footer are added before onCreate sets the adapter.
        commentsView.addHeaderView(postBox);
        commentsView.addFooterView(loadMoreButton);
    }

    @Override
    protected final void bindLogoClick() {
        super.bindLogoClick();
        likeButton.setOnClickListener(new LikeToggleClickListener(this));
        likesText.setOnClickListener(new OpenCommentLikersListener(this));
        View postText = postBox.findViewById(R.id.et_post_text);
        postText.setOnClickListener(new PostDialogClickListener(this));
        postText.setOnLongClickListener(new PostDialogLongClickListener(this));
        commentsView.setOnItemClickListener(new StatusCommentItemClickListener(this));
        loadMoreButton.setOnClickListener(new LoadMoreStatusClickListener(this));
    }

    /**
     * Message 50: the comments are ready to be drawn.
     */
    @Override
    protected final void handleMessage(Message msg) {
        if (msg.what == 50) {
            // Message 50 posts the list refresh to the UI thread.
            runOnUiThread(new StatusListRefresher(this));
        } else if (msg.what == 2000) {
            finish();
        }
    }

    @Override
    protected final void handleError(ElrefenError error) {
        // Error 305 gets its own toast, and the base handler still runs for every error.
        if (error.getCode() == 305) {
            runOnUiThread(new CommentsErrorToaster(this));
        }
        super.handleError(error);
    }

    /**
     * A page of the post's comments.
     */
    @Override
    protected final void onListFlagLoaded(List posts, boolean hasMore) {
        // The append is posted before the view update, so the update sees the new page;
        // hasMoreComments is set at once on the calling thread.
        runOnUiThread(new ListAppendRunnable(comments, posts));
        hasMoreComments = hasMore;
        runOnUiThread(new StatusViewUpdater(this));
    }

    /**
     * A comment was posted: the comments are fetched again.
     */
    @Override
    protected final void onPostFlagC(boolean success, Post comment) {
        if (success) {
            skipCommentsReload = false;
            workerThread.execute(new StatusCommentsReloader(this));
        } else {
            runOnUiThread(new StatusWallErrorToaster(this));
        }
    }

    /**
     * Result of a like or unlike of this post: its new like state.
     */
    @Override
    protected final void onFlagD(boolean liked) {
        // Each outcome posts its own handler to the UI thread.
        if (liked) {
            runOnUiThread(new StatusLikeSuccessHandler(this));
        } else {
            runOnUiThread(new UnlikeSuccessHandler(this));
        }
    }

    @Override
    final void loadData() {
        // The views are refreshed first, and the comments are then fetched on the worker thread.
        runOnUiThread(new StatusViewRefresher(this));
        workerThread.execute(new StatusCommentsReloader(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 52 that carries data is posted once the activity is
        // ready; super still sees every result.
        if (requestCode == 52 && resultCode == RESULT_OK && data != null) {
            runWhenReady(new StatusTextPoster(this, data));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_status_comments);
        reserved = true;
        bindViews();
        bindLogoClick();
        // Without the extra, userId is -1.
        userId = getIntent().getLongExtra("uid", -1);
        post = (Post) getIntent().getParcelableExtra("post");
        // Returning after finish() skips creating the adapter, which needs the post.
        if (post == null) {
            finish();
            return;
        }
        // The adapter is only created once the post is known, because it is built around that
        // post.
        commentsAdapter = new WallPostAdapter(this, comments, post);
        commentsView.setAdapter(commentsAdapter);
        showLikes();
    }
}
