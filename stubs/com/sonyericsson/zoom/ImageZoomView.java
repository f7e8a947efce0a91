// Stand-in for the zoom library's image view, written for this project from its callers (not the
// original library). The one-letter member names are the ones the callers use.
package com.sonyericsson.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

/**
 * Draws a bitmap at the pan and zoom of a ZoomState and redraws when the state changes.
 */
public class ImageZoomView extends View implements Observer {

	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Matrix matrix = new Matrix();
	private final ZoomAspect aspect = new ZoomAspect();
	private Bitmap bitmap;
	private String url;
	private ZoomState state;

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The aspect quotient of the shown image and this view. */
	public ZoomAspect a() {
		return aspect;
	}

	/** Shows a bitmap. */
	public void a(Bitmap bitmap) {
		this.bitmap = bitmap;
		updateAspect();
		invalidate();
	}

	/** Remembers the URL of the image that is being loaded for this view. */
	public void a(String url) {
		this.url = url;
	}

	/** The URL given to a(String). */
	public String d() {
		return url;
	}

	/** Width of the shown bitmap, 0 when there is none. */
	public int b() {
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	/** Height of the shown bitmap, 0 when there is none. */
	public int c() {
		return bitmap == null ? 0 : bitmap.getHeight();
	}

	/** Follows a zoom state. */
	public void a(ZoomState state) {
		if (this.state != null) {
			this.state.deleteObserver(this);
		}
		this.state = state;
		if (state != null) {
			state.addObserver(this);
		}
		invalidate();
	}

	@Override
	public void update(Observable observable, Object data) {
		postInvalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateAspect();
	}

	private void updateAspect() {
		if (bitmap != null) {
			aspect.update(getWidth(), getHeight(), bitmap.getWidth(), bitmap.getHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null || state == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		// screen pixels per image pixel, and the image placed so that the pan point is centred
		float scaleX = state.a(aspect.get()) * viewWidth / bitmap.getWidth();
		float scaleY = state.b(aspect.get()) * viewHeight / bitmap.getHeight();
		float left = viewWidth / 2f - state.a() * bitmap.getWidth() * scaleX;
		float top = viewHeight / 2f - state.b() * bitmap.getHeight() * scaleY;
		matrix.setScale(scaleX, scaleY);
		matrix.postTranslate(left, top);
		canvas.drawBitmap(bitmap, matrix, paint);
	}
}
