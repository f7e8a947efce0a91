/*
 * Drives the profile, wall, status-comment, liker, friend-request and friend-picker screens under
 * Robolectric. Each test first sets up server state with as(...) calls made under other accounts,
 * then clicks through activities built from the intents the previous screen started. The helpers
 * chain together: openProfile reaches the own profile from Home, startProfile builds a
 * ProfileActivity and waits until its wall adapter holds enough posts, and row and text read one
 * rendered wall row. Assertions check both what the screens render and, through as(...) again,
 * what the server stored afterwards.
 */
package com.elrefen.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrefen.android.client.data.Post;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Profiles, walls, status comments and likes, and friends, as Ana (ana@example.org) uses them from
 * the home screen through the real ElrefenService and the stand-in API server. What the others do
 * (Bruno writing on her wall, a request sent to him) goes to the stand-in from their own sessions.
 */
public class ProfileWallTest extends JobTest {

    /** Ana's home, then a profile opened from it: her own, or the one a wall row of hers opens */
    private ProfileActivity openProfile(HomeActivity home) throws Exception {
        // Discards the intent Home started first, so the intent read after the menu click is the
        // profile's.
        shadowOf(home).getNextStartedActivity();
        shadowOf(home).clickMenuItem(R.id.mi_profile);
        // The own wall must show at least one post before the profile is handed back.
        return startProfile(shadowOf(home).getNextStartedActivity(), 1);
    }

    /**
     * Sets up the activity fully, then polls until the adapter exists and holds at least posts
     * rows; with posts of 0 it only waits for the adapter, which suits walls that may be empty.
     */
    private ProfileActivity startProfile(Intent intent, final int posts) throws Exception {
        final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        waitUntil(() -> profile.wallAdapter != null && profile.wallAdapter.getCount() >= posts);
        return profile;
    }

