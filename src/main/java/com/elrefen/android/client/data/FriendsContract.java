/*
 * Gives the provider URI for friend rows; its columns come from PhotoColumns.
 */
package com.elrefen.android.client.data;

import android.net.Uri;

public final class FriendsContract extends PhotoColumns {
    public static final Uri FRIENDS_URI = Uri.parse("content://com.elrefen.android.client.provider.ElrefenProvider/friends");
}
