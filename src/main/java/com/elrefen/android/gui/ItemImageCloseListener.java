/*
 * Click handler that cancels the layout's pending hideControlsTask, calls zoomIn on the layout,
 * and then calls scheduleHideControls again.
 */
package com.elrefen.android.gui;

import android.view.View;

final class ItemImageCloseListener implements View.OnClickListener {
    final ItemImageLayout layout;

    ItemImageCloseListener(ItemImageLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        this.layout.handler.removeCallbacks(this.layout.hideControlsTask);
        this.layout.zoomIn();
        this.layout.scheduleHideControls();
    }
}
