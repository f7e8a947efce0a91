/*
 * Shows one user's profile as three tabs (wall posts, photo albums and personal info) for the uid
 * passed in the launching intent. onCreate reads the uid and takes a cached FullProfile into
 * profile5, clearing its wall if it was last refreshed more than two minutes ago. Fetches run on
 * workerThread. Service callbacks such as onDataLoaded, onProfileLoaded and onProfileReceived
 * store results in profile5 or loadedProfile and post view work through runOnUiThread. profile5
 * drives the header and wall, and loadedProfile drives the album count, tagged photos and info
 * list. Per-tab requested/loaded flags decide whether opening a tab starts a fetch or just
 * switches to it.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elrefen.android.client.adapter.AlbumListAdapter;
import com.elrefen.android.client.adapter.TaggedImageAdapter;
import com.elrefen.android.client.adapter.WallAdapter;
import com.elrefen.android.client.data.AvatarsContract;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.Phone;
import com.elrefen.android.client.data.PhotoAlbum;
import com.elrefen.android.client.data.Post;
import com.elrefen.android.client.data.ElrefenError;
import com.elrefen.android.client.util.ClientUtils;
import com.elrefen.comms.JsonSpanFactory;
import com.elrefen.comms.RichMediaSpanFactory;
import com.listutils.merge.adapter.CompositeListAdapter;

import java.text.MessageFormat;
import java.util.List;

/**
 * Overrides the ElrefenActivity hooks; the static helpers below let the task and listener classes
 * reach this activity's fields and private methods.
 */
public class ProfileActivity extends ElrefenActivity {

    // Objects
    FullProfile loadedProfile;
    /**
     * Profile behind the header and wall: set from ElrefenDataManager in onCreate, then replaced
     * in loadProfile2 by the session profile or the service's copy.
     */
    FullProfile profile5;
    Post pendingPost;
    /**
     * Set by showTaggedPhotos from loadedProfile's "tagged" album; null when that album is absent.
     */
    PhotoAlbum taggedAlbum;

    // Components
    ListView wallList;
    ListView albumsList;
    Gallery taggedGallery;
    ListView infoList;
    ImageView avatarView;
    ProgressBar loadingBar;
    TextView statusView;
    TextView nameView;
    AlbumListAdapter photoAdapter;
    EditText postText;
    /**
     * Inflated without a parent in bindViews; it holds the avatar, presence icon, name, status,
     * the three tab toggles and the invite and friendship rows, and buildInfoList makes it the
     * first row of the info list.
     */
    View headerView;
    /**
     * Detached row holding postText; it is only shown once an adapter attaches it.
     */
    View commentHeaderView;
    /**
     * Row whose text and click behaviour updateAlbumCount rewrites each time it runs.
     */
    View albumCountView;
    /**
     * Row whose text and click behaviour updateCommentsCount rewrites each time it runs.
     */
    View commentsCountView;
    View inviteLayout;
    View friendshipLayout;
    ToggleButton wallToggle;
    ToggleButton infoToggle;
    ToggleButton photoToggle;
    /**
     * Created anew on each buildInfoList pass; addSectionHeader, addTableRow targets and
     * addListBox append to it, so they only work after that method has created it.
     */
    private LinearLayout infoContainer;
    WallAdapter wallAdapter;
    /**
     * Replaced by buildInfoList, which attaches it to infoList with the header first.
     */
    CompositeListAdapter infoAdapter;

    // Flags
    boolean isOwnProfile;
    /**
     * Set by loadProfile2 for another user's profile whose cached copy was not a friend;
     * updateAlbumCount then shows the plain album count instead of the "more" link.
     */
    boolean needsRefresh;
    protected boolean wallEnabled = false;
    protected boolean requestPending = false;
    /**
     * Cleared in onActivityResult on both the OK and the cancelled outcome of request 50.
     */
    boolean replyPending = false;
    boolean photosLoaded = false;
    /**
     * The requested flags are raised when a fetch starts and cleared with the matching loaded flag
     * when its result arrives; openWallTab, openAlbumsTab and openInfoTab only start a fetch when
     * both are false.
     */
    boolean wallRequested = false;
    boolean infoRequested = false;
    boolean albumsRequested = false;
    boolean wallLoaded = false;
    boolean infoLoaded = false;
    boolean albumsLoaded = false;
    /**
     * Read by updateInviteVisibility and updateFriendshipVisibility to pick which row is shown.
     */
    boolean inviteSent = false;
    /**
     * Once either hidden flag is true, the matching update method leaves its row untouched.
     */
    boolean friendshipHidden = false;
    boolean inviteHidden = false;

