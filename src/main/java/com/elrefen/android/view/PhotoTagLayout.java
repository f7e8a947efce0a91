/*
 * ViewGroup that draws a Drawable centered and scaled to fit its exact measured size and positions
 * PhotoTag child views relative to that image. onMeasure does all the geometry: it computes the
 * scale, the image bounds and each visible tag's edges in its layout params. onLayout then only
 * applies those stored edges. Touch handling records the press point and defers to the default
 * View behavior.
 */
package com.elrefen.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Scroller;

import com.elrefen.android.client.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoTagLayout extends ViewGroup {
    private int centerX;
    private int centerY;
    int downX;
    int downY;
    private Drawable image;
    private int imageHeight;
    private int imageWidth;
    private int specHeight;
    private int specWidth;
    /**
     * Image pixels per view pixel at zoom 1, computed in onMeasure; zoom multiplies the displayed
     * size.
     */
    private float scale = 1.0f;
    private Animation waveAnimation;
    private float zoom = 1.0f;
    int left;
    int right;
    int top;
    int bottom;
    int width;
    int height;
    Scroller scroller = new Scroller(getContext());
    protected final Handler handler = new PhotoTagHandler(this);
    private List tags = new ArrayList();

    public PhotoTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // -16777216 is 0xFF000000, which is opaque black.
        setBackgroundColor(-16777216);
        setFocusable(true);
        this.waveAnimation = AnimationUtils.loadAnimation(context, R.anim.wave_scale);
    }

    public PhotoTagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(-16777216);
        setFocusable(true);
        this.waveAnimation = AnimationUtils.loadAnimation(context, R.anim.wave_scale);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof PhotoTagLayout$LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new PhotoTagLayout$LayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PhotoTagLayout$LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new PhotoTagLayout$LayoutParams(p);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.image != null) {
            this.image.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child edges come from the layout params filled in onMeasure, so the bounds passed in are
        // not used, and GONE children are skipped.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                PhotoTagLayout$LayoutParams lp = (PhotoTagLayout$LayoutParams) child.getLayoutParams();
                child.layout(lp.left, lp.top, lp.right, lp.bottom);
            }
        }
    }

    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        // Sizes reset to 0 so that any dimension without an exact spec measures as 0.
        this.specWidth = 0;
        this.specHeight = 0;
        int wMode = MeasureSpec.getMode(wSpec);
        int hMode = MeasureSpec.getMode(hSpec);
        int wSize = MeasureSpec.getSize(wSpec);
        int hSize = MeasureSpec.getSize(hSpec);
        if (wMode == 0) {
            wSize = -1;
        }
        if (hMode == 0) {
            hSize = -1;
        }
        // 1073741824 is MeasureSpec.EXACTLY (1 << 30); only exact sizes are kept, and AT_MOST and
        // UNSPECIFIED leave the size at 0.
        if (wMode == 1073741824) {
            this.specWidth = wSize;
        }
        if (hMode == 1073741824) {
            this.specHeight = hSize;
        }
        if (this.image != null) {
            this.imageWidth = this.image.getIntrinsicWidth();
            this.imageHeight = this.image.getIntrinsicHeight();
            // Fit to the width when the image is relatively wider than the view; otherwise fit
            // to the height, so that the whole image shows. For example, 800x600 in 480x800 gives
            // scale 800/480.
            if (this.imageWidth * this.specHeight > this.imageHeight * this.specWidth) {
                this.scale = ((float) this.imageWidth) / ((float) this.specWidth);
            } else {
                // If both sizes are 0, the comparison above is false, the float division gives an
                // infinite scale, and w and h become 0.
                this.scale = ((float) this.imageHeight) / ((float) this.specHeight);
            }
            this.centerX = this.specWidth / 2;
            this.centerY = this.specHeight / 2;
            // For example, an 800x600 image in 480x800 at zoom 1 gives w 480 and h 360, so the
            // bounds are left 0, top 220, right 480 and bottom 580.
            int w = (int) ((((float) this.imageWidth) * this.zoom) / this.scale);
            int h = (int) ((((float) this.imageHeight) * this.zoom) / this.scale);
            this.left = this.centerX - (w / 2);
            this.top = this.centerY - (h / 2);
            this.right = this.centerX + (w / 2);
            this.bottom = this.centerY + (h / 2);
            // Width and height are taken from the rounded edges, so an odd w of 361 gives 360;
            // this keeps the tag mapping matched to the drawn bounds.
            this.width = this.right - this.left;
            this.height = this.bottom - this.top;
            Log.e("---", "Image " + this.left + "x" + this.top + "   to   " + this.right + "x" + this.bottom + "    [ " + this.width + "x" + this.height + " ]");
            this.image.setBounds(this.left, this.top, this.right, this.bottom);
            for (PhotoTag tag : (List<PhotoTag>) this.tags) {
                if (tag.view.getVisibility() != View.GONE) {
                    measureChild(tag.view, wSpec, hSpec);
                    PhotoTagLayout$LayoutParams tagparams = (PhotoTagLayout$LayoutParams) tag.view.getLayoutParams();
                    // Maps the image-pixel normY linearly onto the drawn bounds; in the example
                    // above, normY 300 gives 220 + 300 * 360 / 600 = 400 as the tag's top edge.
                    int y = this.top + ((tag.normY * this.height) / this.imageHeight);
                    tagparams.top = y;
                    tagparams.bottom = tag.view.getMeasuredHeight() + y;
                    // Centers the tag on the mapped x and then moves it 39 pixels further left;
                    // for example, normX 400 and a tag 100 wide give 0 + 240 - 50 - 39 = 151.
                    int x = (this.left + ((tag.normX * this.width) / this.imageWidth)) - (tag.view.getMeasuredWidth() / 2) - 39;
                    tagparams.left = x;
                    tagparams.right = tag.view.getMeasuredWidth() + x;
                    // The tag is laid out here directly as well as later in onLayout, with the
                    // same edges.
                    tag.view.layout(tagparams.left, tagparams.top, tagparams.right, tagparams.bottom);
                }
            }
        }
        // Reports the exact spec sizes, or 0 for any dimension that was not exact.
        setMeasuredDimension(this.specWidth, this.specHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                // 0 is ACTION_DOWN; only the press point is kept, and the return value of
                // View.onTouchEvent decides whether the rest of the gesture is delivered.
                this.downX = (int) event.getX();
                this.downY = (int) event.getY();
                break;
            case 1:
                event.getX();
                event.getY();
                break;
        }
        return super.onTouchEvent(event);
    }
}
