/*
 * Turns raw touches on an ItemImageLayout into taps and drags with a three-state machine. A press
 * records its point and hides the keyboard. Movement past 15 pixels turns the press into a drag
 * that pans the layout by each increment. On release, a tap is offered first to the item under the
 * press point and then to the layout's tapListener, while a drag ends with one last pan. Every
 * release shows the zoom controls and returns the machine to idle.
 */
package com.elrefen.android.gui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class ItemImageTouchListener implements View.OnTouchListener {
    float downX;
    float downY;
    final ItemImageLayout layout;
    /**
     * 0 is idle, 1 is pressed but not yet moved, and 2 is dragging.
     */
    int touchState;

    ItemImageTouchListener(ItemImageLayout layout) {
        this.layout = layout;
        this.touchState = 0;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                this.layout.hideKeyboard();
                this.touchState = 1;
                this.downX = event.getX();
                this.downY = event.getY();
                return true;
            case 1:
                switch (this.touchState) {
                    case 1:
                        if (this.layout.transformListener != null) {
                            ItemImagePosition hit = this.layout.itemLayout.findItemAt(this.downX, this.downY);
                            if (hit != null) {
                                this.layout.transformListener.onItemTap(hit);
                                break;
                            }
                        }
                        if (this.layout.tapListener != null) {
                            // findItemAt gets view-local coordinates, but hitTest gets the press
                            // point shifted by the layout's left and top, which puts it in the
                            // parent's coordinates.
                            this.layout.tapListener.hitTest(((float) this.layout.getLeft()) + this.downX, ((float) this.layout.getTop()) + this.downY);
                            break;
                        }
                        break;
                    case 2:
                        this.layout.pan(event.getX() - this.downX, event.getY() - this.downY);
                        break;
                }
                this.layout.showZoomControls();
                this.touchState = 0;
                return true;
            case 2:
                float eventX = event.getX();
                float eventY = event.getY();
                // Moving more than 15 pixels from the press point turns it into a drag
                if (this.touchState == 1 && (Math.abs(eventX - this.downX) > 15.0f || Math.abs(eventY - this.downY) > 15.0f)) {
                    this.touchState = 2;
                }
                if (this.touchState == 2) {
                    Rect rect = new Rect();
                    this.layout.imageView.getDrawingRect(rect);
                    // Vertical panning is suppressed when the scaled image fits the layout height;
                    // for example, imageHeight 400 at scale 1.5 is 600, which is no more than 800,
                    // so dy is 0.
                    float y = this.layout.imageHeight * this.layout.getCurrentScale() <= ((float) this.layout.layoutHeight) ? 0.0f : eventY - this.downY;
                    this.layout.pan(eventX - this.downX, y);
                    // Resetting the reference point makes each pan relative to the previous move
                    // rather than to the original press.
                    this.downX = eventX;
                    this.downY = eventY;
                    this.touchState = 2;
                }
                return true;
        }
        // Any other action is not consumed, and touchState stays as it was.
        return false;
    }
}
