/*
 * Layout parameters holding absolute child edges that PhotoTagLayout computes during measure and
 * applies in onLayout; the no-argument form uses WRAP_CONTENT for both sizes.
 */
package com.elrefen.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class PhotoTagLayout$LayoutParams extends ViewGroup.LayoutParams {
    int bottom;
    int left;
    int right;
    int top;

    public PhotoTagLayout$LayoutParams() {
        super(-2, -2);
    }

    public PhotoTagLayout$LayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public PhotoTagLayout$LayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