    // Data
    long profileUid;
    /**
     * Compared with 0 and 2 in refreshCurrentTab and onResume; showTab is called with 0 for the
     * wall, 1 for info and 2 for albums.
     */
    int tabIndex = 0;
    /**
     * -1 until canHandleStringFlag stores 1 or 0 for this uid; only 1 shows the presence icon and
     * lets disconnectService open a chat.
     */
    int chatStatus = -1;
    int unreadCount;

    /**
     * Alias of this, used as the Context for the info container.
     */
    ProfileActivity self = this;
    private ImageView presenceView;

    /**
     * Set by loadProfile2 when the profile cached before the service call already belonged to a
     * friend.
     */
    private boolean cachedProfileUsed;

    /**
     * After this, updateInviteVisibility returns without touching inviteLayout.
     */
    static void setInviteHidden(ProfileActivity activity) {
        activity.inviteHidden = true;
    }

    /**
     * After this, updateFriendshipVisibility returns without touching friendshipLayout.
     */
    static void setFriendshipHidden(ProfileActivity activity) {
        activity.friendshipHidden = true;
    }

    /**
     * With albumsLoaded true, openAlbumsTab goes straight to tab 2 without starting a fetch.
     */
    static void setAlbumsLoaded(ProfileActivity activity) {
        activity.albumsLoaded = true;
    }

    /**
     * Lets code off the UI thread redraw the header by posting ProfileFriendListUpdater.
     */
    static void refreshHeader(ProfileActivity activity) {
        activity.runOnUiThread(new ProfileFriendListUpdater(activity));
    }

    /**
     * Fills the header from profile5, or finishes the activity if no profile is present. The
     * status text is built as spans from the media chunks, and the avatar URI is AVATARS_UID_URI
     * with the uid appended as a path segment (uid 42 gives ".../42").
     */
    static void bindHeader(ProfileActivity activity) {
        if (activity.profile5 != null) {
            String name = activity.profile5.getFullName();
            activity.nameView.setText(name);
            activity.statusView.setText(RichMediaSpanFactory.createSpannable(activity.profile5.getMediaChunks(),
                    activity.statusView));
            activity.statusView.setVisibility(activity.profile5.hasStatus() ? View.VISIBLE : View.GONE);
            activity.statusView.setFocusable(false);
            activity.statusView.setClickable(false);
            activity.statusView.setMovementMethod(LinkMovementMethod.getInstance());
            activity.avatarView.setImageURI(Uri.withAppendedPath(AvatarsContract.AVATARS_UID_URI,
                    String.valueOf(activity.profileUid)));
        } else {
            activity.finish();
        }
    }

    /**
     * Adds a titled box rendering the rich items as spans; a null or empty list adds nothing, not
     * even the section header.
     */
    private void addListBox(int titleId, List items) {
        if (items != null && !items.isEmpty()) {
            addSectionHeader(getResources().getString(titleId));
            View infoBox = inflater.inflate(R.layout.listitem_profile_box, null);
            TextView boxContent = (TextView) infoBox.findViewById(R.id.tv_box);
            boxContent.getContext();
            boxContent.setText(RichMediaSpanFactory.createSpannable(items, boxContent));
            infoContainer.addView(infoBox);
        }
    }

    /**
     * Static route for helper classes into the private updateWallState.
     */
    static void postWallState(ProfileActivity activity, boolean canPost, boolean wallComplete) {
        activity.updateWallState(canPost, wallComplete);
    }

    /**
     * Redraws the wall through ProfilePostListUpdater on the UI thread, passing the post
     * permission and completeness flags unchanged.
     */
    private void updateWallState(boolean canPost, boolean wallComplete) {
        runOnUiThread(new ProfilePostListUpdater(this, canPost, wallComplete));
    }

    /**
     * Does nothing while albumsRequested is true; otherwise it hides the loading state on the UI
     * thread and starts ProfileFollowTask on the worker.
     */
    final void reloadWall() {
        if (!albumsRequested) {
            runOnUiThread(new ProfileLoadingHider(this));
            workerThread.execute(new ProfileFollowTask(this));
        }
    }

