/*
 * Supplies feed rows to a list view, one per FeedItem. Each row shows the profile's phone as its
 * name, a status built from its rich media chunks, an avatar loaded from a content URI, count
 * badges and up to three photo previews. getView reuses recycled rows through the FeedItemViews
 * kept in each row's tag. While it binds a row, getView also fills a preview album for that
 * profile inside currentProfile. Each preview gets an AlbumClickListener that reads currentProfile
 * and writes currentAlbum on this adapter, so these fields are state shared between the adapter
 * and its listeners.
 */
package com.elrefen.android.client;

import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrefen.android.client.data.AvatarsContract;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.Photo;
import com.elrefen.android.client.data.PhotoAlbum;
import com.elrefen.android.client.data.RichMediaChunk.RichMediaChunk;
import com.elrefen.android.client.util.Logger;
import com.elrefen.comms.ImagePool;
import com.elrefen.comms.RichMediaSpanFactory;

import java.util.List;

/**
 * An adapter for feed items.
 * 
 */
final class HomeFeedAdapter extends BaseAdapter {

    final HomeActivity homeActivity;
    /**
     * Reset at the start of every getView call, so it only refers to the row being bound during
     * that call.
     */
    FeedItemViews viewHolder = null;
    /**
     * getView replaces this with the preview album of each row it binds, and a click replaces it
     * again, so after a pass it refers to the album of the last row built.
     */
    PhotoAlbum currentAlbum = new PhotoAlbum("", "", 0);
    /**
     * Preview albums are looked up in, and added to, this profile's tempAlbums; AlbumClickListener
     * searches the same profile when a preview is tapped.
     */
    FullProfile currentProfile = HomeActivity.emptyProfile;

    private List items;
    /**
     * Holds the Photo built across one loop pass: it is created from the URL of a pair and gets
     * its id from the element that follows.
     */
    private Photo pendingPhoto = null;
    /**
     * A single LayoutParams instance shared by every count badge; the constructor sets its gravity
     * to center vertically.
     */
    LinearLayout.LayoutParams countLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    public HomeFeedAdapter(HomeActivity homeActivity, List items) {
        this.homeActivity = homeActivity;
        this.countLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        this.items = items;
    }

