/*
 * Shows one album photo at a time, fitted to the view and zoomed and panned through matrices, with
 * neighbour thumbnails and loading masks placed beside it. The current photo draws with fitMatrix
 * followed by userMatrix. Each neighbour draws with its offset matrix followed by a base matrix
 * that receives every pan given to userMatrix, so all three move together. zoomIn, zoomOut,
 * translate and keepInBounds change userMatrix and push the results to the views and itemLayout.
 * When a transition animation ends, onAnimationEnd steps the index, reloads the photos, may
 * request more from the service, refits and notifies the listener.
 */
package com.elrefen.android.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

import com.elrefen.android.client.IHomeService;
import com.elrefen.android.client.R;
import com.elrefen.android.client.data.Photo;
import com.elrefen.android.client.data.PhotoAlbum;

public class ItemImageBrowserLayout extends RelativeLayout implements View.OnTouchListener, Animation.AnimationListener {

	/**
	 * One FILL_PARENT params object shared by every photo, mask and itemLayout view.
	 */
	private RelativeLayout.LayoutParams layoutParams;
	ItemLayout itemLayout;
	ImageView currentImage;
	/**
	 * Thumbnail of the following photo, placed to the right of the viewport and shown only when
	 * that photo is loaded.
	 */
	ImageView nextImage;
	/**
	 * Loading mask drawn over the next slot; its matrix keeps only translation, via
	 * normalizeScale.
	 */
	ImageView nextMask;
	ImageView prevMask;
	protected TagTapListener gestureDetector;
	ImageView prevImage;
	ZoomControls zoomControls;
	/**
	 * Posted by scheduleHideZoom with a 1500 ms delay.
	 */
	Runnable hideZoomRunnable;
	/**
	 * Set from the bounds passed to onLayout and used when computing maxScale.
	 */
	protected int viewWidth;
	protected int viewHeight;
	/**
	 * Becomes true once fitImageToView finds a drawable in currentImage; zoom, bounds clamping and
	 * updateIfLoaded do nothing before that.
	 */
	protected boolean hasImage;
	protected int imageWidth;
	protected int imageHeight;
    protected ImageTapListener scaleHelper;
    
    /**
     * Scratch buffer reused by getMatrixValue, so no array is allocated on each read.
     */
    private float[] matrixValues = new float[9];
    
    /**
     * fitMatrix followed by userMatrix, rebuilt only by updateDisplayMatrix, which refreshes
     * inverseMatrix at the same time.
     */
    protected Matrix displayMatrix = new Matrix();
    protected Matrix inverseMatrix = new Matrix();
    /**
     * Scales the photo down to fit the viewable area, never up, and centres it there.
     */
    protected Matrix fitMatrix = new Matrix();
    /**
     * The user's zoom and pan, applied in view coordinates after fitMatrix; its MSCALE_X is the
     * zoom checked against maxScale and 1.
     */
    protected Matrix userMatrix = new Matrix();
    /**
     * nextOffsetMatrix followed by nextBaseMatrix; this is the matrix set on nextImage.
     */
    protected Matrix nextImageMatrix = new Matrix();
    protected Matrix nextOffsetMatrix = new Matrix();
    /**
     * Receives each pan applied to userMatrix but never its scale, so the neighbour slides with
     * the current photo.
     */
    protected Matrix nextBaseMatrix = new Matrix();
    protected Matrix prevImageMatrix = new Matrix();
    protected Matrix prevOffsetMatrix = new Matrix();
    protected Matrix prevBaseMatrix = new Matrix();
    
    /**
     * False until a fit succeeds with a measured width; onLayout refits only while it is false.
     */
    private boolean laidOut = false;
    /**
     * Starts at -1, and onAnimationEnd moves it by one for each direction flag that is set.
     */
    private int currentIndex = -1;
    /**
     * Upper limit for the user zoom, set by fitImageToView.
     */
    private float maxScale;
    
