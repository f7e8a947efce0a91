/*
 * Shows one photo's title, like state and a paged list of comments, and lets the user post a
 * comment. onCreate reads the intent extras and finishes at once when no photo id is given. It
 * falls back to ElrefenDataManager for the owner's profile and looks the photo up in that
 * profile's album to draw the title and likes. Loads run on workerThread. Their callbacks carry an
 * id, are ignored unless it equals photoId, and push view changes through runOnUiThread. The
 * comments list is shared with the adapter, and this class appends to it only through
 * ListAppendRunnable on the UI thread.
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
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.Photo;
import com.elrefen.android.client.data.PhotoAlbum;
import com.elrefen.android.client.data.PhotoData;
import com.elrefen.android.client.data.Post;
import com.elrefen.android.client.util.ClientUtils;
import com.elrefen.comms.RichMediaSpanFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments and likes of one photo. Extras: "photoId", "userId", "album", and either "photoData"
 * with "profile" (from the photo viewer) or "loadExtra" (from a notification, the photo is then
 * fetched again).
 */
public class CommentPhotoActivity2 extends ElrefenActivity {

    String photoId;
    String albumId;
    long userId;
    PhotoData photo;
    Photo albumPhoto;
    /** Owner of the photo (not the base class's own profile, which loadProfile resets). */
    FullProfile profile;
    CommentPhotoActivity2 thisActivity = this;

    ImageButton likeButton;
    TextView likesText;
    ListView commentsView;
    View postBox;
    View loadMoreButton;
    /**
     * The same list object is handed to the adapter and to every ListAppendRunnable, so it must
     * never be replaced, only appended to.
     */
    final List comments = new ArrayList();
    WallPostAdapter commentsAdapter;

    boolean postingEnabled = true;
    boolean loading = false;
    boolean loadingMore = false;
    /**
     * Set from the last page's hasMore flag; updateCommentCount passes its inverse to the footer.
     */
    boolean allCommentsLoaded = false;
    boolean refreshAlbumPhoto = false;
    boolean skipCommentsReload = false;

    /**
     * skipCommentsReload is cleared before the reload is queued, and the list stays hidden behind
     * the progress view until dismissProgress runs.
     */
    final void refreshComments() {
        skipCommentsReload = false;
        loading = true;
        commentsView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        workerThread.execute(new PhotoCommentsReloader(this));
    }

    /**
     * The flag is cleared on the calling thread at once, while the view change is posted, so this
     * can be called from the worker thread.
     */
    final void dismissProgress() {
        loading = false;
        runOnUiThread(new CommentPhotoHideProgressRunnable(this));
    }

    /**
     * Null or empty text, or no bound service, sends nothing, and a RemoteException is only
     * logged. The comment goes to the owner's uid, and photoId must parse as a long or
     * Long.parseLong throws.
     */
    final void postComment(String text) {
        if (!TextUtils.isEmpty(text) && serviceBinder != null) {
            try {
                serviceBinder.postPhotoComment(profile.getUid(), Long.parseLong(photoId), text);
            } catch (RemoteException e) {
                Log.e("CommentPhotoActivity2", "Remote Exception", e);
            }
        }
    }

    /**
     * For example, 20 comments with more pending means allCommentsLoaded is false, so the footer
     * gets (20, true).
     */
    final void updateCommentCount() {
        showCommentFooter(loadMoreButton, comments.size(), !allCommentsLoaded);
    }

    final void updateLikeViews() {
        showLikes();
    }

    /**
     * Nothing is drawn until albumPhoto has been found; a liked photo shows the unlike drawable,
     * so the button offers the opposite action.
     */
    final void showLikes() {
        if (albumPhoto != null) {
            likeButton.setBackgroundResource(albumPhoto.liked ? R.drawable.unlike_button : R.drawable.like_button);
            likesText.setText(RichMediaSpanFactory.createSpannable(ClientUtils.buildLikersText(albumPhoto.likeCount,
                    albumPhoto.liked, albumPhoto.likers, resources), likesText));
        }
    }

    final void showPhotoDetails() {
        if (albumPhoto != null) {
            titleView.setText(albumPhoto.title);
        }
    }

    @Override
    protected final void bindViews() {
        super.bindViews();
        titleView = (TextView) findViewById(R.id.tv_title);
        likeButton = (ImageButton) findViewById(R.id.bt_like_photo);
        likesText = (TextView) findViewById(R.id.tv_likes);
        commentsView = (ListView) findViewById(R.id.lv_comments);
        // The base class's contentView points at the comments list for this screen.
        contentView = commentsView;
        postBox = inflater.inflate(R.layout.box_add_comment, null);
        loadMoreButton = inflater.inflate(R.layout.listitem_album_count, null);
        loadMoreButton.setBackgroundResource(R.drawable.list_item_bg);
        // Header and footer are added before setAdapter, which older platform versions require for
        // ListView.
        commentsView.addHeaderView(postBox);
        commentsView.addFooterView(loadMoreButton);
        commentsAdapter = new WallPostAdapter(this, comments, null);
        commentsView.setAdapter(commentsAdapter);
    }

