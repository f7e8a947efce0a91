/*
 * Holds item views positioned in image coordinates and places them on screen with the image's
 * current matrix. setMatrix marks the items dirty and requests layout; onLayout then transforms
 * each item and lays them all out. Items added while the matrix is up to date are placed
 * immediately. The order of the items list is the hit-test order used by findItemAt.
 */
package com.elrefen.android.gui;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ItemLayout extends ViewGroup {

	/**
	 * True while items have not been transformed with the current matrix.
	 */
	boolean dirty = true;
	Matrix imageMatrix = null;
	Matrix inverseMatrix = new Matrix();
	/**
	 * Extra pixels around each view that still count as a hit in findItemAt.
	 */
	private static int touchSlop = 10;
	private List items = new ArrayList();
	/**
	 * Maps each item's view to its position; it is updated alongside items on add and remove.
	 */
	private Map itemsByView = new HashMap();

	public ItemLayout(Context context) {
		super(context);
		setFocusable(true);
	}

	public ItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
	}

	public ItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(true);
	}

	/**
	 * Returns the first visible item whose bounds, grown by touchSlop, strictly contain the point,
	 * or null if none does.
	 */
	public final ItemImagePosition findItemAt(float x, float y) {
		Iterator iter = items.iterator();
		do {
			if (!iter.hasNext())
				break;
			ItemImagePosition currentLayout = (ItemImagePosition) iter.next();
			View currentView = currentLayout.view;
			if (currentView.getVisibility() == VISIBLE && x > currentView.getLeft() - touchSlop
					&& x < currentView.getRight() + touchSlop && y > currentView.getTop() - touchSlop
					&& y < currentView.getBottom() + touchSlop)
				return currentLayout;
		} while (true);
		return null;
	}
	
	public final ItemImagePosition addItem(int width, int height, View tagView) {
		ItemImagePosition position = new ItemImagePosition(width, height,
				tagView);
		items.add(position);
		itemsByView.put(tagView, position);
		addView(position.view);
		// Transforms now only if onLayout already applied the current matrix; otherwise the next
		// layout pass covers this item.
		if (!dirty && imageMatrix != null) {
			position.transform(imageMatrix);
			position.layoutView();
		}
		return position;
	}
	
	public final ItemImagePosition addItem(int width, View tagView) {
		ItemImagePosition position = new ItemImagePosition(width, tagView);
		items.add(position);
		itemsByView.put(tagView, position);
		addView(position.view);
		if (!dirty && imageMatrix != null) {
			position.transform(imageMatrix);
			position.layoutView();
		}
		return position;
	}

	public final ItemImagePosition addItem(ItemImagePosition position) {
		items.add(position);
		itemsByView.put(position.view, position);
		addView(position.view);
		if (!dirty && imageMatrix != null) {
			position.transform(imageMatrix);
			position.layoutView();
		}
		return position;
	}

	/**
	 * Keeps the caller's Matrix object rather than a copy, so later edits to it reach items on
	 * their next transform; the inverse is taken now.
	 */
	public final void setMatrix(Matrix matrix) {
		imageMatrix = matrix;
		matrix.invert(inverseMatrix);
		dirty = true;
		requestLayout();
	}
	
	public final void bringItemToFront(ItemImagePosition i) {
		i.view.bringToFront();
		if (!dirty && imageMatrix != null) {
			i.transform(imageMatrix);
			i.layoutView();
		}
	}

	/**
	 * Items not in the list are ignored.
	 */
	public final void removeItem(ItemImagePosition i) {
		if (items.contains(i)) {
			items.remove(i);
			itemsByView.remove(i.view);
			removeView(i.view);
			invalidate();
		}
	}

	/**
	 * Index 0 makes the item win overlaps in findItemAt, and bringToFront draws it last, on top.
	 */
	public final void moveItemToFront(ItemImagePosition i) {
		if (items.contains(i)) {
			items.remove(i);
			items.add(0, i);
			i.view.bringToFront();
		}
		invalidate();
	}

	public Matrix getMatrix() {
		return imageMatrix;
	}
	
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if (dirty && imageMatrix != null) {
			ItemImagePosition i;
			// The loop's update clause runs transform after each item is fetched, once per
			// setMatrix; layoutView below runs on every pass.
			for (Iterator iter = items.iterator(); iter.hasNext(); i
					.transform(imageMatrix))
				i = (ItemImagePosition) iter.next();
			dirty = false;
		}
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			ItemImagePosition i = (ItemImagePosition) iter.next();
			i.layoutView();
		}
	}

}