    private FeedItem getFeedItem(int position) {
        // Throws ClassCastException if the list holds anything other than FeedItem.
        return (FeedItem)items.get(position);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getFeedItem(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        long startTime = System.currentTimeMillis();
        View view = convertView;

        // View holder of the feed item
        viewHolder = null;

        // Lets hide the loading view
        if (homeActivity.loadingView.getVisibility() != View.GONE) {
            homeActivity.loadingView.setVisibility(View.GONE);
        }

        // With a null or empty list nothing is bound, and convertView is returned as it came in.
        if (items != null && !items.isEmpty()) {
            // If there is no feed view, create it
            if (view == null) {
                // Inflated with a null parent, so the inflater does not apply layout params from
                // the root of the row layout.
                view = homeActivity.inflater.inflate(
                        R.layout.listitem_notification, null);
                viewHolder = new FeedItemViews(view);
                // Keeping the holder in the tag lets a recycled row take the else branch and skip
                // the lookups.
                view.setTag(viewHolder);
            } else {
                viewHolder = (FeedItemViews)view.getTag();
            }

            // Get the feed item
            FullProfile fp = getFeedItem(position).profile;

            // Set Feed view elements
            // Author
            viewHolder.nameView.setText(fp.getPhone());
            // A single chunk of type "String" is shown as plain text. Any other non-empty list of
            // chunks becomes a spannable whose parts can be tapped, so in that case the view is
            // made clickable.
            if (fp.getMediaChunks() != null && !fp.getMediaChunks().isEmpty()) {
                if (fp.getMediaChunks().size()==1 && ((RichMediaChunk)fp.getMediaChunks().get(0)).type.equals("String")) {
                    viewHolder.statusView.setText(((RichMediaChunk)fp.getMediaChunks().get(0)).plain);
                    // Rows are recycled, so each branch sets focusable and clickable again instead
                    // of relying on how the row was bound before.
                    viewHolder.statusView.setFocusable(false);
                    viewHolder.statusView.setClickable(false);
                    viewHolder.statusView.setMovementMethod(null);
                } else {
                    viewHolder.statusView.setText(RichMediaSpanFactory.createSpannable(fp.getMediaChunks(), viewHolder.statusView));
                    viewHolder.statusView.setFocusable(false);
                    viewHolder.statusView.setClickable(true);
                }
            } else {
                viewHolder.statusView.setText("");
            }


            
            // Visibility follows the text that was actually set, so an empty plain chunk also
            // hides the view.
            if (HomeActivity.isNotEmpty(viewHolder.statusView.getText())) {
                viewHolder.statusView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.statusView.setVisibility(View.GONE);
            }
            
            // For example, with uid 42 the URI is AVATARS_UID_URI followed by "/42/file".
            String avatarUri = AvatarsContract.AVATARS_UID_URI.toString() + "/" + fp.getUid() + "/file";

            if (avatarUri != null && viewHolder.avatarView != null) {
                viewHolder.avatarView.setImageURI(Uri.parse(avatarUri));
            }
                
            // Notifications
                viewHolder.notifLayout.removeAllViews();

                // Badges are cleared just above because a recycled row still holds the previous
                // profile's badges. A badge is added for an index in primaryMap only when the
                // profile's count there is above zero, so a profile whose counts are all zero
                // leaves the layout empty.
                for (int i = 0; i < ProfileLookupTables.primaryMap.length; i++) {
                    int value = fp.getAlbumAt(ProfileLookupTables.primaryMap[i]);
                    if (value > 0) {
                        TextView text = (TextView)homeActivity.inflater.inflate(R.layout.listitem_friendfeed_numbertv, null);
                        // The same primaryMap entry selects both the count and the icon, so
                        // drawableIds needs an entry for every value that primaryMap holds.
                        text.setCompoundDrawablesWithIntrinsicBounds(DrawableIds.drawableIds[ProfileLookupTables.primaryMap[i]], 0, 0, 0);
                        text.setLayoutParams(countLayoutParams);
                        text.setText(String.valueOf(value));
                        viewHolder.notifLayout.addView(text);
                    }
                }

            // Any exception raised while building previews is logged. The row is then returned
            // with whatever previews were added before the exception.
            try {
                // Attached Photos
                List albumList = fp.getAlbumIds();

                // Cleared for the same recycling reason as the badges.
                viewHolder.photosLayout.removeAllViews();

                if (!albumList.isEmpty()) {

                    // The temporary ID for the current photo album from which we will retrieve the
                    // photos for the viewer
                    currentAlbum = currentProfile.findAlbum("PREVIEW_PHOTOS_" + fp.getUid());
                    // The album id is "PREVIEW_PHOTOS_" plus the uid. Each feed profile therefore
                    // has one album, which is created on the first bind and emptied and refilled
                    // on every later bind.
                    if (currentAlbum == null) {
                        currentAlbum = new PhotoAlbum("PREVIEW_PHOTOS_"
                                + fp.getUid(), "PREVIEW_PHOTOS_"
                                + fp.getUid(), 0);
                        currentAlbum.setAlbumComplete(true);
                        // Added to currentProfile so that findAlbum in AlbumClickListener can find
                        // it by the id placed in each PhotoTag.
                        currentProfile.tempAlbums.add(currentAlbum);
                    } else {
                        currentAlbum.photos.clear();
                        currentAlbum.size = 0;
                    }
                    // Add all pictures to be displayed; the list holds pairs of (photo URL, photo id)
                    for (int photoIndex = 0, idx = 0; photoIndex < albumList.size() && photoIndex < 5; idx++ ) {
                        // photoIndex moves in steps of two over (URL, id) pairs and stops at 5, so
                        // only the pairs that start at 0, 2 and 4 are read, giving at most three
                        // previews; idx counts the pairs. For example, a list of eight entries
                        // gives pairs 0, 1 and 2, and entries 6 and 7 are ignored.
                        String elem = (String)albumList.get(photoIndex);
                        if (elem != null && !elem.equals("")) {

                            // The URL fills two argument slots; idPhoto is set later from the
                            // second element of the pair.
                            pendingPhoto= new Photo("", "", elem, elem,
                                    false, false, false, false, false, false, false,
                                    0);

                            RelativeLayout container = (RelativeLayout)homeActivity.inflater.inflate(R.layout.listitem_friendfeed_photoprev, null);

                            ImageView iv = (ImageView)container.findViewById(R.id.iv_photo_prev);
                            ImagePool.display(elem, iv);

                            // The size is 50 times density in pixels, for example 100 px at
                            // density 2.0; the margins stay at 5 pixels whatever the density.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(50*HomeActivity.density),(int)(50*HomeActivity.density));
                            layoutParams.setMargins(5, 5, 5, 5);
                            container.setLayoutParams(layoutParams);
                            viewHolder.photosLayout.addView(container);

                            PhotoTag tag = new PhotoTag();
                            tag.albumId = "PREVIEW_PHOTOS_"
                                    + fp.getUid();
                            // idx is the pair number, which AlbumClickListener uses as an index
                            // into the album's photos.
                            tag.photoIndex = idx;
                            iv.setTag(tag);
                            // Each preview gets its own listener, which holds this adapter so that
                            // a tap can read currentProfile and set currentAlbum.
                            iv.setOnClickListener(new AlbumClickListener(HomeFeedAdapter.this));
                        }
                        // If the list has an odd size, this get throws on its last pair, and the
                        // catch below logs the exception.
                        elem = (String)albumList.get(photoIndex + 1);
                        if (elem != null && !elem.equals("")) {
                            pendingPhoto.idPhoto = elem;
                            currentAlbum.addPhoto(pendingPhoto);
                            // size is counted by hand alongside addPhoto, matching the reset to
                            // zero when an album is reused.
                            currentAlbum.size++;
                        }
                        photoIndex += 2;
                    }
                }
            } catch (Exception t) {
                Logger.logErrorWithTrace("HomeActivity",
                        "ERROR IN ALBUM HANDLING", t);
            }
        }

        // Logs the milliseconds this call took, including calls that took the early path with an
        // empty list.
        Logger.logPerformance("HomeActivity", "Time spent generating homefeed element", (System.currentTimeMillis() - startTime));

        return view;
    }
}
