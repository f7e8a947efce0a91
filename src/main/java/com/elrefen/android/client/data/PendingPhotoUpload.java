package com.elrefen.android.client.data;

import android.net.Uri;

/**
 * A finished upload kept by PhotoUploader until the server reports the new photo. The id is the
 * upload's notification id.
 */
public class PendingPhotoUpload {
	private final String imageUrl;
	private final int id;
	private final Uri uri;
	private final String photoId;

	/**
	 * All four fields are final and set only here, so an upload's data never changes after it is
	 * built.
	 */
	public PendingPhotoUpload(String imageUrl, int id, Uri uri, String photoId) {
		this.imageUrl = imageUrl;
		this.id = id;
		this.uri = uri;
		this.photoId = photoId;
	}

	public final int getId() {
		return id;
	}

	public final Uri getUri() {
		return uri;
	}
}
