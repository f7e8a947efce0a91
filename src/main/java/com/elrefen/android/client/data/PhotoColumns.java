/*
 * Names the photo columns as four url/id pairs and exposes a projection array shared with
 * AssetContract.
 */
package com.elrefen.android.client.data;

import android.provider.BaseColumns;

public class PhotoColumns
	implements BaseColumns
{
	/**
	 * This is the same array object as AssetContract.NOTIFICATION_NAMES, so a change to an element
	 * shows through both names.
	 */
	public static final String projection[] = AssetContract.NOTIFICATION_NAMES;

	/**
	 * Returns a fresh array of 8 names on each call; User appends them in this order and keeps 8
	 * photo slots to match.
	 */
	public static final String[] getPhotoColumns() {
		return new String[] { "photo_url_1", "photo_id_1", "photo_url_2", "photo_id_2", "photo_url_3", "photo_id_3", "photo_url_4", "photo_id_4" };
	}
}
