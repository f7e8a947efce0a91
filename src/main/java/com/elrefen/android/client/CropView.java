package com.elrefen.android.client;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Square crop frame drawn over the photo of SetPhotoAsProfileActivity. Dragging moves the frame
 * inside the photo view; getOffset gives its centre in percent of the photo, as the avatar crop
 * (ImageUtils.createAvatar) reads it.
 */
final class CropView extends View {
	private final ImageView photoView;
	private final Paint framePaint = new Paint();
	/**
	 * Top-left corner of the frame, in photo view pixels.
	 */
	private int left;
	private int top;
	private float lastX;
	private float lastY;

	CropView(Context context, ImageView photoView) {
		super(context);
		this.photoView = photoView;
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(3);
	}

	/** The frame's side: half the shorter side of the photo view. */
	private int side() {
		// A 480x640 view gives a side of 240. Before layout, both sizes are 0.
		return Math.min(photoView.getWidth(), photoView.getHeight()) / 2;
	}

	final Point getOffset() {
		Drawable photo = photoView.getDrawable();
		if (photo == null) {
			return new Point(-1, -1);   // no photo yet: negative means centred
		}
		// The frame's centre in view pixels. The inverse image matrix maps it to photo pixels,
		// undoing the view's scaling and placement.
		float[] centre = {left + side() / 2f, top + side() / 2f};
		Matrix toPhoto = new Matrix();
		photoView.getImageMatrix().invert(toPhoto);
		toPhoto.mapPoints(centre);
		return new Point(percent(centre[0], photo.getIntrinsicWidth()), percent(centre[1], photo.getIntrinsicHeight()));
	}

	/** A position along a side of the photo in percent, kept within 0 to 100 where the frame lies past its edge. */
	private static int percent(float at, int side) {
		// A centre at x 300 in a 1200-wide photo gives 25.
		return Math.max(0, Math.min(100, Math.round(at * 100 / side)));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int side = side();
		canvas.drawRect(left, top, left + side, top + side, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int side = side();
			// Keeps the frame within the view. For a 480-wide view with side 240, left stays
			// between 0 and 240.
			left = Math.max(0, Math.min(photoView.getWidth() - side, left + (int) (event.getX() - lastX)));
			top = Math.max(0, Math.min(photoView.getHeight() - side, top + (int) (event.getY() - lastY)));
			invalidate();
		}
		// Recorded on every event, including the first touch, so a drag measures from where it
		// began and not from the previous gesture.
		lastX = event.getX();
		lastY = event.getY();
		// Claiming the first touch is what lets the MOVE events of the gesture arrive.
		return true;
	}
}
