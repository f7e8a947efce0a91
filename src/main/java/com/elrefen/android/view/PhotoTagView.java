/*
 * Single View that draws a Drawable centered and scaled to fill one dimension and then draws each
 * tag's view on the same canvas. All the geometry is recomputed in onDraw from the current width
 * and height, so nothing is measured or laid out ahead of time, and nothing is drawn while image
 * is null.
 */
package com.elrefen.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PhotoTagView extends View {
    /**
     * When this is false, or when the view is wider than it is tall, the image is scaled to fit
     * the view height; otherwise it is scaled to fit the width.
     */
    private boolean scaleByWidth;
    private int imageHeight;
    private int imageWidth;
    private Drawable image;
    private int viewHeight;
    private int viewWidth;
    private boolean widthGreater;
    private List tags;
    private float scale = 1.0f;
    private float zoom = 1.0f;

    public PhotoTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.tags = new ArrayList();
        setFocusable(true);
    }

    public PhotoTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.tags = new ArrayList();
        setFocusable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.image != null) {
            this.viewWidth = getWidth();
            this.viewHeight = getHeight();
            this.widthGreater = this.viewWidth > this.viewHeight;
            if (this.image != null) {
                if (!this.scaleByWidth || this.widthGreater) {
                    // For example, an 800x600 image in a 480x800 view gives scale 0.75, w 1066 and
                    // h 800, so the image spans from -293 to 773 and overflows horizontally; a
                    // height of 0 makes the scale infinite and the image empty.
                    this.scale = ((float) this.imageHeight) / ((float) this.viewHeight);
                } else {
                    this.scale = ((float) this.imageWidth) / ((float) this.viewWidth);
                }
                int centerX = this.viewWidth / 2;
                int centerY = this.viewHeight / 2;
                int w = (int) ((((float) this.imageWidth) * this.zoom) / this.scale);
                int h = (int) ((((float) this.imageHeight) * this.zoom) / this.scale);
                int left = centerX - (w / 2);
                int top = centerY - (h / 2);
                int right = centerX + (w / 2);
                int bottom = centerY + (h / 2);
                this.image.setBounds(left, top, right, bottom);
                this.image.draw(canvas);
            }
            for (PhotoTag tag : (List<PhotoTag>) this.tags) {
                // Each tag view draws in its own coordinate space at this canvas's current origin,
                // because no translation is applied here.
                tag.view.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches get the default View handling only.
        return super.onTouchEvent(event);
    }
}