    /**
     * Placement of the next mask relative to nextBaseMatrix, computed by computeNextOffset.
     */
    protected Matrix nextMaskMatrix = new Matrix();
    private Matrix prevMaskMatrix = new Matrix();
    
    /**
     * Pixels at the bottom that are excluded from the viewable height.
     */
    private int bottomOffset;

    //used to load next pages
    private IHomeService photoService;
    /**
     * Id passed to photoService when more album photos are requested.
     */
    private long photoServiceId;
    private ItemDataListener changeListener;
    
    /**
     * onAnimationEnd clears animating and keeps loading true while it rebuilds; goingNext and
     * goingPrevious choose the index step.
     */
    boolean animating;
    boolean loading;
    boolean goingNext;
    boolean goingPrevious;

	/**
	 * Runs hideZoomRunnable for scheduleHideZoom.
	 */
	protected final Handler handler = new BrowserLayoutHandler(this);
	
	public ItemImageBrowserLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
		initViews();
		
	}
	
	public ItemImageBrowserLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews();
		
	}
	
	/**
	 * Creates the five image views, itemLayout and the zoom controls, with every photo view
	 * drawing through an explicit image matrix.
	 */
	@SuppressWarnings("deprecation")
	private void initViews() {
		currentImage = new ImageView(getContext());
		nextImage = new ImageView(getContext());
		nextMask = new ImageView(getContext());
		
		// Both masks start hidden; onAnimationEnd shows each one together with its neighbour
		// thumbnail.
		nextMask.setImageResource(R.drawable.photopageloadingmask);
		nextMask.setVisibility(View.GONE);
		
		prevImage = new ImageView(getContext());
		prevMask = new ImageView(getContext());
		
		prevMask.setImageResource(R.drawable.photopageloadingmask);
		prevMask.setVisibility(View.GONE);
		
		itemLayout = new ItemLayout(getContext());
		
		layoutParams = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        currentImage.setLayoutParams(layoutParams);
       
        // MATRIX makes the view draw with whatever setImageMatrix supplies, which all the zoom and
        // pan code relies on.
        currentImage.setScaleType(ImageView.ScaleType.MATRIX);
        
        itemLayout.setLayoutParams(layoutParams);
        
        nextMask.setLayoutParams(layoutParams);
        
        nextMask.setScaleType(ImageView.ScaleType.MATRIX);
        nextImage.setLayoutParams(layoutParams);
        nextImage.setScaleType(ImageView.ScaleType.MATRIX);
        
        prevMask.setLayoutParams(layoutParams);
        
        prevMask.setScaleType(ImageView.ScaleType.MATRIX);
        prevImage.setLayoutParams(layoutParams);
        prevImage.setScaleType(ImageView.ScaleType.MATRIX);
        
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.wave_scale);
        // Each child of itemLayout starts its wave_scale animation half an animation duration
        // after the previous child.
        LayoutAnimationController lac = new LayoutAnimationController(anim, 0.5f);
        itemLayout.setLayoutAnimation(lac);
        
        RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // The zoom controls sit centred at the bottom at their wrap-content size.
        editParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        editParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		if(zoomControls == null) {
			zoomControls = new ZoomControls(getContext());
			zoomControls.setVisibility(View.GONE);
			zoomControls.setZoomSpeed(0);
			
		    // The runnable is kept in a field so scheduleHideZoom can remove a pending post of the
		    // same object.
		    hideZoomRunnable = new HideControlsTask(this);
		    
		    zoomControls.setOnZoomInClickListener(new ZoomInClickListener(this));
		    zoomControls.setOnZoomOutClickListener(new ZoomOutClickListener(this));
		}
		
		ZoomControls temp = zoomControls;
		
		//the order is crucial
		addView(currentImage);
		addView(nextImage);
		// Children draw in the order they were added, so each mask is added after its thumbnail to
		// draw over it.
		addView(nextMask);
		addView(prevImage);
		addView(prevMask);
		addView(itemLayout);
		// Added last so the controls draw above the photos and itemLayout.
		addView(zoomControls, editParams);
        
        // Touches on the layout go to onTouch, which forwards them to touchListener.
        setOnTouchListener(this);
        	        
	}

	/**
	 * Rebuilds fitMatrix from the photo's intrinsic size and the view size, then recomputes
	 * displayMatrix and the neighbour matrices, applies them all and sets maxScale. userMatrix is
	 * left as is, so the zoom and pan survive a refit.
	 */
	private void fitImageToView() {
    	Drawable d = currentImage.getDrawable();
        hasImage = (d != null);

        if (hasImage) {
        	// not measured yet: fitting is retried on the next layout
        	if (getWidth() <= 0){
        		laidOut=false;
        	}
        	else {
        	    imageWidth = d.getIntrinsicWidth();
        	    imageHeight = d.getIntrinsicHeight();
        	    
        	    int thisWidth = getWidth();
        	    int thisHeight = getViewableHeight();
        	    float scaleX = 1;
        	    float scaleY = 1;
        	    float scale = 1;
    
        	    fitMatrix.reset();
    
        	    // Example: a view 480 wide with viewable height 800 and a 960x640 photo give
        	    // scaleX 0.5 and scaleY min(1.25,1)=1, so scale is 0.5. The photo is drawn at
        	    // 480x320 and shifted down by (800-320)/2 = 240.
        	    scaleX = Math.min((float)thisWidth/imageWidth, 1);
        	    scaleY = Math.min((float)thisHeight/imageHeight, 1);
        	    scale = scaleX > scaleY ? scaleY : scaleX;
    
        	    fitMatrix.setScale(scale,scale);
        	    fitMatrix.postTranslate((thisWidth - scale * imageWidth)/2, (thisHeight  - scale * imageHeight)/2);
    
        	    updateDisplayMatrix();
        	    
        	    // Neighbour offsets depend on the display scale, so they are computed after
        	    // displayMatrix; neighbours that are GONE are skipped.
        	    if(nextImage.getVisibility()!=View.GONE) {
        	    	computeNextOffset();
        	    	updateNextImageMatrix();
        	    }
        	    
        	    if(prevImage.getVisibility()!=View.GONE) {
            	    computePrevOffset();
            	    updatePrevImageMatrix();
        	    }
        	    
        	    // Set the matrix to the imageView
        	    currentImage.setImageMatrix(displayMatrix);
        	    if(nextImage.getVisibility()!=View.GONE) {
        	    	nextImage.setImageMatrix(nextImageMatrix);
        	    	// The mask takes the neighbour's pan plus its own placement, with scale reset
        	    	// to 1 so it stays at its intrinsic size.
        	    	Matrix temp = new Matrix();
        	    	temp.set(nextBaseMatrix);
        	    	temp.postConcat(nextMaskMatrix);
        	    	normalizeScale(temp);
        	    	nextMask.setImageMatrix(temp);
        	    }
        	    
        	    if(prevImage.getVisibility()!=View.GONE) {
        	    	prevImage.setImageMatrix(prevImageMatrix);
        	    	Matrix temp = new Matrix();
        	    	temp.set(prevBaseMatrix);
        	    	temp.postConcat(prevMaskMatrix);
        	    	normalizeScale(temp);
        	    	prevMask.setImageMatrix(temp);
        	    }
        	    
        	    itemLayout.setMatrix(displayMatrix);
        	    maxScale = 1;
        	    if(hasImage) {
        	    	// Allows up to four times the larger photo-to-view ratio; for example, 960x640
        	    	// in a 480x800 view gives 4 * max(2, 0.8) = 8.
        	    	maxScale = 4 * Math.max((float)imageWidth/viewWidth, (float)imageHeight/viewHeight);
        	    }
        	    
        	    laidOut=true;
        	}
        }
	}
	
	/**
	 * Height left for the photo after bottomOffset; all vertical centring uses it.
	 */
	final int getViewableHeight() {
		return getHeight() - bottomOffset;
	}
	    
	/**
	 * Builds nextOffsetMatrix, which scales the thumbnail to 147 px wide and places it right of
	 * the viewport, and nextMaskMatrix. If either photo has no drawable it returns early and
	 * leaves both unchanged.
	 */
	private void computeNextOffset() {
		int thisWidth = getWidth();
		int thisHeight = getViewableHeight();
		if(nextImage.getDrawable()==null) {
			return;
		}
		
		if(currentImage.getDrawable()==null) {
			return;
		}
		
		nextOffsetMatrix.reset();
		
		float thumbnailWidth = 147;
	    float scaleThumb = thumbnailWidth/nextImage.getDrawable().getIntrinsicWidth();
	    // For example, a thumbnail 100 px wide gets a scale of 1.47.
	    nextOffsetMatrix.setScale(scaleThumb,scaleThumb);
	    
		float width = currentImage.getDrawable().getIntrinsicWidth() * getMatrixValue(displayMatrix, Matrix.MSCALE_X);
		// The displayed width counts as at least the view width.
		if (width < getWidth())
			width = getWidth();
		
		float maskMargin = 1;
		float maskY = 17;
		// Mask x is half the displayed width plus the view width, minus half the mask width, plus
		// 1. Mask y centres it in the viewable height and then moves it 17 px down. The mask sizes
		// are divided as ints.
		nextMaskMatrix.setTranslate(width/2 + getWidth() - nextMask.getDrawable().getIntrinsicWidth()/2 + maskMargin, getViewableHeight()/2 - nextMask.getDrawable().getIntrinsicHeight()/2 + maskY);
		
	    float imageWidth = this.imageWidth*getMatrixValue(displayMatrix, Matrix.MSCALE_X);
	    float imageHeight = this.imageHeight*getMatrixValue(displayMatrix, Matrix.MSCALE_X);
	    if (imageWidth < getWidth())
			imageWidth = getWidth();
	    float offsetX = (thisWidth - (nextImage.getDrawable().getIntrinsicWidth() * getMatrixValue(nextOffsetMatrix, Matrix.MSCALE_X)))/2;
	    Log.d("BROWSER","offset ---------> " + getMatrixValue(nextBaseMatrix, Matrix.MTRANS_X));
	    // Example: a view 480 wide, the photo shown 480 wide and a 147 px thumbnail give offsetX =
	    // (480-147)/2 = 166.5. So x = 480 + 0 + 166.5 = 646.5, which centres the thumbnail in a
	    // view-width slot just right of the viewport.
	    nextOffsetMatrix.postTranslate(imageWidth + (thisWidth - imageWidth)/2 + offsetX, (thisHeight-(nextImage.getDrawable().getIntrinsicHeight() * getMatrixValue(nextOffsetMatrix, Matrix.MSCALE_X)))/2);
	}
	
	/**
	 * Builds prevOffsetMatrix and prevMaskMatrix for the left neighbour; if either photo has no
	 * drawable it returns early and leaves both unchanged.
	 */
	private void computePrevOffset() {
		int thisWidth = getWidth();
		int thisHeight = getViewableHeight();
		if(prevImage.getDrawable()==null) {
			return;
		}
		
		if(currentImage.getDrawable()==null) {
			return;
		}
		
		prevOffsetMatrix.reset();
		
		float thumbnailWidth = 157;
	    float scaleThumb = thumbnailWidth/prevImage.getDrawable().getIntrinsicWidth();
	    prevOffsetMatrix.setScale(scaleThumb,scaleThumb);
	    
		float width = currentImage.getDrawable().getIntrinsicWidth() * getMatrixValue(displayMatrix, Matrix.MSCALE_X);
		if (width < getWidth())
			width = getWidth();
		
		float maskMargin = 1;
		float maskY = 17;
		// Mask x is minus half the displayed width, minus half the mask width, plus 1; for
		// example, 480 and a 60 px mask give -269.
		prevMaskMatrix.setTranslate(-width/2 - prevMask.getDrawable().getIntrinsicWidth()/2 + maskMargin, getViewableHeight()/2 - prevMask.getDrawable().getIntrinsicHeight()/2 + maskY);
		
	    float imageWidth = this.imageWidth*getMatrixValue(displayMatrix, Matrix.MSCALE_X);
	    float imageHeight = this.imageHeight*getMatrixValue(displayMatrix, Matrix.MSCALE_X);
	    if (imageWidth < getWidth())
			imageWidth = getWidth();
	    float prevWidth = prevImage.getDrawable().getIntrinsicWidth();
	    float offsetX = -(prevWidth * getMatrixValue(prevOffsetMatrix, Matrix.MSCALE_X))/2;
	    prevOffsetMatrix.setTranslate(-width/2 - prevImage.getDrawable().getIntrinsicWidth()*getMatrixValue(prevImageMatrix, Matrix.MSCALE_X)/2, (thisHeight - (prevImage.getDrawable().getIntrinsicHeight()*getMatrixValue(prevImageMatrix, Matrix.MSCALE_X)))/2);
	}

	/**
	 * Refits only after a photo has been seen; zoom steps call it to refresh the neighbour and
	 * mask placement.
	 */
	private void updateIfLoaded() {
		if(hasImage)
			fitImageToView();
	}
	
	/**
	 * Reads MSCALE_X, which equals the zoom because these matrices hold only uniform scale and
	 * translation.
	 */
	protected final float getMatrixScale(Matrix m) {
	    return getMatrixValue(m, Matrix.MSCALE_X);
	}

	private float getTranslateY() {
		return getMatrixValue(userMatrix, Matrix.MTRANS_Y);
	}
	
	protected final float getTranslateX() {
		return getMatrixValue(userMatrix, Matrix.MTRANS_X);
	}
	
	/**
	 * Copies all nine values into the shared matrixValues buffer and returns the entry at the
	 * given Matrix index constant.
	 */
	protected final float getMatrixValue(Matrix m, int valI) {
	    m.getValues(matrixValues);
	    return matrixValues[valI];
	}

	/**
	 * Must run after any change to fitMatrix or userMatrix and before displayMatrix is read or
	 * applied.
	 */
	private Matrix updateDisplayMatrix() {
	    displayMatrix.set(fitMatrix);
	    displayMatrix.postConcat(userMatrix);
	    displayMatrix.invert(inverseMatrix);
	    return displayMatrix;
	}

	/**
	 * The offset comes first and the shared pan second, so the thumbnail's own scale is never
	 * applied to the pan.
	 */
	private void updateNextImageMatrix() {
		nextImageMatrix.set(nextOffsetMatrix);
		nextImageMatrix.postConcat(nextBaseMatrix);
	}
	
	private void updatePrevImageMatrix() {
		prevImageMatrix.set(prevOffsetMatrix);
		prevImageMatrix.postConcat(prevBaseMatrix);
	}
	
	/**
	 * Removing the pending post first means each call restarts the 1500 ms delay instead of
	 * queuing another run.
	 */
	final void scheduleHideZoom() {
		handler.removeCallbacks(hideZoomRunnable);
        handler.postDelayed(hideZoomRunnable, 1500);
	}

	/**
	 * Scales userMatrix by 1.05 about the user translation plus half the displayed photo size,
	 * then shifts it up by (rate-1)/4 of the displayed width. For example, a photo shown 480 wide
	 * moves up 6 px. It does nothing at or above maxScale or when there is no photo.
	 */
	public final void zoomIn() {
		if(getMatrixValue(userMatrix, Matrix.MSCALE_X) >= maxScale || !hasImage)
			return;
		
		float tempWidth = imageWidth*getMatrixValue(displayMatrix, Matrix.MSCALE_X);
	    float tempHeight = imageHeight*getMatrixValue(displayMatrix, Matrix.MSCALE_X);
	    
	    float rate = 1.05f;
	    
	    userMatrix.postScale(rate,
	    		rate,
    		getTranslateX() + tempWidth/2f,
    		tempHeight/2f + getTranslateY());
	    Log.d("adf","rate = " + rate);
	    userMatrix.postTranslate(0, -tempWidth * (rate-1) / 4.0f);
	    
	    updateDisplayMatrix();
	    
	    currentImage.setImageMatrix(displayMatrix);
	    itemLayout.setMatrix(displayMatrix);
	    
	    // The refit rebuilds the neighbour and mask matrices from the new display scale and
	    // recomputes maxScale.
	    updateIfLoaded();
	}
	
	/**
	 * Uses 0.952381, close to 1/1.05, so one step roughly undoes a zoomIn step, and shifts down by
	 * the same formula. The width is measured at the current scale, so the shift need not match
	 * exactly.
	 */
	public final void zoomOut() {
		if(!hasImage)
			return;
		
		float tempWidth = imageWidth*getMatrixValue(displayMatrix, Matrix.MSCALE_X);
	    float tempHeight = imageHeight*getMatrixValue(displayMatrix, Matrix.MSCALE_X);
	    
	    Matrix tempMatrix = new Matrix(userMatrix);
	    // The step is first tried on a copy; for example, a user scale of 1.04 would drop to about
	    // 0.99, so nothing changes.
	    tempMatrix.postScale(0.952381f,0.952381f,getTranslateX() + tempWidth/2, getTranslateY() + tempHeight/2);
	    // zoom out only while the user scale would stay at or above 1
	    if(!(getMatrixValue(tempMatrix, Matrix.MSCALE_X) < 1)) {
	        userMatrix.postScale(0.952381f,0.952381f,getTranslateX() + tempWidth/2, tempHeight/2 + getTranslateY());
	        userMatrix.postTranslate(0,tempWidth*(1.05f-1)/4);
	    }
	    
	    updateDisplayMatrix();
		
	    currentImage.setImageMatrix(displayMatrix);
	    itemLayout.setMatrix(displayMatrix);
	    
	    updateIfLoaded();
	}
	
	//keeps it inside bounds when user interaction ends
	protected final void keepInBounds() {
		if(!hasImage)
			return;
		
		// Maps the photo's top-left and bottom-right corners through the display matrix to get its
		// box on screen.
		Matrix display = updateDisplayMatrix();
		float[] currentPoints = { 0, 0 };
		float[] currentPoints2 = { imageWidth, imageHeight };
		display.mapPoints(currentPoints);
		display.mapPoints(currentPoints2);
		float imageHeight = currentPoints2[1] - currentPoints[1];
		float imageWidth = currentPoints2[0] - currentPoints[0];
		float transX = 0;
		float transY = 0;
		
		
		int thisHeight = getViewableHeight();
		// On each axis, a photo smaller than the viewport is centred; otherwise a gap at the
		// leading edge is closed, or failing that a gap at the trailing edge. For example, a photo
		// 1000 tall with its top at 50 in an 800 viewport gives transY = -50.
		if(imageHeight < thisHeight) {
			transY = (thisHeight - imageHeight)/2 - currentPoints[1];//center y
		} else if(currentPoints[1] > 0) {
			transY = - currentPoints[1];
		} else if(currentPoints2[1] < thisHeight) {
			transY = getViewableHeight() - currentPoints2[1];
		}
		
		int thisWidth = getWidth();
		if(imageWidth < thisWidth) {
			transX = (thisWidth - imageWidth)/2 - currentPoints[0];//center x
		} else if(currentPoints[0] > 0) {
			transX = -currentPoints[0];
		} else if(currentPoints2[0] < thisWidth) {
			transX = thisWidth - currentPoints2[0];
		}
		
			// The same correction goes to both neighbour base matrices so they stay aligned with
			// the current photo.
			this.userMatrix.postTranslate(transX,transY);
			this.nextBaseMatrix.postTranslate(transX,transY);
			this.prevBaseMatrix.postTranslate(transX,transY);
		
		updateDisplayMatrix();
		if(nextImage.getVisibility()!=View.GONE) {
			computeNextOffset();
	    	updateNextImageMatrix();
		}
		
		if(prevImage.getVisibility()!=View.GONE) {
			computePrevOffset();
	    	updatePrevImageMatrix();
		}
		
	    // Set the matrix to the imageView
	    currentImage.setImageMatrix(displayMatrix);
	    if(nextImage.getVisibility()!=View.GONE) {
	    	nextImage.setImageMatrix(nextImageMatrix);
	    	Matrix temp = new Matrix();
	    	temp.set(nextBaseMatrix);
	    	temp.postConcat(nextMaskMatrix);
	    	normalizeScale(temp);
	    	nextMask.setImageMatrix(temp);
	    }
	    
	    if(prevImage.getVisibility()!=View.GONE) {
	    	prevImage.setImageMatrix(prevImageMatrix);
	    	Matrix temp = new Matrix();
	    	temp.set(prevBaseMatrix);
	    	temp.postConcat(prevMaskMatrix);
	    	normalizeScale(temp);
	    	prevMask.setImageMatrix(temp);
	    }
	    itemLayout.setMatrix(displayMatrix);
	}
	
	/**
	 * Sets only the two scale entries to 1 and keeps translation and skew, so a mask follows the
	 * pan but draws at its intrinsic size.
	 */
	static void normalizeScale(Matrix m) {
		float[] temp = new float[9];
		m.getValues(temp);
		temp[Matrix.MSCALE_X] = 1;
		temp[Matrix.MSCALE_Y] = 1;
		m.setValues(temp);
	}

	/**
	 * Pans the current photo and both neighbours by the same amount. Offsets are not recomputed
	 * because they depend only on the display scale and view size, and a pan changes neither.
	 */
	public final void translate(float dx, float dy) {
	    userMatrix.postTranslate(dx, dy);
	    
	    nextBaseMatrix.postTranslate(dx, dy);
	    
	    prevBaseMatrix.postTranslate(dx, dy);
	    
	    updateDisplayMatrix();
	    
	    if(nextImage.getVisibility()!=View.GONE) {
	    	updateNextImageMatrix();
	    }
	    
	    if(prevImage.getVisibility()!=View.GONE) {
	    	updatePrevImageMatrix();
	    }
	    
	    // Set the matrix to the imageView
	    currentImage.setImageMatrix(displayMatrix);
	    if(nextImage.getVisibility()!=View.GONE) {
	    	nextImage.setImageMatrix(nextImageMatrix);
	    	Matrix temp = new Matrix();
	    	temp.set(nextBaseMatrix);
	    	temp.postConcat(nextMaskMatrix);
	    	normalizeScale(temp);
	    	nextMask.setImageMatrix(temp);
	    }
	    
	    if(prevImage.getVisibility()!=View.GONE) {
	    	prevImage.setImageMatrix(prevImageMatrix);
	    	Matrix temp = new Matrix();
	    	temp.set(prevBaseMatrix);
	    	temp.postConcat(prevMaskMatrix);
	    	normalizeScale(temp);
	    	prevMask.setImageMatrix(temp);
	    }
	    
	    itemLayout.setMatrix(displayMatrix);
	}
	
	/**
	 * Any exception, such as a null manager from getSystemService, is swallowed.
	 */
	public void hideKeyboard() {
		try {
			InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		    inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
		} catch(Exception exc) {
			// ignored
		}
	}
	
	/**
	 * Shows and focuses the controls only when they are GONE, but reschedules the hide runnable on
	 * every call, so each call restarts the 1500 ms delay.
	 */
	public void showZoomControls() {
		if(zoomControls!=null) {
			if(zoomControls.getVisibility()==View.GONE) {
				zoomControls.show();
				zoomControls.requestFocus();
			}
			scheduleHideZoom();
		}
	}
	
	@Override
	public void onAnimationRepeat(Animation arg0) {
		
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		
	}

	// loads the new current photo and its neighbours once the transition animation ends
	@Override
	public void onAnimationEnd(Animation arg0) {
		animating = false;
		
		// All matrices are reset so the new photo starts unzoomed and the neighbours unpanned;
		// fitImageToView rebuilds them below.
		loading = true;
		displayMatrix.reset();
		userMatrix.reset();
		fitMatrix.reset();
		nextOffsetMatrix.reset();
		nextImageMatrix.reset();
		nextBaseMatrix.reset();
		prevOffsetMatrix.reset();
		prevImageMatrix.reset();
		prevBaseMatrix.reset();
		
		// If both flags are set, the two steps cancel and the index stays where it was.
		if(goingNext)
			currentIndex++;
		if(goingPrevious)
			currentIndex--;
		
		final int position = currentIndex;
		final PhotoAlbum images = imageBuffer;

		currentIndex = position;
		imageBuffer = images;
		
		// Falls back to the loading mask drawable when loadPhoto500 returns null.
		Bitmap img = images.loadPhoto500(position);
		if(img!=null)
			currentImage.setImageBitmap(img);
		else 
			currentImage.setImageResource(R.drawable.photopageloadingmask);
		
		//next
		if(position+1 < images.photos.size()) {
			// A loaded following photo shows its thumbnail and mask. At the end of a complete
			// album both are hidden. Otherwise both are hidden and another batch is requested.
			nextImage.setImageBitmap(images.loadPhoto100(position+1));
			nextImage.setVisibility(VISIBLE);
			nextMask.setVisibility(VISIBLE);
		} else if(images.getAlbumComplete()) {
			nextImage.setVisibility(GONE);
			nextMask.setVisibility(GONE);
		} else {
			nextImage.setVisibility(GONE);
			nextMask.setVisibility(GONE);
			
			// Passes the loaded count divided by 5, then 5; for example, 10 loaded photos send 2
			// and 5. A RemoteException is only logged.
			try {
				// request the next page of photos
				photoService.loadAlbumPhotos(photoServiceId, images.albumId, images.photos.size()/5, 5);
			}  catch (RemoteException e) {
				Log.e("","error: " + e);
			}
		}
		
		//prev
		if(position-1 >= 0) {
			// A previous thumbnail is shown for every position above 0.
			prevImage.setImageBitmap(images.loadPhoto100(position-1));
			prevImage.setVisibility(VISIBLE);
			prevMask.setVisibility(VISIBLE);
		} else {
			prevImage.setVisibility(GONE);
			prevMask.setVisibility(GONE);
		}
		
		// Visibility is set first because fitImageToView places only neighbours that are not GONE.
		fitImageToView();
	    loading = false;
	    // The listener is told after the refit, with the new photo and true.
	    if(changeListener!=null)
	    	changeListener.onItemChanged((Photo) images.photos.get(position), true);
	}
	
	protected final float getMatrixTranslateY(Matrix m) {
	    return getMatrixValue(m, Matrix.MTRANS_Y);
	}

	protected final float getMatrixTranslateX(Matrix m) {
	    return getMatrixValue(m, Matrix.MTRANS_X);
	}

	/**
	 * Drops the user's zoom and pan, with the neighbours' shared pan, and fits the photo again.
	 */
	final void resetImagePosition() {
		userMatrix.reset();
		nextBaseMatrix.reset();
		prevBaseMatrix.reset();
		fitImageToView();
	}

	/**
	 * Returns the vertical scale of the user zoom rather than the view's own scale property.
	 */
	@Override
	public float getScaleY() {
		return getMatrixValue(userMatrix, Matrix.MSCALE_Y);
	}
	
	/**
	 * Album read by onAnimationEnd; it is dereferenced there, so it must be non-null by then.
	 */
	private PhotoAlbum imageBuffer = null;

	/**
	 * Handles every touch passed to onTouch.
	 */
	public final OnTouchListener touchListener = new BrowserTouchListener(this);
	
	/**
	 * Records the size used by maxScale first, then fits only while no fit has succeeded, so later
	 * layouts keep the existing matrices.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		viewWidth = right - left;
	    viewHeight = bottom - top;
	    if(!laidOut) {
	    	fitImageToView();
	    }
	    super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return touchListener.onTouch(arg0, arg1);
	}
}
