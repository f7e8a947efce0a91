/*
 * ImageView that shows a bitmap loaded from a Uri through the shared app BitmapCache. It watches
 * that Uri with a ContentObserver, so that AutoImageObserver and AutoImageUpdater reload the image
 * when the content changes. setImageURI swaps the observed Uri, and attaching to or detaching from
 * a window re-registers or drops the observer. A null or empty Uri shows a default drawable
 * instead, and any OutOfMemoryError that reaches this class is logged.
 */
package com.elrefen.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elrefen.android.client.R;
import com.elrefen.android.client.util.Logger;

public class AutoImageView extends ImageView {
    /**
     * This one observer instance is reused across Uri changes, so each change unregisters it
     * before registering it again.
     */
    private AutoImageObserver observer = new AutoImageObserver(this);
    Uri uri = null;

    public AutoImageView(Context context) {
        super(context);
    }

    public AutoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called by AutoImageUpdater; it goes straight to the superclass setImageBitmap and leaves uri
     * and the observer registration untouched.
     */
    final void loadUri(Uri newuri) {
        try {
            Logger.logDebug("AutoImageView", "setRealImageURI called " + newuri);
            super.setImageBitmap(BitmapCache.getAppInstance(getContext()).getUriBitmap(newuri));
        } catch (OutOfMemoryError e) {
            Logger.logErrorWithTrace("AutoImageView", "AutoImageView run out of memory", e);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Drops the registration if the view is collected while a uri is still set.
        if (this.uri != null) {
            getContext().getContentResolver().unregisterContentObserver(this.observer);
            this.uri = null;
        }
        super.finalize();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.uri != null) {
            // Unregistering first avoids a second registration of the same observer when the view
            // is attached again.
            getContext().getContentResolver().unregisterContentObserver(this.observer);
            getContext().getContentResolver().registerContentObserver(this.uri, false, this.observer);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (this.uri != null) {
            getContext().getContentResolver().unregisterContentObserver(this.observer);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        Logger.logDebug("AutoImageView", "setImageBitmap called");
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageURI(Uri newuri) {
        // In this branch uri and its observer registration stay as they were.
        if (newuri == null || newuri.toString() == null || "".equals(newuri.toString())) {
            setImageResource(R.drawable.avatar_male);
        } else if (!newuri.equals(this.uri)) {
            int newim = 0;
            if (this.uri != null) {
                getContext().getContentResolver().unregisterContentObserver(this.observer);
            } else {
                Logger.logDebug("AutoImageView", "Current Uri is null");
            }
            try {
                this.uri = newuri;
                super.setImageBitmap(BitmapCache.getAppInstance(getContext()).getUriBitmap(this.uri));
                // uri was just set to the non-null newuri, so registration happens whenever
                // decoding does not throw; notifyForDescendants is false, so only changes to this
                // exact Uri are reported.
                if (this.uri != null) {
                    newim = 1;
                }
                if (newim != 0) {
                    getContext().getContentResolver().registerContentObserver(this.uri, false, this.observer);
                }
            } catch (OutOfMemoryError e) {
                Logger.logErrorWithTrace("AutoImageView", "AutoImageView run out of memory for " + newuri.toString(), e);
            }
        }
    }
}