    @Override
    protected final void bindLogoClick() {
        super.bindLogoClick();
        refreshButton.setOnClickListener(new CommentPhotoRefreshClickListener(this));
        likeButton.setOnClickListener(new CommentPhotoLikeClickListener(this));
        likesText.setOnClickListener(new OpenPhotoLikersListener(this));
        View postText = postBox.findViewById(R.id.et_post_text);
        postText.setOnClickListener(new CommentPhotoPostClickListener(this));
        postText.setOnLongClickListener(new CommentPhotoPostLongClickListener(this));
        commentsView.setOnItemClickListener(new PhotoCommentItemClickListener(this));
        loadMoreButton.setOnClickListener(new LoadMoreCommentsClickListener(this));
    }

    /**
     * Message 50 redraws the likes (and the photo, when it was fetched again), once the photo is
     * known.
     */
    @Override
    protected final void handleMessage(Message msg) {
        // Message 50 is dropped while the photo is still unknown, since there are no likes to draw
        // yet.
        if (msg.what == 50) {
            if (albumPhoto != null)
                runOnUiThread(new PhotoLikeRefreshTask(this));
        } else if (msg.what == 2000) {
            // Message 2000 closes the screen.
            finish();
        }
    }

    /**
     * A page of this photo's comments.
     */
    @Override
    protected final void onStringFlagListLoaded(String id, boolean hasMore, List posts, boolean reset) {
        if (photoId.equals(id)) {
            // Posted in this order, the append runs on the UI thread before the render and view
            // refresh that read the list.
            runOnUiThread(new ListAppendRunnable(comments, posts));
            loadingMore = false;
            // When the server reports no further page, for example hasMore false,
            // allCommentsLoaded becomes true and the footer stops offering more.
            allCommentsLoaded = !hasMore;
            runOnUiThread(new CommentPhotoRenderRunnable(this));
            runOnUiThread(new PhotoViewRefresher(this));
        }
    }

    /**
     * A comment was posted: reload the comments, or tell why not.
     */
    @Override
    protected final void onPostFlag(boolean success, Post post) {
        // On success the whole comment list is reloaded on the worker thread; on failure only an
        // error toast is shown.
        if (success) {
            skipCommentsReload = false;
            workerThread.execute(new PhotoCommentsReloader(this));
        } else {
            runOnUiThread(new WallErrorToaster(this));
        }
    }

    @Override
    protected final void onStringFlag(boolean liked, String id) {
        // Like and unlike results for other photos arrive here too and are ignored.
        if (photoId.equals(id)) {
            runOnUiThread(new LikeResultHandler(this, liked));
        }
    }

    @Override
    protected final void onStringFlagB(boolean unliked, String id) {
        if (photoId.equals(id)) {
            runOnUiThread(new CommentPhotoLikeResultRunnable(this, unliked));
        }
    }

    @Override
    final void loadData() {
        loading = true;
        workerThread.execute(new PhotoCommentsReloader(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 52 that carries data is posted once the activity is
        // ready; super is still called for every result.
        if (requestCode == 52 && resultCode == RESULT_OK && data != null) {
            runWhenReady(new IntentTextPoster(this, data));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_photo_comments);
        reserved = true;
        bindViews();
        bindLogoClick();
        Intent intent = getIntent();
        photoId = intent.getStringExtra("photoId");
        // Without the extra, userId is -1.
        userId = intent.getLongExtra("userId", -1);
        albumId = intent.getStringExtra("album");
        photo = (PhotoData) intent.getParcelableExtra("photoData");
        profile = (FullProfile) intent.getParcelableExtra("profile");
        refreshAlbumPhoto = intent.getBooleanExtra("loadExtra", false);
        // Returning after finish() keeps the rest of onCreate from running with a null id.
        if (photoId == null) {
            finish();
            return;
        }
        // Without a parcelled profile, the owner is looked up by userId.
        if (profile == null) {
            profile = ElrefenDataManager.getFullProfile(userId);
        }
        PhotoAlbum album = profile.findAlbum(albumId);
        // If the album or photo is not found, albumPhoto stays null and the title and likes remain
        // blank until it is set.
        if (album != null) {
            albumPhoto = album.findPhoto(photoId);
        }
        showPhotoDetails();
        showLikes();
    }
}
