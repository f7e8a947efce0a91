package com.elrefen.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elrefen.comms.ImagePool;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Photos through the real ElrefenService and the stand-in API server: albums and the photo screen,
 * picking a photo into a post, uploads, likes, likers, comments, tags and the profile picture.
 */
public class PhotosTest extends JobTest {

    @After
    public void forgetPhotos() {
        // The cached albums keep the image urls of this test's server
        ElrefenDataManager.clearCaches();
    }

    /** Ana's own profile, on its photos tab once her albums came */
    private ProfileActivity ownAlbums() throws Exception {
        HomeActivity home = startHome(logIn("ana@example.org", "ana-pass"));
        shadowOf(home).getNextStartedActivity();
        shadowOf(home).clickMenuItem(R.id.mi_profile);
        final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        profile.photoToggle.performClick();
        waitUntil(() -> profile.photoAdapter != null && profile.photoAdapter.getCount() > 0);
        return profile;
    }

    /** Ana's photo 501 on the photo screen, from her album, once its image and details came */
    private ViewPhotoActivity2 openPhoto() throws Exception {
        ProfileActivity profile = ownAlbums();
        profile.photoAdapter.getView(0, null, profile.albumsList).performClick();
        final AlbumPreviewActivity album = Robolectric.buildActivity(AlbumPreviewActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        waitUntil(() -> album.album != null && album.gridView.getAdapter() != null);
        album.gridView.performItemClick(null, 0, 0);
        final ViewPhotoActivity2 photo = Robolectric.buildActivity(ViewPhotoActivity2.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        waitUntil(() -> photo.photoReady && photo.photoDetailsLoaded && photo.zoomView.d() != null && ImagePool.isCached(photo.zoomView.d()));
        return photo;
    }

    @Test
    public void albumsAreNamedAndOpenTheirPhotos() throws Exception {
        ProfileActivity profile = ownAlbums();
        View row = profile.photoAdapter.getView(0, null, profile.albumsList);
        assertEquals("Asturias", ((TextView) row.findViewById(R.id.album_name)).getText().toString());
        row.performClick();
        final AlbumPreviewActivity album = Robolectric.buildActivity(AlbumPreviewActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        waitUntil(() -> album.album != null && album.gridView.getAdapter() != null);
        final String url = album.album.photos.get(0).photoUrl100;
        album.gridView.getAdapter().getView(0, null, album.gridView);
        waitUntil(() -> ImagePool.isCached(url));
        album.gridView.performItemClick(null, 0, 0);
        Intent open = shadowOf(album).getNextStartedActivity();
        assertEquals(ViewPhotoActivity2.class.getName(), open.getComponent().getClassName());
        assertEquals("501", open.getStringExtra("photoId"));
    }

    @Test
    public void photoShowsItsImageAndTags() throws Exception {
        ViewPhotoActivity2 photo = openPhoto();
        photo.findViewById(R.id.bt_tags).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        View tags = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ll_tag);
        assertEquals("Bruno Gil", ((TextView) tags.findViewById(R.id.tag_name)).getText().toString());
    }

    @Test
    public void likeAndUnlike() throws Exception {
        final ViewPhotoActivity2 photo = openPhoto();
        assertEquals("1", photo.likesCount.getText().toString());
        photo.findViewById(R.id.bt_like_photo).performClick();
        waitUntil(() -> photo.photo.liked && "2".equals(photo.likesCount.getText().toString()));
        photo.findViewById(R.id.bt_like_photo).performClick();
        waitUntil(() -> !photo.photo.liked && "1".equals(photo.likesCount.getText().toString()));
    }
}
