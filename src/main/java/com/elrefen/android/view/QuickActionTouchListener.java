/*
 * Touch interceptor for the quick-action popup: an event with action 4, ACTION_OUTSIDE, dismisses
 * the popup and is consumed, while any other action returns false and continues with normal
 * handling.
 */
package com.elrefen.android.view;

import android.view.MotionEvent;
import android.view.View;

final class QuickActionTouchListener implements View.OnTouchListener {
    final QuickActionPopup popup;

    QuickActionTouchListener(QuickActionPopup popup) {
        this.popup = popup;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != 4) {
            return false;
        }
        this.popup.dismiss();
        return true;
    }
}
