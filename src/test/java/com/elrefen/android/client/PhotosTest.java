/*
 * Drives the photo features end to end through real activities under Robolectric, with a live
 * service answering requests. Each helper builds the next screen from the intent the previous one
 * started: login and home, then the profile menu, the photo toggle, an album row, the album grid
 * and the photo screen. Each helper waits for its asynchronous load before acting, so the calls
 * must run in that order. The tests then check likes, likers, comments, tags, picking a photo into
 * a status, gallery uploads and cropping a profile picture. Server-side results are read back
 * through requests made as a chosen user.
 */
package com.elrefen.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrefen.android.client.data.AvatarsContract;
import com.elrefen.android.client.data.Post;
import com.elrefen.comms.ImagePool;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Photos through the real ElrefenService and the stand-in API server: albums and the photo screen,
 * picking a photo into a post, uploads, likes, likers, comments, tags and the profile picture.
 */
public class PhotosTest extends JobTest {

    /** Ana's own profile, on its photos tab once her albums came */
    private ProfileActivity ownAlbums() throws Exception {
        // Uses the first test account, whose first album is the one the tests open.
        return ownAlbums("ana@example.org", "ana-pass");
    }

    private ProfileActivity ownAlbums(String email, String password) throws Exception {
        HomeActivity home = startHome(logIn(email, password));
        // Drops the activity the home screen started on arrival, so the next started intent read
        // afterwards is the profile one.
        shadowOf(home).getNextStartedActivity();
        return ownAlbums(home);
    }

    /**
     * Also used on its own by the upload test, which reuses a home screen it already set up.
     */
    private ProfileActivity ownAlbums(HomeActivity home) throws Exception {
        shadowOf(home).clickMenuItem(R.id.mi_profile);
        final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Albums load only after the photo toggle is clicked. The wait needs at least one album
        // row, so this helper suits only accounts that have albums.
        profile.photoToggle.performClick();
        waitUntil(() -> profile.photoAdapter != null && profile.photoAdapter.getCount() > 0);
        return profile;
    }

    /** Ana's photo 501 on the photo screen, from her album, once its image and details came */
    private ViewPhotoActivity2 openPhoto() throws Exception {
        return openPhoto("ana@example.org", "ana-pass", 0);
    }

    /** The first photo of one of the user's albums */
    private ViewPhotoActivity2 openPhoto(String email, String password, int albumRow) throws Exception {
        return openPhoto(ownAlbums(email, password), albumRow);
    }

