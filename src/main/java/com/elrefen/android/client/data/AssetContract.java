/*
 * Holds the content URI for asset rows of the app's provider and a fixed list of nine notification
 * name strings.
 */
package com.elrefen.android.client.data;

import android.net.Uri;

public final class AssetContract {
    public static final Uri CONTENT_URI = Uri.parse("content://com.elrefen.android.client.provider.ElrefenProvider/asset");

    static final String[] NOTIFICATION_NAMES = new String[]{"notif_0", "notif_1", "notif_2", "notif_3", "notif_4", "notif_5", "notif_6", "notif_7", "notif_8"};
}
