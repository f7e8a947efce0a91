/*
 * Click handler that cancels the layout's pending hideControlsTask, calls zoomOut on the layout,
 * and then calls scheduleHideControls again.
 */
package com.elrefen.android.gui;

import android.view.View;

final class ItemImageActionListener implements View.OnClickListener {
    final ItemImageLayout layout;

    ItemImageActionListener(ItemImageLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        this.layout.handler.removeCallbacks(this.layout.hideControlsTask);
        this.layout.zoomOut();
        this.layout.scheduleHideControls();
    }
}