    /**
     * albumRow is a position in the profile's photo adapter, so 0 is the first album listed.
     */
    private ViewPhotoActivity2 openPhoto(ProfileActivity profile, int albumRow) throws Exception {
        // Builds the row view straight from the adapter and clicks it. The click starts the album
        // preview, whose intent is then read back from the shadow.
        profile.photoAdapter.getView(albumRow, null, profile.albumsList).performClick();
        final AlbumPreviewActivity album = Robolectric.buildActivity(AlbumPreviewActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        // Grid position 0 is the album's first photo. It can be clicked only once the album data
        // and its grid adapter are both in place.
        waitUntil(() -> album.album != null && album.gridView.getAdapter() != null);
        album.gridView.performItemClick(null, 0, 0);
        final ViewPhotoActivity2 photo = Robolectric.buildActivity(ViewPhotoActivity2.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        // The photo counts as open only when both load flags are set and the zoom view's image key
        // is in ImagePool's cache. That lets later checks read the decoded bitmap.
        waitUntil(() -> photo.photoReady && photo.photoDetailsLoaded && photo.zoomView.d() != null && ImagePool.isCached(photo.zoomView.d()));
        return photo;
    }

    @Test
    public void albumsAreNamedAndOpenTheirPhotosWithImageAndTags() throws Exception {
        ProfileActivity profile = ownAlbums();
        View row = profile.photoAdapter.getView(0, null, profile.albumsList);
        assertEquals("Asturias", ((TextView) row.findViewById(R.id.album_name)).getText().toString());
        ViewPhotoActivity2 photo = openPhoto(profile, 0);
        // The photo screen gets its photo id as a string extra, not a number.
        assertEquals("501", photo.getIntent().getStringExtra("photoId"));
        // The stand-in's image (a failed fetch decodes to 100 x 100 here)
        assertEquals(160, ImagePool.getCachedBitmap(photo.zoomView.d()).getWidth());
        // The tags open in an alert dialog. It appears after a click and a wait, not at once.
        photo.findViewById(R.id.bt_tags).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        View tags = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ll_tag);
        assertEquals("Bruno Gil", ((TextView) tags.findViewById(R.id.tag_name)).getText().toString());
    }

    @Test
    public void likeAndUnlike() throws Exception {
        final ViewPhotoActivity2 photo = openPhoto();
        // The fixture photo starts with one like. Both the flag and the text are awaited, because
        // the count changes only after the server answers.
        assertEquals("1", photo.likesCount.getText().toString());
        photo.findViewById(R.id.bt_like_photo).performClick();
        waitUntil(() -> photo.photo.liked && "2".equals(photo.likesCount.getText().toString()));
        photo.findViewById(R.id.bt_like_photo).performClick();
        waitUntil(() -> !photo.photo.liked && "1".equals(photo.likesCount.getText().toString()));
    }

    @Test
    public void photoPickedIntoAPost() throws Exception {
        HomeActivity home = startHome(logIn("ana@example.org", "ana-pass"));
        shadowOf(home).getNextStartedActivity();
        // The status editor is started for a result. That intent is kept so its answer can later
        // be handed back to home.
        home.statusEdit.performClick();
        Intent edit = shadowOf(home).getNextStartedActivityForResult().intent;
        ContentEditorActivity editor = Robolectric.buildActivity(ContentEditorActivity.class, edit).setup().get();
        editor.findViewById(R.id.ib_rich_media).performClick();
        // The rich-media button opens a popup window, not an activity, so its photo button is
        // found through the application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_rm_photo).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        final PhotoSelectionActivity selection = Robolectric.buildActivity(PhotoSelectionActivity.class, pick).setup().get();
        waitUntil(() -> selection.albumAdapter != null && selection.albumAdapter.getCount() > 0);
        selection.albumList.performItemClick(null, 0, 0);
        Intent open = shadowOf(selection).getNextStartedActivityForResult().intent;
        final AlbumPreviewActivity album = Robolectric.buildActivity(AlbumPreviewActivity.class, open).setup().get();
        waitUntil(() -> album.album != null && album.gridView.getAdapter() != null);
        album.gridView.performItemClick(null, 0, 0);
        // Robolectric does not pass results back by itself, so each answer is handed up the chain
        // by hand, innermost first. Each result intent carries what the screen below returned:
        // album to selection, then selection to editor, then editor to home.
        shadowOf(selection).receiveResult(open, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(selection).getResultIntent());
        editor.saveButton.performClick();
        shadowOf(home).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // Home sends the post as the status, with the photo's link
        waitUntil(() -> "www.socialsite.example/#m=Photo&func=view_photo&collection_key=1-1001-1001-1-501"
                .equals(storedStatus(1001)));
    }

    /** Home's camera button, "from the gallery", and the gallery answers with the file */
    private static void pickFromGallery(HomeActivity home, File file) {
        // Item 1 of the camera dialog is the gallery choice. The gallery is answered with a file
        // Uri.
        home.findViewById(R.id.camera_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void uploadedPhotoJoinsItsAlbum() throws Exception {
        HomeActivity home = startHome(logIn("ana@example.org", "ana-pass"));
        shadowOf(home).getNextStartedActivity();
        // A real 64 x 48 JPEG is written to the cache directory. Native graphics mode lets the app
        // decode and resize it.
        File picked = new File(home.getCacheDir(), "picked.jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        // Clears the status on the server directly, outside the app, so the later profile refresh
        // can be seen dropping it.
        as("ana@example.org", "set_status", "status", "");
        // A file that is no photo is dropped, so the next upload can start
        File broken = new File(home.getCacheDir(), "broken.jpg");
        Files.write(broken.toPath(), "no photo".getBytes());
        pickFromGallery(home, broken);
        // The unreadable file must first fail to resize and leave the upload queue empty. Only
        // then does the valid pick go through.
        waitUntil(() -> ShadowLog.getLogsForTag("PhotoUploader").stream().anyMatch(log -> log.msg.startsWith("Could not resize")));
        waitUntil(() -> !PhotoUploader.getInstance().hasPendingUploads());
        pickFromGallery(home, picked);
        waitUntil(() -> PhotoUploader.getInstance().hasPendingUploads());
        // One upload at a time
        home.findViewById(R.id.camera_button).performClick();
        assertEquals(home.getString(R.string.only_one_photo_same_time), ShadowToast.getTextOfLatestToast());
        // Once uploaded, the service opens the tagging screen for the new photo
        final Intent[] tag = new Intent[1];
        // Activities started from the service land on the application's shadow. Each poll takes
        // the next started intent, keeping the last one seen when none is new. The wait ends when
        // that intent targets the tagging screen.
        waitUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            tag[0] = next != null ? next : tag[0];
            return tag[0] != null && new ComponentName(home, TagPhotoActivity2.class).equals(tag[0].getComponent());
        });
        // The new photo's id arrives as a string and must parse to a positive number.
        assertTrue(Long.parseLong(tag[0].getStringExtra("photo_id")) > 0);
        // The upload refreshes her own profile: a status cleared elsewhere meanwhile is gone here too
        waitUntil(() -> !ElrefenSession.getProfile().hasStatus());
        ProfileActivity profile = ownAlbums(home);
        // Row 1 is the second album, the upload album. Its count text is the singular template
        // with "{0}" replaced by 1, since it holds just the uploaded photo.
        View row = profile.photoAdapter.getView(1, null, profile.albumsList);
        assertEquals("Mobile uploads", ((TextView) row.findViewById(R.id.album_name)).getText().toString());
        assertEquals(home.getString(R.string.photo_sing).replace("{0}", "1"),
                ((TextView) row.findViewById(R.id.count_albums)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoBecomesTheProfilePicture() throws Exception {
        final ProfileActivity profile = ownAlbums();
        ViewPhotoActivity2 photo = openPhoto(profile, 0);
        shadowOf(photo).clickMenuItem(R.id.mi_set_as_profile);
        final SetPhotoAsProfileActivity crop = Robolectric.buildActivity(SetPhotoAsProfileActivity.class,
                shadowOf(photo).getNextStartedActivity()).setup().get();
        waitUntil(() -> crop.photoView.getDrawable() != null);
        // The crop frame dragged to the bottom right corner
        crop.photoPreview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        crop.photoPreview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1000, 1000, 0));
        crop.findViewById(R.id.bt_save).performClick();
        waitUntil(() -> crop.getString(R.string.avatar_save).equals(ShadowToast.getTextOfLatestToast()));
        // The frame's centre, 3/4 across the 160 x 120 photo and near its bottom, sent in percent: the
        // avatar, a square as high as the photo, is cut from its right edge
        int rightHalf = ImagePool.getCachedBitmap(photo.zoomView.d()).getPixel(150, 60);
        // The stored profile is read as another user, so the values come from the server, not the
        // app's session.
        JSONObject ana = as("bruno@example.org", "get_profile", "uid", 1001).getJSONObject("profile");
        // 75 percent across matches the frame centre: 120 of the photo's 160 px.
        assertEquals(75, ana.getInt("avatar_x"));
        assertEquals(83, ana.getInt("avatar_y"));
        // Once the avatar is cut, the app tells its viewers; the own profile, opened again, shows it
        // (60 px; the default one is 48). Its column 25 comes from the photo's right half (from its
        // left half, were the square cut at the centre or the left edge)
        final Uri avatar = Uri.withAppendedPath(AvatarsContract.AVATARS_UID_URI, "1001");
        // Waits for a change notice on the avatar URI for uid 1001, which the app sends once the
        // avatar is cut.
        waitUntil(() -> shadowOf(crop.getContentResolver()).getNotifiedUris().stream().anyMatch(n -> avatar.equals(n.uri)));
        // Rebuilt from the first profile's intent, so the screen loads the avatar anew.
        final ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class, profile.getIntent()).setup().get();
        waitUntil(() -> ((BitmapDrawable) again.avatarView.getDrawable()).getBitmap().getWidth() == 60);
        int shown = ((BitmapDrawable) again.avatarView.getDrawable()).getBitmap().getPixel(25, 30);
        // Shifts 0, 8 and 16 take the blue, green and red bytes, skipping alpha. Each must lie
        // within 24 of the photo's right-half pixel, so small colour shifts still pass.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Math.abs((shown >> shift & 0xff) - (rightHalf >> shift & 0xff)) < 24);
        }
    }

    @Test
    public void whoLikedAPhoto() throws Exception {
        // Bruno likes his own photo 502, which nobody commented, and looks who likes it
        final ViewPhotoActivity2 photo = openPhoto("bruno@example.org", "bruno-pass", 1);
        photo.findViewById(R.id.bt_like_photo).performClick();
        waitUntil(() -> photo.photo.liked);
        photo.findViewById(R.id.bt_comments).performClick();
        final CommentPhotoActivity2 comments = Robolectric.buildActivity(CommentPhotoActivity2.class,
                shadowOf(photo).getNextStartedActivity()).setup().get();
        // The comments screen must finish loading before its likes text can be used.
        waitUntil(() -> !comments.loading);
        // The likes text opens the likers list.
        comments.likesText.performClick();
        final LikerPhotoActivity likers = Robolectric.buildActivity(LikerPhotoActivity.class,
                shadowOf(comments).getNextStartedActivity()).setup().get();
        // Exactly one liker is expected, since the photo's owner has just liked it.
        waitUntil(() -> likers.likerAdapter != null && likers.likerAdapter.getCount() == 1);
        View row = likers.likerAdapter.getView(0, null, likers.likerList);
        assertEquals("Bruno Gil", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void tagAFriendAndRemoveATag() throws Exception {
        final ViewPhotoActivity2 photo = openPhoto();
        photo.findViewById(R.id.bt_tags).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The tags dialog's negative button leads to the tag editor. Idling the main looper lets
        // that start happen before the started intent is looked up.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent edit = started(photo, TagPhotoActivity2.class).intent;
        TagPhotoActivity2 tagger = Robolectric.buildActivity(TagPhotoActivity2.class, edit).setup().get();
        // A tagger that is not finishing has accepted the photo it was given.
        assertFalse(tagger.isFinishing());
        // A tap on Bruno's tag selects it; its delete button takes it off
        TagPhotoActivity2.Tag bruno = (TagPhotoActivity2.Tag) tagger.tags.get(0);
        // The point is the tag's mapped position, one pixel lower, so the tap lands inside its
        // box.
        tagger.scrollBy(bruno.mappedPoint[0], bruno.mappedPoint[1] + 1);
        // Clicking the selected tag's view removes it from tags straight away, before anything is
        // saved.
        tagger.selectedTag.view.performClick();
        assertTrue(tagger.tags.isEmpty());
        // A tap on the photo places a box, whose "add" label opens the friend picker
        tagger.scrollBy(100, 100);
        ViewGroup layout = (ViewGroup) tagger.findViewById(R.id.item_layout);
        layout.getChildAt(layout.getChildCount() - 1).performClick();
        Intent pick = started(tagger, FriendListActivity.class).intent;
        final FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class, pick).setup().get();
        waitUntil(() -> friends.friendItems.size() == 2);
        // The friend order is not fixed, so the row is picked by uid 1003.
        int carla = friends.friendItems.get(0).uid == 1003 ? 0 : 1;
        friends.listView.performItemClick(null, carla, 0);
        // The picker's own result code and intent are forwarded to the tagger.
        shadowOf(tagger).receiveResult(pick, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
        tagger.findViewById(R.id.bt_save).performClick();
        // The photo, opened again, has Carla's tag only
        final ViewPhotoActivity2 again = Robolectric.buildActivity(ViewPhotoActivity2.class, photo.getIntent()).setup().get();
        waitUntil(() -> again.photoReady && again.photoDetailsLoaded);
        // Reset so the dialog from the first photo screen is not returned as the latest one.
        ShadowAlertDialog.reset();
        again.findViewById(R.id.bt_tags).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        View tags = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ll_tag);
        assertEquals(2, ((ViewGroup) tags).getChildCount());   // the tag and its divider
        assertEquals("Carla Soler", ((TextView) tags.findViewById(R.id.tag_name)).getText().toString());
    }

    @Test
    public void commentOnAPhoto() throws Exception {
        ViewPhotoActivity2 photo = openPhoto();
        photo.findViewById(R.id.bt_comments).performClick();
        final CommentPhotoActivity2 comments = Robolectric.buildActivity(CommentPhotoActivity2.class,
                shadowOf(photo).getNextStartedActivity()).setup().get();
        // The fixture photo starts with one comment.
        waitUntil(() -> comments.comments.size() == 1);
        // An empty comment can't be saved
        comments.postBox.findViewById(R.id.et_post_text).performClick();
        Intent edit = started(comments, ContentEditorActivity.class).intent;
        ContentEditorActivity editor = Robolectric.buildActivity(ContentEditorActivity.class, edit).setup().get();
        assertFalse(editor.saveButton.isEnabled());
        editor.contentEditText.setText("Lovely light");
        assertTrue(editor.saveButton.isEnabled());
        editor.saveButton.performClick();
        shadowOf(comments).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        waitUntil(() -> comments.comments.size() == 2);
        // The new comment is appended after the existing one, at index 1, and carries id 1001.
        assertEquals(1001, ((Post) comments.comments.get(1)).id);
    }
}
