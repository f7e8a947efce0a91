/*
 * Shows one named album from a user's profile as a grid of photos. onCreate reads the album name,
 * user id and selecting flag from the launching intent. loadData queues a loader on the worker
 * thread. When a profile arrives, onProfileLoaded looks up the album by name and widens the
 * visible count for large albums. updateAlbum then hands control to the UI thread, where showAlbum
 * builds or refreshes the grid adapter.
 */
package com.elrefen.android.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrefen.android.client.adapter.TaggedImageAdapter;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.PhotoAlbum;
import com.elrefen.android.client.data.ElrefenError;

public class AlbumPreviewActivity extends ElrefenActivity {
    /**
     * Taken from the "uid" extra, which defaults to -1 when absent; onCreate finishes the screen
     * in that case. Profiles with any other uid are ignored.
     */
    long userId;

    PhotoAlbum album;

    GridView gridView;

    /**
     * Number of photos the adapter shows. It starts at 19 and becomes 23 when the album has more
     * than 20 photos, so a 25-photo album shows 23.
     */
    int visibleCount = 19;

    String albumName = null;

    boolean loading = false,
            selecting = false;
    TaggedImageAdapter albumAdapter;

    private RelativeLayout albumRow;

    private TextView albumCount;

    /**
     * May be called off the UI thread, so the album is stored and the grid work is posted to the
     * UI thread.
     */
    void updateAlbum(PhotoAlbum album) {
        this.album = album;
        runOnUiThread(new AlbumPreviewLoadMoreRunnable(this));
    }

    // Creates the grid adapter on first use, otherwise refreshes it with the current album state.
    void showAlbum() {
        // On the first call the add button is shown when photos outnumber visible cells, e.g. 19 <
        // 25. Later calls take it from album completeness instead.
        if (albumAdapter == null) {
            albumAdapter = new TaggedImageAdapter(this, album, visibleCount,
                    visibleCount < album.photos.size(), ElrefenDataManager.getFullProfile(userId), service);
            gridView.setAdapter(albumAdapter);
        } else {
            albumAdapter.setVisibleCount(visibleCount);
            albumAdapter.setShowAddButton(!album.getAlbumComplete());
            albumAdapter.notifyDataSetChanged();
        }
        // The click listener is set again on every call, whether the adapter was created or
        // refreshed.
        gridView.setOnItemClickListener(new AlbumPreviewClickListener(this));
    }

    @Override
    protected final void bindViews() {
        super.bindViews();
        titleView = (TextView) findViewById(R.id.tv_title);
        gridView = (GridView) findViewById(R.id.gridview);
        albumCount = (TextView) findViewById(R.id.album_count);
        albumRow = (RelativeLayout) findViewById(R.id.album_row);
    }

    @Override
    protected final void onProfileLoaded(FullProfile profile) {
        if (profile.getUid() == userId) {
            album = profile.findAlbum(albumName);
            // If the profile has no album with that name, the screen closes. The loading flag is
            // cleared first.
            if (album == null) {
                loading = false;
                finish();
                return;
            }
            if (album.photos.size() > 20) {
                visibleCount += 4;
            }
            updateAlbum(album);
            loading = false;
        }
    }

    @Override
    protected final void handleError(ElrefenError error) {
        Log.d("TTI/aAlbumPreview", "Error received " + error.getCode());
        super.handleError(error);
    }

    @Override
    final void loadData() {
        workerThread.enqueue(new AlbumPreviewLoader(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_album_preview);
        bindViews();
        bindLogoClick();

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Intent i = getIntent();
        if (i != null) {
            albumName = i.getStringExtra("album");
            userId = i.getLongExtra("uid", -1);
            selecting = i.getBooleanExtra("selecting", false);
            if (userId == -1) {
                finish();
            }
        }
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuinflater = new MenuInflater(this);
        menuinflater.inflate(R.menu.menu_basic, menu);
        return true;
    }

}
