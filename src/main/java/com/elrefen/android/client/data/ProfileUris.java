/*
 * Publishes the two content URIs of the ElrefenProvider authority for profiles and for a profile
 * with its friends. It also inherits the photo column names.
 */
package com.elrefen.android.client.data;

import android.net.Uri;

public final class ProfileUris extends PhotoColumns
{
	public static final Uri profilesUri = Uri
		.parse("content://com.elrefen.android.client.provider.ElrefenProvider/profiles");

	public static final Uri profileAndFriendsUri = Uri
		.parse("content://com.elrefen.android.client.provider.ElrefenProvider/profileandfriends");
}
