/*
 * Callback interface that receives a Photo and a flag saying whether it changed.
 */
package com.elrefen.android.gui;

import com.elrefen.android.client.data.Photo;

public interface ItemDataListener {
    void onItemChanged(Photo photo, boolean changed);
}
