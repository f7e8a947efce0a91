/*
 * Shows one image with movable item views on top, plus zoom controls that hide themselves after a
 * delay. The drawn transform is baseMatrix, which fits the image into the view without enlarging
 * it, followed by userMatrix, which holds zoom and pan. computeDrawMatrix combines the two and
 * caches the inverse so touch points can be mapped back to image pixels. Each change pushes the
 * same matrix to the ImageView and to the ItemLayout, so items follow the image. onLayout retries
 * fitting until the content width is positive.
 */
package com.elrefen.android.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

import com.elrefen.android.client.R;

public class ItemImageLayout extends RelativeLayout implements View.OnTouchListener {
	
	/**
	 * Upper limit for the user zoom scale, set in fitImageToView.
	 */
	protected float maxScale;
	/**
	 * Size from the last onLayout; here it only feeds maxScale.
	 */
	protected int layoutWidth;
	protected int layoutHeight;
	protected int imageWidth;
	protected int imageHeight;
	/**
	 * Pixels added to the view width wherever the fit, zoom center and bounds use the content
	 * width.
	 */
	private int extraWidth;
	/**
	 * Scratch buffer reused by getMatrixValue; each read overwrites it.
	 */
	private float[] matrixValues = new float[9];
	protected Matrix imageMatrix = new Matrix();
	/**
	 * Inverse of imageMatrix, refreshed by computeDrawMatrix and used by mapToImage.
	 */
	protected Matrix inverseMatrix = new Matrix();
	protected boolean hasImage;
	protected Matrix baseMatrix = new Matrix();
	/**
	 * Zoom and pan, applied after baseMatrix; its scale stays uniform because every change scales
	 * both axes alike.
	 */
	protected Matrix userMatrix = new Matrix();
	/**
	 * Stays false until a fit succeeds; while it is false, onLayout keeps retrying the fit.
	 */
	private boolean initialized = false;
	protected final Handler handler = new ImageLayoutHandler(this);
	
	protected PointHitTester tapListener;
	protected ItemTapListener transformListener;
    public final View.OnTouchListener touchListener = new ItemImageTouchListener(this);
	ImageView imageView;
	ItemLayout itemLayout;
	Runnable hideControlsTask;
	ZoomControls zoomControls;
	private LayoutParams layoutParams;

	public ItemImageLayout(Context context) {
		super(context);
		initViews();
	}

	public ItemImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ItemImageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	/**
	 * Indices follow android.graphics.Matrix: 0 is X scale, 2 is X translation, 4 is Y scale and 5
	 * is Y translation.
	 */
	private float getMatrixValue(Matrix matrix, int index) {
		matrix.getValues(matrixValues);
		return matrixValues[index];
	}

	private void translateUserMatrix(float x, float y) {
		userMatrix.postTranslate(x, y);
	}

	/**
	 * Child order sets drawing order: the image at the bottom, item views above it, and zoom
	 * controls on top, pinned bottom-center. Both full-size children share one LayoutParams
	 * object.
	 */
	private void initViews() {
		imageView = new ImageView(getContext());
		itemLayout = new ItemLayout(getContext());
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		imageView.setLayoutParams(layoutParams);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		itemLayout.setLayoutParams(layoutParams);
		// itemLayout's children play wave_scale as a layout animation, each starting half an
		// animation duration after the one before.
		itemLayout.setLayoutAnimation(new LayoutAnimationController(
				AnimationUtils.loadAnimation(getContext(), R.anim.wave_scale),
				0.5f));
		RelativeLayout.LayoutParams zoomParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		zoomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		zoomParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		if (zoomControls == null) {
			zoomControls = new ZoomControls(getContext());
			zoomControls.setVisibility(View.GONE);
			zoomControls.setZoomSpeed(0L);
			hideControlsTask = new ItemImageHideTask(this);
			zoomControls.setOnZoomInClickListener(new ItemImageCloseListener(this));
			zoomControls.setOnZoomOutClickListener(new ItemImageActionListener(this));
		}
		ZoomControls zoomControls = this.zoomControls;
		addView(imageView);
		addView(itemLayout);
		addView(this.zoomControls, zoomParams);
		setOnTouchListener(this);
	}

	private int getContentWidth() {
		return getWidth() + extraWidth;
	}

