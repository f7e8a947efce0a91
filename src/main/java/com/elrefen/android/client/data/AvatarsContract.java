/*
 * Exposes two provider URIs for avatar data, one for the avatars path and one for its uid subpath,
 * along with the BaseColumns column names.
 */
package com.elrefen.android.client.data;

import android.net.Uri;
import android.provider.BaseColumns;

public final class AvatarsContract implements BaseColumns {
    public static final Uri AVATARS_URI = Uri.parse("content://com.elrefen.android.client.provider.ElrefenProvider/avatars");
    public static final Uri AVATARS_UID_URI = Uri.parse("content://com.elrefen.android.client.provider.ElrefenProvider/avatars/uid");

}
