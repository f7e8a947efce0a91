/*
 * Callback asked to test a point given in x and y coordinates.
 */
package com.elrefen.android.gui;

public interface PointHitTester {
    boolean hitTest(float x, float y);
}