	/**
	 * Fitting needs both a drawable and a positive content width; without a drawable, hasImage
	 * turns false and nothing else changes.
	 */
	private void fitImageToView() {
		Drawable drawable = imageView.getDrawable();
		hasImage = drawable != null;
		if (hasImage) {
			// A content width of zero or less leaves initialized false, so onLayout tries again.
			if (getContentWidth() <= 0) {
				initialized = false;
			} else {
				imageWidth = drawable.getIntrinsicWidth();
				imageHeight = drawable.getIntrinsicHeight();
				int contentWidth = getContentWidth();
				int height = getHeight();
				baseMatrix.reset();
				// Each axis scale is capped at 1, so the image shrinks to fit but is never
				// enlarged, and the smaller scale keeps the aspect ratio. E.g. content 480x800 and
				// image 960x600 give scale 0.5 and a translate of (0, 250) that centers the
				// 480x300 result.
				float scaleX = Math.min(contentWidth / (float)imageWidth, 1.0F);
				float scaleY = Math.min(height / (float)imageHeight, 1.0F);
				float scale = scaleX > scaleY ? scaleY : scaleX;
				baseMatrix.setScale(scale, scale);
				baseMatrix.postTranslate((contentWidth - scale * imageWidth) / 2.0F, (height - scale * imageHeight) / 2.0F);
				computeDrawMatrix();
				imageView.setImageMatrix(imageMatrix);
				itemLayout.setMatrix(imageMatrix);
				// Four times the larger image-to-layout ratio, e.g. image 960x600 in a 480x800
				// layout gives 4 x 2 = 8.
				maxScale = !hasImage ? 1.0F : 4F * Math.max((float)imageWidth / (float)layoutWidth, (float)imageHeight / (float)layoutHeight);
				initialized = true;
			}
		}
	}

	/**
	 * Recomputes baseMatrix for the current size while userMatrix is kept, so zoom and pan
	 * survive.
	 */
	private void refitImage() {
		if (hasImage) {
			fitImageToView();
		}
	}
	private float getTranslateX() {
		return getMatrixValue(userMatrix, 2);
	}

	private float getTranslateY() {
		return getMatrixValue(userMatrix, 5);
	}
	
	/**
	 * postConcat applies userMatrix after baseMatrix, so zoom and pan work in view coordinates on
	 * the already fitted image.
	 */
	private Matrix computeDrawMatrix() {
		imageMatrix.set(baseMatrix);
		imageMatrix.postConcat(userMatrix);
		imageMatrix.invert(inverseMatrix);
		return imageMatrix;
	}
	
	/**
	 * Removing first restarts the 1500 ms timer instead of queueing a second hide.
	 */
	final void scheduleHideControls() {
		handler.removeCallbacks(hideControlsTask);
		handler.postDelayed(hideControlsTask, 1500L);
	}
	
	public final ItemImagePosition addTag(int x, int y, View tagView) {
		return itemLayout.addItem(x, y, tagView);
	}

	public final ItemImagePosition addTag(int itemIndex, View tagView) {
		return itemLayout.addItem(itemIndex, tagView);
	}

	/**
	 * Grows the user scale by 5% around the center of the content area and stops once it reaches
	 * maxScale, so the last step can pass it slightly, e.g. 7.9 becomes 8.295.
	 */
	public final void zoomIn() {
		if (getCurrentScale() >= maxScale || !hasImage)
			return;
		float centerX = getContentWidth();
		float centerY = getHeight();
		float scale = 1.05F;
		userMatrix.postScale(scale, scale, centerX / 2.0F, centerY / 2.0F);
		computeDrawMatrix();
		imageView.setImageMatrix(this.imageMatrix);
		itemLayout.setMatrix(this.imageMatrix);
		refitImage();
	}

	public final void pan(float x, float y) {
		translateUserMatrix(x, y);
		computeDrawMatrix();
		imageView.setImageMatrix(this.imageMatrix);
		itemLayout.setMatrix(this.imageMatrix);
	}
	
	/**
	 * extraWidth must be set before fitting because it feeds getContentWidth.
	 */
	public final void setImage(Bitmap bitmap, int extraWidth) {
		this.extraWidth = extraWidth;
		imageView.setImageBitmap(bitmap);
		fitImageToView();
	}

	public final void setImageUri(Uri path) {
		imageView.setImageURI(path);
		fitImageToView();
	}
	
	public final void setTapListener(PointHitTester tapListener) {
		this.tapListener = tapListener;
	}
	public final void setTransformListener(ItemTapListener transformListener) {
		this.transformListener = transformListener;
	}

	public boolean onTouch(View v, MotionEvent event) {
		return touchListener.onTouch(v, event);
	}

	/**
	 * Converts a point in the parent's coordinates into image pixels in place: it subtracts this
	 * view's offset, then applies the inverse draw matrix.
	 */
	public final void mapToImage(float[] point) {
		point[0] -= getLeft();
		point[1] -= getTop();
		inverseMatrix.mapPoints(point);
	}
	