    /**
     * A complete wall shows its post count, choosing the singular pattern only for exactly one
     * post (3 posts give coment_plu with "3"; 0 posts also use the plural) and making the row
     * inert. An incomplete wall shows the "more" text and a click listener that asks for more
     * posts.
     */
    static void updateCommentsCount(ProfileActivity activity, boolean complete) {
        TextView countText = (TextView) activity.commentsCountView.findViewById(R.id.album_count);
        activity.commentsCountView.setBackgroundResource(R.drawable.list_item_bg);
        if (complete) {
            countText.setText(MessageFormat.format(activity.profile5.mWall.size() == 1
                    ? activity.resources.getString(R.string.coment_sing)
                    : activity.resources.getString(R.string.coment_plu), "" + activity.profile5.mWall.size()));
            countText.setTextAppearance(activity, R.style.album_complete);
            activity.commentsCountView.setClickable(false);
        } else {
            countText.setText(activity.resources.getString(R.string.coments_more));
            countText.setTextAppearance(activity, R.style.album_text);
            activity.commentsCountView.setClickable(true);
            activity.commentsCountView.setOnClickListener(new ProfilePostsMoreClickListener(activity));
        }
    }

    /**
     * Shows the album count when the wall is complete or when needsRefresh is set, using the
     * singular pattern only for one album; otherwise it shows the "more" text and makes the row
     * clickable. loadedProfile must already be set, since its albums list is read.
     */
    static void updateAlbumCount(ProfileActivity activity, boolean complete) {
        TextView countText = (TextView) activity.albumCountView.findViewById(R.id.album_count);
        activity.albumCountView.setBackgroundResource(R.drawable.list_item_bg);
        if (activity.needsRefresh || complete) {
            countText.setText(MessageFormat.format(activity.loadedProfile.albums.size() == 1
                    ? activity.resources.getString(R.string.profile_album_sing)
                    : activity.resources.getString(R.string.profile_album_plu),
                    "" + activity.loadedProfile.albums.size()));
            countText.setTextAppearance(activity, R.style.album_complete);
            activity.albumCountView.setClickable(false);
        } else {
            countText.setText(activity.resources.getString(R.string.profile_album_more));
            countText.setTextAppearance(activity, R.style.album_text);
            activity.albumCountView.setClickable(true);
            activity.albumCountView.setOnClickListener(new ProfileFriendsMoreClickListener(activity));
        }
    }

    static void setWallRequested(ProfileActivity activity) {
        activity.wallRequested = true;
    }

    /**
     * Skips null, empty and the literal text "null" in any case, so a missing value never produces
     * a bare section header.
     */
    private void addLastConnected(String lastConnected) {
        if (lastConnected != null && !lastConnected.equals("") && !lastConnected.equalsIgnoreCase("null")) {
            addSectionHeader(getResources().getString(R.string.profile_last_connected));
            View infoBox = inflater.inflate(R.layout.listitem_profile_box, null);
            ((TextView) infoBox.findViewById(R.id.tv_box)).setText(lastConnected);
            infoContainer.addView(infoBox);
        }
    }

    /**
     * On the wall tab a load starts only if none is pending: the UI reset is posted first and then
     * ProfileLoadRunnable runs on the worker. Tab 2 goes through reloadWall, and any other tab
     * does nothing.
     */
    static void refreshCurrentTab(ProfileActivity activity) {
        if (activity.tabIndex == 0) {
            if (!activity.wallRequested) {
                activity.runOnUiThread(new ProfileResetTask(activity));
                activity.workerThread.execute(new ProfileLoadRunnable(activity));
            }
        } else if (activity.tabIndex == 2) {
            activity.reloadWall();
        }
    }

    /**
     * Appends one name/value row, inflated without a parent so the table becomes its parent.
     */
    private void addTableRow(TableLayout table, String name, String value) {
        View row = inflater.inflate(R.layout.listitem_place_info_row, null);
        ((TextView) row.findViewById(R.id.tv_tablerow_name)).setText(name);
        ((TextView) row.findViewById(R.id.tv_tablerow_value)).setText(value);
        table.addView(row);
    }

    private void addSectionHeader(String title) {
        TextView header = (TextView) inflater.inflate(R.layout.listitem_profile_section, null);
        header.setText(title);
        infoContainer.addView(header);
    }

    /**
     * The first fetch happens only when the wall is neither loaded nor requested. Any other state,
     * including one where a request is still flagged, marks the wall loaded, clears the request
     * flag, redraws from profile5's flags and switches to tab 0.
     */
    static void openWallTab(ProfileActivity activity) {
        if (!activity.wallLoaded && !activity.wallRequested) {
            activity.workerThread.execute(new ProfileFirstPageLoadTask(activity));
        } else {
            activity.wallLoaded = true;
            activity.wallRequested = false;
            activity.updateWallState(activity.profile5.canPost(), activity.profile5.isWallComplete());
            activity.showTab(0);
        }
    }

