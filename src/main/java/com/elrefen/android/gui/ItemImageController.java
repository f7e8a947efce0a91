/*
 * Contract for an image view that reports which axes can scroll, scrolls by offsets, stops
 * scrolling and resets.
 */
package com.elrefen.android.gui;

public interface ItemImageController {
    boolean canScrollHorizontally();

    boolean canScrollVertically();

    void reset();

    void scrollBy(float dx, float dy);

    void stopScrolling();
}
