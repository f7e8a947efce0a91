/*
 * Runnable that hides the owning ItemImageLayout's zoomControls each time it is run.
 */
package com.elrefen.android.gui;

final class ItemImageHideTask implements Runnable {
    final ItemImageLayout layout;

    ItemImageHideTask(ItemImageLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        this.layout.zoomControls.hide();
    }
}