    /**
     * ProfileNextPageLoadTask runs only if albums are neither loaded nor requested; otherwise the
     * view switches to tab 2.
     */
    static void openAlbumsTab(ProfileActivity activity) {
        if (!activity.albumsLoaded && !activity.albumsRequested) {
            activity.workerThread.execute(new ProfileNextPageLoadTask(activity));
        } else {
            activity.showTab(2);
        }
    }

    /**
     * ProfileRefreshTask runs only if info is neither loaded nor requested; otherwise the view
     * switches to tab 1.
     */
    static void openInfoTab(ProfileActivity activity) {
        if (!activity.infoLoaded && !activity.infoRequested) {
            activity.workerThread.execute(new ProfileRefreshTask(activity));
        } else {
            activity.showTab(1);
        }
    }

    static void setInfoRequested(ProfileActivity activity) {
        activity.infoRequested = true;
    }

    /**
     * Returns true only when loadedProfile has a "tagged" album whose size is above zero. The
     * selection index is (n-1)/2 for fewer than five photos (4 photos give 1, 1 photo gives 0, and
     * 0 photos give 0 by integer division) and 2 otherwise.
     */
    static boolean showTaggedPhotos(ProfileActivity activity) {
        boolean shown = false;
        activity.taggedAlbum = activity.loadedProfile.findAlbum("tagged");
        if (activity.taggedAlbum != null && activity.taggedAlbum.size > 0) {
            activity.taggedGallery.setAdapter(new TaggedImageAdapter(activity, activity.taggedAlbum, 10, false,
                    activity.loadedProfile, activity.serviceBinder));
            // Center the selection on one of the first photos
            int selection = activity.taggedAlbum.photos.size() < 5
                    ? (activity.taggedAlbum.photos.size() - 1) / 2 : 2;
            activity.taggedGallery.setSelection(selection);
            activity.taggedGallery.setOnItemClickListener(new ProfilePhotoItemClickListener(activity));
            shown = true;
        }
        return shown;
    }

    /**
     * The list views come from the content layout, while the header, count and comment rows are
     * inflated detached. Children of those rows, such as postText and the toggles, must be looked
     * up on the row and not on the activity. bindLogoClick depends on every view found here.
     */
    @Override
    protected final void bindViews() {
        super.bindViews();

        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        wallList = (ListView) findViewById(R.id.lv_wall);
        commentsCountView = inflater.inflate(R.layout.listitem_album_count, null);
        commentHeaderView = inflater.inflate(R.layout.listitem_wall_header_comment, null);
        postText = (EditText) commentHeaderView.findViewById(R.id.et_post_text);

        // Bind albums tab
        albumsList = (ListView) findViewById(R.id.lv_albums);
        albumCountView = inflater.inflate(R.layout.listitem_album_count, null);
        taggedGallery = (Gallery) inflater
                .inflate(R.layout.listitem_album_tagged_preview, null);

        // Bind Info tab
        infoList = (ListView) findViewById(R.id.lv_info);
        headerView = inflater.inflate(R.layout.listitem_profile_header, null);
        avatarView = (ImageView) headerView.findViewById(R.id.iv_avatar);
        presenceView = (ImageView) headerView.findViewById(R.id.iv_presence);
        nameView = (TextView) headerView.findViewById(R.id.tv_name);
        statusView = (TextView) headerView.findViewById(R.id.tv_status);
        wallToggle = (ToggleButton) headerView.findViewById(R.id.bt_wall);
        infoToggle = (ToggleButton) headerView.findViewById(R.id.bt_info);
        photoToggle = (ToggleButton) headerView.findViewById(R.id.bt_photo);
        inviteLayout = (View) headerView.findViewById(R.id.invite_friend_layout);
        friendshipLayout = (View) headerView.findViewById(R.id.friendship_layout);
    }

    /**
     * The loaded and requested flags and the post and completeness flags change for any uid, but
     * posts are appended only for the profile on screen. Viewing one's own wall also clears the
     * poke notification. The append is synchronized on mWall so that other code locking the list
     * does not see it half filled.
     */
    @Override
    protected final void onDataLoaded(long uid, boolean canPost, List posts, boolean wallComplete) {
        wallLoaded = true;
        wallRequested = false;
        profile5.setCanPost(canPost);
        profile5.setWallComplete(wallComplete);
        if (uid == profileUid) {
            if (uid == ElrefenSession.getProfile().getUid())
                NotificationManagerHelper.getInstance().removePokeNotification();
            synchronized (profile5.mWall) {
                profile5.mWall.addAll(posts);
            }
            updateWallState(profile5.canPost(), profile5.isWallComplete());
        }
    }

