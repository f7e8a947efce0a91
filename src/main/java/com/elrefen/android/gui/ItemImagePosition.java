/*
 * Places one view over a transformed image by mapping a source point, and optionally a target
 * point, through a Matrix and laying the view out at the result. The order of calls is setPosition
 * or a constructor, then transform with the current matrix, then layoutView; until transform runs,
 * the mapped arrays hold zeros. With a target, the view stretches between the two mapped points.
 * Without one, it keeps its measured size and the gravity bits align it to the point. yOffset is
 * added to both vertical edges.
 */
package com.elrefen.android.gui;

import android.graphics.Matrix;
import android.view.View;

public class ItemImagePosition {
    public int gravity;
    public int height;
    public float[] mappedPoint;
    public float[] mappedTarget;
    public float[] sourcePoint;
    public float[] targetPoint;
    public View view;
    public int width;
    public int yOffset = 0;
    boolean hasTarget;

    public ItemImagePosition() {
    }

    public ItemImagePosition(int g, View v) {
        this.view = v;
        setPosition(0.0f, 0.0f, g);
    }

    public ItemImagePosition(float x, float y, View v) {
        this.view = v;
        this.sourcePoint = new float[]{0.0f, 0.0f};
        this.mappedPoint = new float[2];
        this.targetPoint = new float[]{x, y};
        this.mappedTarget = new float[2];
        this.hasTarget = true;
        measureView();
    }

    private void measureView() {
        // 1000 carries no MeasureSpec mode bits, so it is read as UNSPECIFIED with size 1000 and
        // the view reports the size it wants.
        this.view.measure(1000, 1000);
        this.width = this.view.getMeasuredWidth();
        this.height = this.view.getMeasuredHeight();
    }

    public final void layoutView() {
        if (this.hasTarget) {
            this.width = (int) (this.mappedTarget[0] - this.mappedPoint[0]);
            this.height = (int) (this.mappedTarget[1] - this.mappedPoint[1]);
            this.view.layout((int) this.mappedPoint[0], ((int) this.mappedPoint[1]) + this.yOffset, (int) this.mappedTarget[0], ((int) this.mappedTarget[1]) + this.yOffset);
            return;
        }
        // Despite the names, x holds the mapped vertical coordinate and y the horizontal one, and
        // the view.layout call below uses them that way.
        int x = (int) this.mappedPoint[1];
        int y = (int) this.mappedPoint[0];
        // Gravity bits shift the view so the mapped point sits at its center or far edge
        if ((this.gravity & 2) != 0) {
            x -= this.height / 2;
        } else if ((this.gravity & 4) != 0) {
            x -= this.height;
        }
        // For example, with bit 0x10 and a width of 100, a point mapped to horizontal 300 gives
        // left 250 and right 350.
        if ((this.gravity & 0x10) != 0) {
            y -= this.width / 2;
        } else if ((this.gravity & 0x20) != 0) {
            y -= this.width;
        }
        this.view.layout(y, this.yOffset + x, this.width + y, (x + this.height) + this.yOffset);
    }

    public final void setPosition(float x, float y, int g) {
        this.sourcePoint = new float[]{x, y};
        this.mappedPoint = new float[2];
        this.gravity = g;
        measureView();
    }

    /**
     * This must run again whenever the matrix changes, because layoutView reads only the mapped
     * arrays.
     */
    public final void transform(Matrix m) {
        m.mapPoints(this.mappedPoint, this.sourcePoint);
        if (this.hasTarget) {
            m.mapPoints(this.mappedTarget, this.targetPoint);
        }
    }
}
