/*
 * Lays out tag views whose screen positions are kept in each ItemImagePosition's mappedPoint.
 * rescaleTags recomputes those points from the source points using a new offset and scale, and
 * findTagAt hit-tests them. Entries are cast to ItemImagePosition in every loop, so each Tag that
 * is added must be one.
 */
package com.elrefen.android.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.elrefen.android.client.TagPhotoActivity2.Tag;

import java.util.Iterator;
import java.util.Vector;

public class TagLayout extends ViewGroup {

	Vector tags = new Vector();
	
	public TagLayout(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		setFocusable(true);
	}

	public TagLayout(Context context) {
		super(context);
		setFocusable(true);
	}

	public TagLayout(Context context, AttributeSet attributeset, int i) {
		super(context, attributeset, i);
		setFocusable(true);
	}

	public final ItemImagePosition findTagAt(int i, int j) {
		java.util.Iterator iterator = tags.iterator();
		do {
			if (!iterator.hasNext())
				break;
			ItemImagePosition itemimageposition = (ItemImagePosition) iterator.next();
			// The hit box is centered horizontally on mappedPoint[0] and extends down from
			// mappedPoint[1]; e.g. width 40, height 20 and point (100, 50) accept x in [80, 120)
			// and y in [50, 70).
			if (i >= itemimageposition.mappedPoint[0] - itemimageposition.width / 2 && i < itemimageposition.mappedPoint[0] - itemimageposition.width / 2 + itemimageposition.width && j >= itemimageposition.mappedPoint[1] && j < itemimageposition.mappedPoint[1] + itemimageposition.height)
				return itemimageposition;
		} while (true);
		return null;
	}
	
	public final void rescaleTags(int i, int j, float f, float f1) {
		ItemImagePosition itemimageposition;
		for (Iterator iterator = tags.iterator(); iterator.hasNext(); itemimageposition
				.layoutView()) {
			itemimageposition = (ItemImagePosition) iterator.next();
			// Mapped point = offset + source times scale on each axis, e.g. offset (10, 20),
			// scales 2 and 3 and source (5, 5) give (20, 35); then the view is laid out again.
			itemimageposition.mappedPoint[0] = (float) i
					+ itemimageposition.sourcePoint[0] * f;
			itemimageposition.mappedPoint[1] = (float) j
					+ itemimageposition.sourcePoint[1] * f1;
		}
	}
	
	public final void addTag(Tag tag) {
		tags.add(tag);
		addView(tag.view);
		// Lays the tag out at once instead of waiting for the next layout pass.
		tag.layoutView();
	}
	
	protected void onLayout(boolean flag, int i, int j, int k, int l) {
		ItemImagePosition itemimageposition;
		for (Iterator iterator = tags.iterator(); iterator.hasNext();) {
			itemimageposition = (ItemImagePosition) iterator.next();
			itemimageposition.layoutView();
		}
	}

	/**
	 * Clears the list too, so hit tests and layouts never reach views that were removed.
	 */
	public void removeAllViews() {
		super.removeAllViews();
		tags.clear();
	}
}
