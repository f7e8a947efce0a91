/*
 * Turns touch events on an ItemImageBrowserLayout into taps, drags and image flips. A press
 * records the point. Moving more than 15 px turns the press into a drag, which pans the layout by
 * each step's delta. A release either leaves a tap alone, slides the next or previous image in
 * with timed TranslateAnimations, or brings the current image back into bounds. touchState carries
 * the gesture across events: 0 is idle, 1 is pressed and 2 is dragging.
 */
package com.elrefen.android.gui;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class BrowserTouchListener implements View.OnTouchListener {
	
	final ItemImageBrowserLayout layout;
	int touchState;
	/**
	 * Anchor point: the press location at first, then the last move location once dragging.
	 */
	float downX;
	float downY;
	
	BrowserTouchListener(ItemImageBrowserLayout browserlayout) {
		layout = browserlayout;
		touchState = 0;
	}
	public final boolean onTouch(View view, MotionEvent motionevent) {
		// While loading or animating, every event is consumed and ignored, so touchState keeps its
		// value.
		if (layout.loading)
			return true;
		if (layout.animating) {
			return true;
		}
		switch (motionevent.getAction()) {
		case 1:
			// drawn stays true unless a flip started or the neighbour image has no drawable; it
			// decides between keepInBounds and resetImagePosition at the end.
			boolean drawn = true;
			switch (touchState) {
			// Released before passing the slop, so this is a tap; an item under the press point
			// ends handling here.
			case 1:
				if (layout.gestureDetector != null && layout.itemLayout.findItemAt(downX, downY) != null) {
					break;
				}
				if (layout.scaleHelper != null) {
					layout.getLeft();
					layout.getTop();
				}
				break;
			case 2:
				drawn = true;
				float translateX = motionevent.getX() - downX;
				float translateY = motionevent.getY() - downY;
				float scale = layout.imageHeight * layout.getMatrixScale(layout.displayMatrix);
				// Vertical motion is dropped when the scaled image height fits inside viewHeight,
				// so only horizontal panning happens then.
				if (scale <= layout.viewHeight) {
					translateY = 0;
				}
				layout.translate(translateX, translateY);
				// dragged far enough to the left: slide in the next image
				if (layout.nextImage.getVisibility() != View.GONE) {
					if (layout.nextImage.getDrawable() == null) {
						drawn = false;
					} else {
						float moveAt = (layout.getWidth() - layout.nextImage.getDrawable().getIntrinsicWidth() * layout.getMatrixScale(layout.nextOffsetMatrix)) / 2.0F;
						float left = layout.getMatrixTranslateX(layout.nextImageMatrix) - moveAt;
						// Flip threshold: the next image's left edge, measured from its centered
						// position, must be less than 9/10 of the view width, e.g. 432 for a width
						// of 480.
						if (left < 9 * layout.getWidth() / 10) {
							layout.itemLayout.removeAllViews();
							Animation a;
							float baseLeft = layout.getMatrixTranslateX(layout.nextBaseMatrix);
							// 750 / getWidth() is integer division: a width of 480 gives a factor
							// of 1 and a duration of 480 - |baseLeft| ms, and widths above 750
							// give a factor of 0.
							float time2 = (layout.getWidth() - Math.abs(baseLeft))
									* (750 / layout.getWidth());
							if (time2 < 0) {
								time2 = 100;
							}
							Log.d("", "el tiempo= " + layout.getWidth() + " " + baseLeft
									+ " ---->" + time2);
							float height = layout.getMatrixTranslateY(layout.nextImageMatrix);
							float scaleX = layout.getMatrixScale(layout.nextImageMatrix);
							// Index 4 of the matrix is its Y scale, so the next image keeps
							// separate X and Y scales.
							float scaleY = layout.getMatrixValue(layout.nextImageMatrix, 4);
							// setScale replaces the whole matrix, so the image matrix ends as a
							// pure scale and the animation below supplies all translation.
							layout.nextImageMatrix.setTranslate(0.0F, 0.0F);
							layout.nextImageMatrix.setScale(scaleX, scaleY);
							layout.nextImage.setImageMatrix(layout.nextImageMatrix);
							Matrix m = new Matrix();
							ItemImageBrowserLayout.normalizeScale(m);
							layout.nextMask.setImageMatrix(m);
							if (layout.nextMask.getDrawable() != null) {
								// Slides the next image from where the drag left it to its
								// centered x at an unchanged y; the layout receives this
								// animation's callbacks.
								a = new TranslateAnimation(left + moveAt, moveAt, height, height);
								a.setStartTime(SystemClock.elapsedRealtime());
								a.setAnimationListener(layout);
								a.setDuration((long) time2);
								layout.nextImage.startAnimation(a);
								// The mask starts one and a half view widths right of the base
								// matrix x, shifted by half its own width, and ends centered; its
								// top is 17 px below the centered position.
								float left2 = layout.getMatrixTranslateX(layout.nextBaseMatrix) + 3
										* layout.getWidth() / 2
										- layout.nextMask.getDrawable().getIntrinsicWidth() / 2
										+ 1.0F;
								float right = layout.getWidth() / 2
										- layout.nextMask.getDrawable().getIntrinsicWidth() / 2
										+ 1.0F;
								float top = layout.getMatrixTranslateY(layout.nextBaseMatrix)
										+ layout.getViewableHeight() / 2
										- layout.nextMask.getDrawable().getIntrinsicHeight() / 2
										+ 17.0F;
								a = new TranslateAnimation(left2, right, top, top);
								a.setStartTime(SystemClock.elapsedRealtime());
								a.setDuration((long) time2);
								layout.nextMask.startAnimation(a);
							}
							if (layout.currentImage.getDrawable() != null) {
								float width = layout.getMatrixScale(layout.displayMatrix)
										* layout.currentImage.getDrawable().getIntrinsicWidth();
								// Pushes the current image left by its scaled width plus the pan
								// and twice the fit offset, so it leaves as the next image
								// arrives.
								Animation panel = new TranslateAnimation(left - width
										- layout.getTranslateX()
										- layout.getMatrixTranslateX(layout.fitMatrix) * 2.0F,
										-width - layout.getTranslateX()
												- layout.getMatrixTranslateX(layout.fitMatrix)
												* 2.0F - 5.0F, 0.0F, 0.0F);
								panel.setStartTime(SystemClock.elapsedRealtime());
								panel.setDuration((long) time2);
								layout.currentImage.startAnimation(panel);
								// Records the direction of the flip in progress.
								layout.goingNext = true;
								layout.goingPrevious = false;
							}
							drawn = false;
						}
					}
				}
				// dragged far enough to the right: slide in the previous image
				if (drawn) {
					if (layout.prevImage.getVisibility() != View.GONE) {
						if (layout.prevImage.getDrawable() != null) {
							float moveAt = (layout.getWidth() - layout.prevImage
									.getDrawable().getIntrinsicWidth()
									* layout.getMatrixScale(layout.prevOffsetMatrix)) / 2.0F;
							float left = layout.getMatrixTranslateX(layout.prevImageMatrix) - moveAt;
							// Mirror threshold: the previous image's left must be greater than
							// minus 9/10 of the width, e.g. -432 for a width of 480.
							if (left > -(9 * layout.getWidth() / 10)) {
								layout.itemLayout.removeAllViews();
								Animation a;
								float baseLeft = layout.getMatrixTranslateX(layout.prevBaseMatrix);
								float time2 = (layout.getWidth() - Math.abs(baseLeft))
										* (750 / layout.getWidth());
								if (time2 < 0) {
									time2 = 100;
								}
								float height = layout.getMatrixTranslateY(layout.prevImageMatrix);
								float prevScale = layout.getMatrixScale(layout.prevImageMatrix);
								layout.prevImageMatrix.setTranslate(0.0F, 0.0F);
								// Unlike the next image, the previous image gets its X scale on
								// both axes.
								layout.prevImageMatrix.setScale(prevScale, prevScale);
								layout.prevImage.setImageMatrix(layout.prevImageMatrix);
								Matrix m = new Matrix();
								ItemImageBrowserLayout.normalizeScale(m);
								layout.prevMask.setImageMatrix(m);
								if (layout.prevImage.getDrawable() != null) {
									// Start x is the base matrix x minus half the view width and
									// minus half the scaled image width.
									float width = layout
											.getMatrixTranslateX(layout.prevBaseMatrix)
											- layout.getWidth()
											/ 2
											- prevScale
											* layout.prevImage.getDrawable().getIntrinsicWidth()
											/ 2.0F;
									a = new TranslateAnimation(width, moveAt, height, height);
									a.setStartTime(SystemClock.elapsedRealtime());
									a.setAnimationListener(layout);
									a.setDuration((long) time2);
									layout.prevImage.startAnimation(a);
									// The mask starts left of the view by half the width from the
									// base x and ends centered, with the same 17 px vertical
									// offset.
									float left2 = layout.getMatrixTranslateX(layout.prevBaseMatrix)
											- layout.getWidth()
											/ 2
											- layout.prevMask.getDrawable().getIntrinsicWidth()
											/ 2 + 1.0F;
									float position = layout.getWidth() / 2
											- layout.prevMask.getDrawable().getIntrinsicWidth() / 2
											+ 1.0F;
									float width2 = layout.getMatrixTranslateY(layout.prevBaseMatrix)
											+ layout.getViewableHeight() / 2
											- layout.prevMask.getDrawable().getIntrinsicHeight() / 2
											+ 17.0F;
									a = new TranslateAnimation(left2, position, width2, width2);
									a.setStartTime(SystemClock.elapsedRealtime());
									a.setDuration((long) time2);
									layout.prevMask.startAnimation(a);
								}
								if (layout.currentImage.getDrawable() != null) {
									float position = layout.getMatrixScale(layout.displayMatrix)
											* layout.currentImage.getDrawable().getIntrinsicWidth();
									// Pushes the current image right by its scaled width plus
									// twice the fit offset, less the pan.
									Animation panel = new TranslateAnimation(left + position
											- layout.getTranslateX()
											+ layout.getMatrixTranslateX(layout.fitMatrix) * 2.0F,
											position - layout.getTranslateX()
													+ layout.getMatrixTranslateX(layout.fitMatrix)
													* 2.0F, 0.0F, 0.0F);
									panel.setStartTime(SystemClock.elapsedRealtime());
									panel.setDuration((long) time2);
									layout.currentImage.startAnimation(panel);
									layout.goingNext = false;
									layout.goingPrevious = true;
								}
								drawn = false;
							}
						}
					}
				}
				// A drag with no flip is clamped by keepInBounds; a flip or a missing neighbour
				// drawable resets the image position instead.
				if (drawn) {
					layout.keepInBounds();
				} else {
					layout.resetImagePosition();
				}
				break;
			default:
				break;
			}
			// Every release, whether tap or drag, shows the zoom controls and returns to idle.
			layout.showZoomControls();
			touchState = 0;
			return true;
		// Press: hide the soft keyboard and anchor the gesture at the touch point.
		case 0:
			layout.hideKeyboard();
			touchState = 1;
			downX = motionevent.getX();
			downY = motionevent.getY();
			return true;
		case 2:
			float x = motionevent.getX();
			float y = motionevent.getY();
			// A press becomes a drag once either axis moves more than 15 px from the anchor;
			// smaller jitter keeps it a tap.
			if (touchState == 1
					&& (Math.abs(x - downX) > 15F || Math.abs(y - downY) > 15F)) {
				touchState = 2;
			}
			if (touchState == 2) {
				float translateX = x - downX;
				float translateY = y - downY;
				float scale = layout.imageHeight * layout.getMatrixScale(layout.displayMatrix);
				if (scale <= layout.viewHeight) {
					translateY = 0;
				}
				layout.translate(translateX, translateY);
				// Moving the anchor makes each translate apply only the delta since the last
				// event, so the release step applies only the final increment.
				downX = x;
				downY = y;
				touchState = 2;
				return true;
			}
			return true;
		}
		// Any other action value is not consumed and leaves touchState unchanged.
		return false;
	}
}
