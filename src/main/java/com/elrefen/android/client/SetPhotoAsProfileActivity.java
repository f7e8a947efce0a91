/*
 * Shows a photo inside a crop view, with save and cancel buttons, so it can be set as the owner's
 * profile picture. onCreate binds the views and button listeners, then takes the user, photo and
 * album identifiers from saved state or, failing that, from the launching intent, and finishes
 * when no user id is given. loadData posts SetPhotoServiceConnectRunnable to the worker thread.
 * onFlagG and handleError each dismiss any progress dialog, then post a success or error runnable
 * to the UI thread.
 */
package com.elrefen.android.client;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.Photo;
import com.elrefen.android.client.data.PhotoAlbum;
import com.elrefen.android.client.data.ElrefenError;

public class SetPhotoAsProfileActivity extends ElrefenActivity
{
    /** Profile of the photo's owner, as fetched by SetPhotoServiceConnectRunnable. */
    static FullProfile userData;
    /**
     * A null photoId tells onCreate that saved state did not supply the identifiers, so it falls
     * back to the intent.
     */
    String photoId = null;
    ProgressDialog progressDialog;
    /**
     * The value -1 means no user id was supplied, and onCreate finishes the activity in that case.
     */
    long userId;
    PhotoAlbum photoRepository;
    Photo profileRepository;
    String albumId;

    private Bitmap placeholderBitmap;
    ImageView photoView;
    CropView photoPreview;
    private FrameLayout imagesContainer;
    private Button saveButton;
    private Button cancelButton;

    @Override 
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.screen_set_avatar);
        // bindViews must run before bindLogoClick, because bindLogoClick dereferences saveButton
        // and cancelButton, which bindViews assigns.
        bindViews();
        bindLogoClick();

        inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        // Saved state takes precedence, for example after a rotation, when the bundle written by
        // onSaveInstanceState supplies all three values; the intent is read only if photoId is
        // still null afterwards.
        if (savedInstanceState != null)
        {
            photoId = savedInstanceState.getString("photoId");
            userId = savedInstanceState.getLong("uid", -1);
            albumId = savedInstanceState.getString("albumId");
        }
        if (photoId == null)
        {
            Intent it = getIntent();
            if (it != null)
            {
                userId = it.getLongExtra("uid", -1);
                photoId = it.getStringExtra("photoId");
                albumId = it.getStringExtra("albumId");
                // finish() only schedules the activity's end, so onCreate goes on and still
                // decodes the placeholder bitmap.
                if (userId == -1)
                {
                    finish();
                }
            }
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // These options let the system reclaim the decoded pixels under memory pressure and keep
        // the input data so it can decode them again.
        options.inPurgeable = true;
        options.inInputShareable = true;

        try
        {
            placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.photopageloadingmask, options);
        }
        catch (OutOfMemoryError e)
        {
            Log.e("TTI/SetPhotoAsProfileActivity", "Run out of memory when decoding bitmap", e);
            finish();
        }
    }

    @Override
    final void loadData()
    {
        workerThread.post(new SetPhotoServiceConnectRunnable(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }
    
    @Override
    protected final void bindViews()
    {
        super.bindViews();

        photoView = (ImageView) findViewById(R.id.iv_photo);
        imagesContainer = (FrameLayout) findViewById(R.id.fl_images);
        saveButton = (Button) findViewById(R.id.bt_save);
        cancelButton = (Button) findViewById(R.id.bt_cancel);

        // The crop view wraps photoView and is added to the fl_images container, so the preview
        // draws inside that frame.
        photoPreview = new CropView(this, photoView);
        imagesContainer.addView(photoPreview);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // These keys must match the ones read back in onCreate.
        savedInstanceState.putLong("uid", userId);
        savedInstanceState.putString("photoId", photoId);
        savedInstanceState.putString("albumId", albumId);
    }

    @Override
    protected final void handleError(ElrefenError e)
    {
        Log.d("TTI/SetPhotoAsProfileActivity", "Error received " + e.getCode());
        super.handleError(e);

        // The dialog is nulled after dismissing, so a later handleError or onFlagG call skips it.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // runOnUiThread runs the toast at once when already on the UI thread and queues it
        // otherwise.
        runOnUiThread(new SetPhotoSaveErrorToastRunnable(this));
    }

    @Override
    protected final void bindLogoClick()
    {
        saveButton.setOnClickListener(new SetPhotoSaveClickListener(this));
        cancelButton.setOnClickListener(new SetPhotoCancelClickListener(this));
    }

    @Override
    protected final void onFlagG(boolean result)
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (result)
        {
            runOnUiThread(new SetPhotoSuccessRunnable(this));
        }
        else
        {
            runOnUiThread(new SetPhotoSaveErrorRunnable(this));
        }
    }
}