    /**
     * Renders a fresh row with no recycled view, so it reflects the adapter's current data at that
     * position; clicks on the returned view are how the tests open authors and replies.
     */
    private static View row(ProfileActivity profile, int position) {
        return profile.wallAdapter.getView(position, null, profile.wallList);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the wall of the given uid from another account's session and takes its first post,
     * which the tests treat as the newest; body and parent_body come back as JSON arrays, so
     * callers match them with a string contains.
     */
    private JSONObject newestPost(long wall) throws Exception {
        return as("bruno@example.org", "get_wall", "uid", wall).getJSONArray("posts").getJSONObject(0);
    }

    /**
     * The wall loads in pages of ten, newest first. Eleven posts are added to the one already
     * there, so the first page holds Post 9 down to Post 0. The next page brings the count to 12,
     * adding the reply and then the oldest post.
     */
    @Test
    public void wallShowsRepliesAndMoreAndRowsOpenTheirAuthors() throws Exception {
        // Bruno answers Ana's post on his wall (the answer goes to her wall), then writes ten posts there
        as("bruno@example.org", "post_wall", "uid", 1001, "body", "Plates are ready", "reply_to", 2);
        // These ten are written after the reply, which makes the reply the eleventh newest and
        // pushes it past the first page.
        for (int i = 0; i < 10; i++) {
            as("bruno@example.org", "post_wall", "uid", 1001, "body", "Post " + i, "reply_to", -1);
        }
        final ProfileActivity profile = openProfile(startHome(logIn("ana@example.org", "ana-pass")));
        assertEquals(10, profile.wallAdapter.getCount());
        assertEquals("Post 9", text(row(profile, 0), R.id.tv_text));
        // On this wall the comments-count view is what loads the next page.
        profile.commentsCountView.performClick();
        waitUntil(() -> profile.wallAdapter.getCount() == 12);

        // Row 10 is the reply, which carries its parent's text and author name; row 11 is the
        // oldest post, written by uid 1002.
        View reply = row(profile, 10);
        assertEquals("Plates are ready", text(reply, R.id.tv_text));
        assertEquals("Save me a plate", text(reply, R.id.tv_parent_text));
        assertEquals("Ana Ruiz", text(reply, R.id.tv_parent_name));
        assertEquals("Welcome back, Ana!", text(row(profile, 11), R.id.tv_text));
        // A wall row opens its author's profile and passes the author's uid as the long extra
        // "uid".
        row(profile, 11).performClick();
        assertEquals(1002, shadowOf(profile).getNextStartedActivity().getLongExtra("uid", -1));
    }

    /** Ana's way to Bruno's status: her wall, Bruno's post there, his wall, his status */
    private CommentStatusActivity openBrunosStatus() throws Exception {
        ProfileActivity ana = openProfile(startHome(logIn("ana@example.org", "ana-pass")));
        row(ana, 0).performClick();
        // Row 0 of the own wall opens the friend's profile, which is waited on until it shows two
        // rows.
        ProfileActivity bruno = startProfile(shadowOf(ana).getNextStartedActivity(), 2);
        // Ana's post on Bruno's wall, then his status with its like
        View status = row(bruno, 1);
        assertEquals("Cooking tonight", text(status, R.id.tv_text));
        // Callers must first add exactly one like to status 3, or this count of "1" fails.
        assertEquals("1", text(status, R.id.like_count));
        status.performClick();
        // Clicking the status row starts CommentStatusActivity; it is built here from that intent.
        return Robolectric.buildActivity(CommentStatusActivity.class, shadowOf(bruno).getNextStartedActivity()).setup().get();
    }

    /**
     * Twelve comments go to status 3, with odd numbers written from uid 1002's account and even
     * numbers from 1001's. The screen shows ten of them oldest first, and load more brings the
     * remaining two.
     */
    @Test
    public void statusCommentsMoreACommentAndLikes() throws Exception {
        for (int i = 1; i <= 12; i++) {
            as(i % 2 == 0 ? "ana@example.org" : "bruno@example.org", "post_wall", "uid", 1002, "body", "Comment " + i, "reply_to", 3);
        }
        as("bruno@example.org", "like_status", "uid", 1002, "post_id", 3);
        final CommentStatusActivity comments = openBrunosStatus();
        // Also waiting for loadingMore to clear makes sure the first page has finished loading
        // before load more is pressed.
        waitUntil(() -> comments.comments.size() == 10 && !comments.loadingMore);
        // Index 0 holds Comment 1, and after the second page index 11 holds Comment 12. The title
        // is matched with contains, not equals.
        assertTrue(((Post) comments.comments.get(0)).title.contains("Comment 1"));
        comments.loadMoreButton.performClick();
        waitUntil(() -> comments.comments.size() == 12 && !comments.loadingMore);
        assertTrue(((Post) comments.comments.get(11)).title.contains("Comment 12"));
        // A comment row opens its author
        comments.commentsAdapter.getView(0, null, comments.commentsView).performClick();
        assertEquals(1002, shadowOf(comments).getNextStartedActivity().getLongExtra("uid", -1));
        comments.commentsAdapter.getView(1, null, comments.commentsView).performClick();
        assertEquals(1001, shadowOf(comments).getNextStartedActivity().getLongExtra("uid", -1));

        // The new comment is looked up from offset 12 onward, past the twelve comments added
        // above.
        comments.postBox.findViewById(R.id.et_post_text).performClick();
        answerEditor(comments, "Save me some");
        waitUntil(() -> as("bruno@example.org", "get_status_comments", "post_id", 3, "offset", 12)
                .getJSONArray("posts").toString().contains("Save me some"));

        // Before the like, the summary names only the liker added above. After it, the summary
        // starts with "You and", and the server's likers go from one to two; a second click takes
        // them back to one.
        assertTrue(comments.likesText.getText().toString().startsWith("Bruno"));
        comments.likeButton.performClick();
        waitUntil(() -> comments.post.liked);
        assertTrue(comments.likesText.getText().toString().startsWith("You and Bruno"));
        assertEquals(2, as("bruno@example.org", "get_comment_likers", "post_id", 3).getJSONArray("users").length());
        comments.likeButton.performClick();
        waitUntil(() -> !comments.post.liked);
        assertEquals(1, as("bruno@example.org", "get_comment_likers", "post_id", 3).getJSONArray("users").length());
    }

    /**
     * The likes line opens LikerCommentActivity; with one like from uid 1002, the list holds that
     * one profile and the footer counts one person.
     */
    @Test
    public void whoLikedAStatus() throws Exception {
        as("bruno@example.org", "like_status", "uid", 1002, "post_id", 3);
        CommentStatusActivity comments = openBrunosStatus();
        comments.likesText.performClick();
        final LikerCommentActivity likers = Robolectric.buildActivity(LikerCommentActivity.class,
                shadowOf(comments).getNextStartedActivity()).setup().get();
        waitUntil(() -> likers.likers.size() == 1 && !likers.loading);
        // Runs the work posted to the main thread, so the footer text is set before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1002, ((com.elrefen.android.client.data.FullProfile) likers.likers.get(0)).getUid());
        assertEquals("1 person likes this", text(likers.footerView, R.id.album_count));
    }

    /**
     * Replying from a row of the own wall opens the editor for a result, and its save button is
     * enabled only while the text is non-empty. Robolectric does not deliver results by itself, so
     * the editor's result intent is passed back to the profile by hand.
     */
    @Test
    public void replyToAPostAndWriteOnAFriendsWall() throws Exception {
        ProfileActivity ana = openProfile(startHome(logIn("ana@example.org", "ana-pass")));
        // Bruno's post on Ana's wall: her answer goes to his wall, quoting it
        row(ana, 0).findViewById(R.id.iv_reply).performClick();
        Intent edit = shadowOf(ana).getNextStartedActivityForResult().intent;
        ContentEditorActivity editor = Robolectric.buildActivity(ContentEditorActivity.class, edit).setup().get();
        assertFalse(editor.saveButton.isEnabled());
        editor.contentEditText.setText("Thanks, Bruno");
        assertTrue(editor.saveButton.isEnabled());
        editor.contentEditText.setText("");
        assertFalse(editor.saveButton.isEnabled());
        editor.contentEditText.setText("Thanks, Bruno");
        editor.saveButton.performClick();
        shadowOf(ana).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // The reply is stored on the wall of uid 1002 with author 1001, and parent_body quotes the
        // post it answers.
        waitUntil(() -> newestPost(1002).getJSONArray("body").toString().contains("Thanks, Bruno"));
        JSONObject reply = newestPost(1002);
        assertEquals(1001, reply.getLong("author"));
        assertTrue(reply.getJSONArray("parent_body").toString().contains("Welcome back, Ana!"));

        // Writing through the post box on the friend's own profile stores a plain post on his
        // wall, with no parent_body.
        row(ana, 0).performClick();
        ProfileActivity bruno = startProfile(shadowOf(ana).getNextStartedActivity(), 1);
        bruno.postText.performClick();
        answerEditor(bruno, "See you on Friday");
        waitUntil(() -> newestPost(1002).getJSONArray("body").toString().contains("See you on Friday"));
        assertFalse(newestPost(1002).has("parent_body"));
    }

    @Test
    public void ownFriendsAndStrangersProfilesAndAFriendRequest() throws Exception {
        HomeActivity home = startHome(logIn("ana@example.org", "ana-pass"));
        ProfileActivity ana = openProfile(home);
        assertEquals("Ana Ruiz", ana.nameView.getText().toString());
        // The own profile hides the invite layout.
        assertEquals(View.GONE, ana.inviteLayout.getVisibility());

        // A friend's info tab shows the birthday and the age
        row(ana, 0).performClick();
        final ProfileActivity bruno = startProfile(shadowOf(ana).getNextStartedActivity(), 1);
        bruno.infoToggle.performClick();
        waitUntil(() -> bruno.infoLoaded);
        ShadowLooper.idleMainLooper();
        // Row 1 of the info list holds both the birthday and the age, so the strings gathered from
        // it are searched.
        List<String> info = texts(bruno.infoList.getAdapter().getView(1, null, bruno.infoList));
        assertTrue(info.toString(), info.contains("14/05/1990"));
        assertTrue(info.toString(), info.contains(String.valueOf(bruno.loadedProfile.getAge())));
        // The age depends on the day the test runs, so it is checked against a lower bound rather
        // than an exact value.
        assertTrue(bruno.loadedProfile.getAge() >= 36);

        // Someone who is no friend yet, checked in at Cafe Central after Bruno: Ana sends him a request
        as("dario@example.org", "check_in", "place_id", "p1", "message", "Hi");
        PlaceActivity cafe = openCafeCentral(openPlaces(home));
        ((ViewGroup) cafe.findViewById(R.id.ll_users)).getChildAt(1).findViewById(R.id.ll_aux).performClick();
        // A stranger's wall may be empty, so only the adapter is waited for.
        final ProfileActivity dario = startProfile(shadowOf(cafe).getNextStartedActivity(), 0);
        waitUntil(() -> dario.inviteLayout.getVisibility() == View.VISIBLE);
        assertFalse(dario.profile5.isMyFriend());
        dario.headerView.findViewById(R.id.bt_invite_friend).performClick();
        answerEditor(dario, "Hi Dario");
        // The request reaches the recipient as one notification whose uid is the sender's, 1001.
        waitUntil(() -> as("dario@example.org", "get_notifications").getJSONArray("notifications").length() == 1);
        assertEquals(1001, as("dario@example.org", "get_notifications").getJSONArray("notifications")
                .getJSONObject(0).getLong("uid"));
    }

    @Test
    public void acceptOneFriendRequestIgnoreAnotherAndOpenACommentedStatus() throws Exception {
        // One request and one comment on status 3 are added here before logging in as uid 1002;
        // the other listed request is already on the server.
        as("dario@example.org", "send_friend_request", "uid", 1002, "message", "Hola Bruno");
        as("ana@example.org", "post_wall", "uid", 1002, "body", "Me too", "reply_to", 3);
        startHome(logIn("bruno@example.org", "bruno-pass"));
        NotificationsActivity notifications = openNotifications();
        final ViewGroup requests = (ViewGroup) notifications.findViewById(R.id.ll_friend_request);
        waitUntil(() -> texts(requests).toString().contains("Carla Soler") && texts(requests).toString().contains("Dario Vega"));

        // Ana's comment on his status: its row opens the comments with the status, his and named after him
        final ViewGroup commented = (ViewGroup) notifications.findViewById(R.id.ll_comment_status);
        // The row to open is child 1, so the list must first have at least two children.
        waitUntil(() -> commented.getChildCount() > 1);
        commented.getChildAt(1).performClick();
        final CommentStatusActivity comments = Robolectric.buildActivity(CommentStatusActivity.class,
                shadowOf(notifications).getNextStartedActivity()).setup().get();
        waitUntil(() -> comments.comments.size() == 1);
        // post.message carries the status owner's name, and post.title carries the status text.
        assertEquals("Bruno Gil", comments.post.message);
        assertTrue(comments.post.title.contains("Cooking tonight"));

        // Accepting one request raises the friend count to 2. Ignoring the other then removes
        // every friend_request notification but leaves the count at 2.
        openRequest(notifications, requests, "Carla Soler").findViewById(R.id.bt_accept).performClick();
        waitUntil(() -> as("bruno@example.org", "get_friends").getJSONArray("friends").length() == 2);
        openRequest(notifications, requests, "Dario Vega").findViewById(R.id.bt_ignore).performClick();
        waitUntil(() -> !as("bruno@example.org", "get_notifications").toString().contains("friend_request"));
        assertEquals(2, as("bruno@example.org", "get_friends").getJSONArray("friends").length());
    }

    /** Opens the profile of the request's row; its header, once it offers accept and ignore */
    private View openRequest(NotificationsActivity notifications, ViewGroup requests, String name) throws Exception {
        // Clicks every row whose text contains the name. If two rows match, the profile is built
        // from the first intent started, since getNextStartedActivity takes the oldest one queued.
        for (int i = 0; i < requests.getChildCount(); i++) {
            if (texts(requests.getChildAt(i)).toString().contains(name)) {
                requests.getChildAt(i).performClick();
            }
        }
        final ProfileActivity profile = startProfile(shadowOf(notifications).getNextStartedActivity(), 0);
        // The header is returned only once the friendship layout is visible, so its accept and
        // ignore buttons are on screen.
        waitUntil(() -> profile.friendshipLayout.getVisibility() == View.VISIBLE);
        return profile.headerView;
    }

    @Test
    public void friendsListSearchAndThePickersResult() throws Exception {
        HomeActivity home = startHome(logIn("ana@example.org", "ana-pass"));
        shadowOf(home).getNextStartedActivity();
        shadowOf(home).clickMenuItem(R.id.mi_friends);
        final FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        waitUntil(() -> friends.items.size() == 2);
        // The search refills the rows on the worker while the typed text lays the screen out: as on a
        // device between two frames, the layout pass goes first, then the search
        CountDownLatch laidOut = new CountDownLatch(1);
        // This task holds the worker on the latch, so the search queued by setText can only run
        // after the main looper has been idled and the latch released.
        friends.workerThread.execute(() -> {
            try {
                laidOut.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        friends.searchBox.setText("SOL");
        ShadowLooper.idleMainLooper();
        laidOut.countDown();
        waitUntil(() -> friends.items.size() == 1);
        // Of the two friends, only uid 1003 matches the typed text.
        assertEquals(1003, friends.items.get(0).uid);

        // The picker a post's editor opens hands the tapped friend back as a link to his profile
        home.statusEdit.performClick();
        Intent edit = shadowOf(home).getNextStartedActivityForResult().intent;
        ContentEditorActivity editor = Robolectric.buildActivity(ContentEditorActivity.class, edit).setup().get();
        // The rich-media button opens a popup window, and its contact button starts the friend
        // picker for a result.
        editor.findViewById(R.id.ib_rich_media).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_rm_contact).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        final FriendListActivity picker = Robolectric.buildActivity(FriendListActivity.class, pick).setup().get();
        waitUntil(() -> picker.friendItems.size() == 2);
        // The picker's order is not fixed, so the position of uid 1002 is worked out first: 0 if
        // it is listed first, otherwise 1.
        int bruno = picker.friendItems.get(0).uid == 1002 ? 0 : 1;
        picker.listView.performItemClick(null, bruno, 0);
        // Tapping a friend finishes the picker at once. Its result is passed to the editor by
        // hand, and the editor inserts a link carrying user_id=1002.
        assertTrue(picker.isFinishing());
        shadowOf(editor).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(editor.contentEditText.getText().toString().contains("user_id=1002"));
    }
}
