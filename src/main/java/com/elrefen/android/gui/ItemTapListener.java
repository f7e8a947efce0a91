/*
 * Callback that receives a tap on a positioned item and returns a boolean result.
 */
package com.elrefen.android.gui;

public interface ItemTapListener {
    boolean onItemTap(ItemImagePosition itemImagePosition);
}