	/**
	 * 0.952381 is about 1/1.05, so one zoomOut undoes one zoomIn step. If the result would fall
	 * below scale 1, userMatrix becomes plain scale 1, which also clears any pan.
	 */
	public final void zoomOut() {
		float removeYAxis = 0.0F;
		if (!hasImage)
			return;
		float centerWidth = getContentWidth();
		float centerHeight = getHeight();
		float scale = 0.952381F;
		Matrix newMatrix = new Matrix(userMatrix);
		newMatrix.postScale(scale, scale, centerWidth / 2.0F, centerHeight / 2.0F);
		float newScale = getMatrixValue(newMatrix, 0);
		if (newScale < 1.0F)
			userMatrix.setScale(1.0F, 1.0F, centerWidth / 2.0F, centerHeight / 2.0F);
		else
			userMatrix.postScale(scale, scale, centerWidth / 2.0F, centerHeight / 2.0F);
		computeDrawMatrix();
		imageView.setImageMatrix(this.imageMatrix);
		itemLayout.setMatrix(this.imageMatrix);
		if (hasImage) {
			// keep the image centered or against the view edges after shrinking
			Matrix matrix = computeDrawMatrix();
			float[] min = { 0.0F, 0.0F };
			float[] max = { imageWidth, imageHeight };
			matrix.mapPoints(min);
			matrix.mapPoints(max);
			float removeX;
			// Per axis, an image smaller than the view is centered; otherwise a gap at the start
			// or end edge is closed. E.g. height 300 in an 800 view with its top at 100 gives
			// removeYAxis = 250 - 100 = 150.
			float imgHeight = max[1] - min[1];
			float imgWidth = max[0] - min[0];
			int viewHeight = getHeight();
			if (imgHeight < viewHeight) {
				removeYAxis = (viewHeight - imgHeight) / 2.0F - min[1];
			} else if (min[1] > 0.0F) {
				removeYAxis = -min[1];
			} else if (max[1] < viewHeight) {
				removeYAxis = getHeight() - max[1];
			}
			int viewWidth = getContentWidth();
			if (imgWidth < viewWidth) {
				removeX = (viewWidth - imgWidth) / 2.0F - min[0];
			} else if (min[0] > 0.0F) {
				removeX = -min[0];
			} else if (max[0] < viewWidth) {
				removeX = viewWidth - max[0];
			} else {
				removeX = 0;
			}
			translateUserMatrix(removeX, removeYAxis);
			computeDrawMatrix();
			imageView.setImageMatrix(this.imageMatrix);
			itemLayout.setMatrix(this.imageMatrix);
		}
		refitImage();
	}

	protected final float getCurrentScale() {
		return getMatrixValue(userMatrix, 0);
	}

	public final Drawable getImageDrawable() {
		return imageView.getDrawable();
	}
	
	public final void showZoomControls() {
		if (zoomControls != null) {
			if (zoomControls.getVisibility() == View.GONE) {
				zoomControls.show();
				zoomControls.requestFocus();
			}
			scheduleHideControls();
		}
	}

	public final ItemLayout getItemLayout() {
		return itemLayout;
	}

	/**
	 * Builds a screen rectangle from the ImageView's global visible rect and the user translation;
	 * both width and height use the base X scale times the user scale.
	 */
	public final Rect getImageRect() {
		Rect rect = new Rect();
		Rect trueRect = new Rect();
		imageView.getGlobalVisibleRect(trueRect);
		float width = getMatrixValue(baseMatrix, 0) * imageWidth;
		float height = getMatrixValue(baseMatrix, 0) * imageHeight;
		int left = trueRect.left + (int)getTranslateX();
		int top = trueRect.top + (int) getTranslateY();
		int right = trueRect.left + (int)getTranslateX() + (int)(width * getCurrentScale());
		int bottom = trueRect.top + (int)getTranslateY() + (int)(height * getCurrentScale());
		rect.set(left, top, right, bottom);
		return rect;
	}

	/**
	 * Returns the user X scale, which equals the Y scale because user zoom is uniform.
	 */
	public float getScaleY() {
		return getMatrixValue(userMatrix, 0);
	}
	
	/**
	 * Any exception from the service lookup or from the hide call is swallowed.
	 */
	public final void hideKeyboard() {
		try {
			((InputMethodManager)getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	/**
	 * Stores the size first because fitImageToView derives maxScale from it; after one successful
	 * fit, later layouts do not refit.
	 */
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		layoutWidth = right - left;
		layoutHeight = bottom - top;
		if (!initialized) {
			fitImageToView();
		}
		super.onLayout(changed, left, top, right, bottom);
	}

}
