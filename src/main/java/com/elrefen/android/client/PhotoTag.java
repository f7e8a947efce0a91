package com.elrefen.android.client;

/**
 * A tag for a photo in the UI.
 * 
 */
final class PhotoTag {
    /**
     * Holds the preview album key and the pair index within it for a clicked thumbnail.
     */
    public String albumId = "";
    public int photoIndex = 0;
}