    /**
     * Only message 2000 is acted on, by closing the screen; every other message is ignored.
     */
    @Override
    protected final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2000:
                finish();
                break;
        }
    }

    /**
     * Results for any other uid are dropped; a match replaces loadedProfile and posts
     * ProfileReloadTask.
     */
    @Override
    protected final void onProfileLoaded(FullProfile profile) {
        if (profile.getUid() == profileUid) {
            loadedProfile = profile;
            runOnUiThread(new ProfileReloadTask(this));
        }
    }

    /**
     * Sends the text through the service, addressed to the post's author and carrying the post's
     * id. Nothing happens without a bound service, and a RemoteException is only logged.
     */
    protected final void sendWallPost(Post post, String text) {
        if (serviceBinder != null) {
            try {
                serviceBinder.postOnWall(post.authorId, text, post.id);
            } catch (RemoteException e) {
                Log.e("ProfileActivity", "Remote Exception", e);
            }
        }
    }

    /**
     * Code 306 additionally posts ProfileErrorToastTask; every error is logged and then passed to
     * the base class.
     */
    @Override
    protected final void handleError(ElrefenError error) {
        if (error.getCode() == 306) {
            runOnUiThread(new ProfileErrorToastTask(this));
        }
        Log.d("ProfileActivity", "Error received " + error.getCode());
        super.handleError(error);
    }

    /**
     * data must be a numeric uid; Long.parseLong throws NumberFormatException otherwise. A
     * matching uid stores 1 or 0 in chatStatus, posts a redraw and returns true, and other uids
     * return false with nothing changed.
     */
    @Override
    protected final boolean canHandleStringFlag(String data, boolean yes) {
        boolean handled = false;
        if (profileUid == Long.parseLong(data)) {
            int status = yes ? 1 : 0;
            chatStatus = status;
            runOnUiThread(new ProfileRedrawTask(this));
            handled = true;
        }
        return handled;
    }

    /**
     * As onProfileLoaded, but a match posts ProfileReloadAltTask.
     */
    @Override
    protected final void onProfileUpdated(FullProfile profile) {
        if (profile.getUid() == profileUid) {
            loadedProfile = profile;
            runOnUiThread(new ProfileReloadAltTask(this));
        }
    }

    @Override
    final void loadData() {
        workerThread.execute(new ProfileDataLoadTask(this));
    }

    /**
     * The info flags are updated before the uid check, so a reply for another uid still marks info
     * as loaded.
     */
    @Override
    protected final void onProfileReceived(FullProfile profile) {
        infoLoaded = true;
        infoRequested = false;
        if (profile.getUid() == profileUid) {
            loadedProfile = profile;
            runOnUiThread(new ProfileRefreshUiTask(this));
        }
    }

    /**
     * Relies on bindViews having run, which onCreate ensures. The avatar and presence icon share
     * one ProfileActionClickListener.
     */
    @Override
    protected final void bindLogoClick() {
        super.bindLogoClick();
        refreshButton.setOnClickListener(new ProfileActionClickListener2(this));
        wallToggle.setOnClickListener(new ProfileWallClickListener(this));
        photoToggle.setOnClickListener(new ProfilePhotosClickListener(this));
        infoToggle.setOnClickListener(new ProfileInfoClickListener(this));
        commentHeaderView.setOnClickListener(new ProfilePostClickListener(this));
        postText.setOnClickListener(new PostClickListener(this));

        ProfileActionClickListener actionListener = new ProfileActionClickListener(this);
        avatarView.setOnClickListener(actionListener);
        presenceView.setOnClickListener(actionListener);
    }

    /**
     * Switching is posted to the UI thread, so worker callbacks can call this directly.
     */
    final void showTab(int index) {
        runOnUiThread(new ProfileTabSwitchRunnable(this, index));
    }

    /**
     * Posts to this profile's own wall, with -1 where sendWallPost passes a post id; it does
     * nothing without a bound service.
     */
    protected final void postToWall(String text) {
        if (serviceBinder != null) {
            try {
                serviceBinder.postOnWall(profileUid, text, -1);
            } catch (RemoteException e) {
                Log.e("ProfileActivity", "Remote Exception", e);
            }
        }
    }

    /**
     * A success adds the returned post through PostAddTask, and a failure posts
     * ProfileWallErrorToastTask.
     */
    @Override
    protected final void onPostFlagC(boolean success, Post post) {
        if (success) {
            runOnUiThread(new PostAddTask(this, post));
        } else {
            runOnUiThread(new ProfileWallErrorToastTask(this));
        }
    }

    @Override
    protected final void onFlagF(boolean success) {
        runOnUiThread(new InviteResultTask(this, success));
    }

    /**
     * Request 51 applies the returned text via runWhenReady on OK and clears postText otherwise.
     * Request 50 on OK, with both data and a service, hides the invite row and sends a friend
     * request with the "text" extra. Request 52 on OK runs PostEditResultTask. The base class sees
     * every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 51) {
            if (resultCode == RESULT_OK) {
                runWhenReady(new PostTextUpdateTask(this, data));
            } else {
                postText.setText("");
            }
        } else if (requestCode == 50) {
            if (resultCode == RESULT_OK) {
                if (data != null && serviceBinder != null) {
                    replyPending = false;
                    if (inviteLayout != null)
                        inviteLayout.setVisibility(View.GONE);
                    try {
                        serviceBinder.sendFriendRequest(profile5.getUid(), data.getStringExtra("text"));
                    } catch (RemoteException e) {
                        Log.e("ProfileActivity", "error: ", e);
                    }
                }
            } else {
                replyPending = false;
            }
        } else if (requestCode == 52 && resultCode == RESULT_OK) {
            runWhenReady(new PostEditResultTask(this, data));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Views and listeners are bound before the uid is read. A missing uid (-1) calls finish(),
     * which does not return, so the cache lookup below still runs. The wall is reset when more
     * than 2*60*1000 = 120000 ms have passed since mTimeRefreshWall, and the stamp is then moved
     * to now.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_profile);
        infoAdapter = new CompositeListAdapter();
        reserved = true;
        bindViews();
        bindLogoClick();
        Intent intent = getIntent();
        if (intent != null) {
            profileUid = intent.getLongExtra("uid", -1);
            if (profileUid == -1) {
                finish();
            }
        }
        profile5 = ElrefenDataManager.getFullProfile(profileUid);
        if (System.currentTimeMillis() > profile5.mTimeRefreshWall + 2 * 60 * 1000) {
            profile5.mWall.clear();
            profile5.setWallComplete(false);
            profile5.setCanPost(false);
            profile5.mTimeRefreshWall = System.currentTimeMillis();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        new MenuInflater(this).inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * The own profile keeps log-off and drops the profile item, while others do the reverse. Six
     * more items are always removed, and the account item stays only on the own profile when
     * showAccountMenu is set.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (isOwnProfile) {
            menu.removeItem(R.id.mi_profile);
        } else {
            menu.removeItem(R.id.mi_logoff);
        }
        menu.removeItem(R.id.mi_upload_photo);
        menu.removeItem(R.id.mi_New_Message);
        menu.removeItem(R.id.mi_refresh);
        menu.removeItem(R.id.mi_friends);
        menu.removeItem(R.id.mi_agenda);
        menu.removeItem(R.id.mi_exit);
        if (!isOwnProfile || !ElrefenSession.getSettings().showAccountMenu) {
            menu.removeItem(R.id.mi_tu_account);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * On tab 2 a pending album-update flag on the session profile is cleared before reloadWall
     * runs, so it triggers only once. On tab 0 the adapter is refreshed to pick up posts added
     * while paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (tabIndex == 2 && ElrefenSession.getProfile().isMustUpdateAlbums()) {
            ElrefenSession.getProfile().setMustUpdateAlbums(false);
            reloadWall();
        } else if (tabIndex == 0 && wallAdapter != null) {
            wallAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Acts only when chatStatus is 1: it makes a tracking call, then opens ChatActivity with the
     * uid passed as a string.
     */
    protected final void disconnectService() {
        if (chatStatus == 1) {
            FlurryTracker.setUserId("Profile/OpenChat");
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("uid", String.valueOf(profileUid));
            startActivity(intent);
        }
    }

    /**
     * Uses request code 50, so the result lands in onActivityResult's friend-request branch.
     */
    protected final void openMessageComposer() {
        openContentEditor(this, 12,
                50, R.string.content_title_msg, R.string.hint_chatbox);
    }

    /**
     * Hides the invite row when friends cannot be added or an invite was already sent. Otherwise
     * it posts InviteButtonSetupTask.
     */
    protected final void updateInviteVisibility() {
        if (!inviteHidden) {
            if (!profile5.canAddFriends() || inviteSent) {
                inviteLayout.setVisibility(View.GONE);
            } else {
                runOnUiThread(new InviteButtonSetupTask(this));
            }
        }
    }

    /**
     * The friendship row stays hidden until inviteSent is true, after which FriendRequestSetupTask
     * is posted.
     */
    protected final void updateFriendshipVisibility() {
        if (!friendshipHidden)
            if (!inviteSent) {
                friendshipLayout.setVisibility(View.GONE);
            } else {
                runOnUiThread(new FriendRequestSetupTask(this));
            }
    }

    /**
     * Queues ProfileRemoveFriendTask through runWhenReady.
     */
    protected final void showWallTab() {
        runWhenReady(new ProfileRemoveFriendTask(this));
    }

    /**
     * Queues ProfileAddFriendTask through runWhenReady.
     */
    protected final void showAlbumTab() {
        runWhenReady(new ProfileAddFriendTask(this));
    }

    /**
     * Rebuilds the whole info tab from loadedProfile and does nothing while it is null. It builds,
     * in order, a personal table, last-connected for other users, contact, phones, websites and
     * the rich-text boxes. It ends with a fresh adapter holding the header followed by this
     * container.
     */
    protected final void buildInfoList() {
        if (loadedProfile != null) {
            infoContainer = new LinearLayout(self);
            infoContainer.setOrientation(LinearLayout.VERTICAL); // All
            // vertically
            infoContainer.setBackgroundResource(R.drawable.bar_grey); // GRAY
            // BACKGROUND
            addSectionHeader(getResources().getString(R.string.profile_section_personal));

            View vistaPerfiles = inflater.inflate(R.layout.listitem_profile_table, null);
            TableLayout listaPerfiles = (TableLayout) vistaPerfiles
                    .findViewById(R.id.tl_profile_table);
            addTableRow(listaPerfiles, resources.getString(R.string.profile_info_sex),
                    resources.getString(loadedProfile.isSex() ? R.string.sextype_male
                            : R.string.sextype_female));
            // Birthdate and age are independent rows; an age of 0 is treated as unknown and
            // skipped.
            if (loadedProfile.birthdate != null) {
                addTableRow(listaPerfiles, resources.getString(R.string.profile_info_birthdate),
                        DateFormat.format("dd/MM/yyyy", loadedProfile.birthdate.getTimeInMillis())
                                .toString());
            }
            if (loadedProfile.getAge() != 0) {
                addTableRow(listaPerfiles, resources.getString(R.string.profile_info_age),
                        String.valueOf(loadedProfile.getAge()));
            }
            if (!loadedProfile.getRelationship().equals("")) {
                addTableRow(listaPerfiles, resources
                        .getString(R.string.profile_relationship_status),
                        loadedProfile.getRelationship());
            }
            if (!loadedProfile.getLookingFor().equals("")) {
                addTableRow(listaPerfiles, resources.getString(R.string.profile_looking_for),
                        loadedProfile.getLookingFor());
            }
            if (loadedProfile.getVisits() > 0) {
                addTableRow(listaPerfiles, resources
                        .getString(R.string.profile_num_visits_to_profile), String
                        .valueOf(loadedProfile.getVisits()));
            }
            infoContainer.addView(vistaPerfiles);

            // add last connection date
            if (profileUid != ElrefenSession.getProfile().getUid()) {
                try {
                    if (loadedProfile.getLastVisit() == 0
                            || serviceBinder.isContactOnline(String.valueOf(profileUid))) {
                        addLastConnected(resources
                                .getString(R.string.profile_last_connected_now));
                    } else {
                        if (loadedProfile.getLastVisit() > 0) {
                            String timeAgo = ClientUtils.getTimeAgo(this,
                                    loadedProfile.getLastVisit() * 1000L);
                            addLastConnected(timeAgo);
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

            // Add Address
            if ((loadedProfile.city != null && !loadedProfile.city.equals("") && !loadedProfile.city
                    .equalsIgnoreCase("null"))
                    || (loadedProfile.province != null && !loadedProfile.province.equals("") && !loadedProfile.province
                            .equalsIgnoreCase("null"))) {
                addSectionHeader(getResources().getString(R.string.profile_section_contact));

                View vistaContacto = inflater.inflate(R.layout.listitem_profile_table, null);
                TableLayout listaContacto = (TableLayout) vistaContacto
                        .findViewById(R.id.tl_profile_table);
                if (loadedProfile.city != null && !loadedProfile.city.equals("")
                        && !loadedProfile.city.equalsIgnoreCase("null")) {
                    addTableRow(listaContacto, resources.getString(R.string.profile_city),
                            loadedProfile.city);
                }
                if (loadedProfile.province != null && !loadedProfile.province.equals("")
                        && !loadedProfile.province.equalsIgnoreCase("null")) {
                    addTableRow(listaContacto, resources.getString(R.string.profile_province),
                            loadedProfile.province);
                }
                if (loadedProfile.getHometown() != null && !loadedProfile.getHometown().equals("")
                        && !loadedProfile.getHometown().equalsIgnoreCase("null")) {
                    addTableRow(listaContacto, resources.getString(R.string.profile_hometown),
                            loadedProfile.getHometown());
                }
                infoContainer.addView(vistaContacto);
            }
            // Add Phones
            if (loadedProfile.phones.size() > 0) {
                addSectionHeader(getResources().getString(R.string.place_phones));
                for (Phone phone : (List<Phone>) loadedProfile.phones) {
                    View vistaTelefono = inflater.inflate(R.layout.listitem_profile_telephone,
                            null);
                    TextView telefono1 = (TextView) vistaTelefono
                            .findViewById(R.id.tv_phones_content);
                    telefono1.setText(phone.number);
                    ((RelativeLayout) vistaTelefono.findViewById(R.id.rl_place_phone_inner))
                            .setFocusable(true);
                    ((RelativeLayout) vistaTelefono.findViewById(R.id.rl_place_phone_inner))
                            .setClickable(true);
                    ((RelativeLayout) vistaTelefono.findViewById(R.id.rl_place_phone_inner))
                            .setOnClickListener(new ProfileCallClickListener(this, phone));
                    infoContainer.addView(vistaTelefono);
                }
            }
            // Add Websites
            if (loadedProfile.websites.size() > 0) {
                addSectionHeader(getResources().getString(R.string.profile_section_websites));
                for (String website : (List<String>) loadedProfile.websites) {
                    String shortened = JsonSpanFactory.shortenUrl(website);
                    View infoBox = inflater.inflate(R.layout.listitem_profile_box, null);
                    TextView boxContent = (TextView) infoBox.findViewById(R.id.tv_box);
                    boxContent.setText(JsonSpanFactory.fromJson(shortened, boxContent));
                    infoContainer.addView(infoBox);
                }
            }
            addListBox(R.string.profile_section_hobbies, loadedProfile.hobbiesRich);
            addListBox(R.string.profile_section_books, loadedProfile.favoriteBooksRich);
            addListBox(R.string.profile_section_movies, loadedProfile.favoriteMoviesRich);
            addListBox(R.string.profile_section_music, loadedProfile.favoriteMusicRich);
            addListBox(R.string.profile_section_quotes, loadedProfile.favoriteQuotesRich);
            addListBox(R.string.profile_section_personal_space, loadedProfile.aboutMe);

            // A new adapter is built on every pass, so repeated calls do not stack old rows.
            infoAdapter = new CompositeListAdapter();
            infoAdapter.addView(headerView);
            infoAdapter.addView(infoContainer);
            infoList.setAdapter(infoAdapter);
        }
    }

    /**
     * For the session user it uses the session profile without service calls. Otherwise the friend
     * check runs on the old profile5 before the service replaces it, and a RemoteException leaves
     * profile5 as it was. The UI reload is posted afterwards in both cases.
     */
    final void loadProfile2() {
        isOwnProfile = false;
        cachedProfileUsed = false;
        needsRefresh = false;
        if (profileUid == ElrefenSession.getProfile().getUid()) {
            profile5 = ElrefenSession.getProfile();
            isOwnProfile = true;
        } else {
            if (profile5 != null && profile5.isMyFriend()) {
                cachedProfileUsed = true;
            } else {
                needsRefresh = true;
            }
            try {
                profile5 = serviceBinder.getProfile(profileUid);
                serviceBinder.refreshProfile(profileUid);
            } catch (RemoteException e) {
                Log.e("ProfileActivity", "Remote Exception", e);
            }
        }
        runOnUiThread(new ProfileReloadRunnable(this));
    }

    /**
     * Any chatStatus other than -1 or 0 makes the icon visible.
     */
    final void updatePresenceIcon() {
        if (chatStatus == -1 || chatStatus == 0) {
            presenceView.setVisibility(View.GONE);
        } else {
            presenceView.setVisibility(View.VISIBLE);
        }
    }
}
