/*
 * A clickable text span that forwards each click to a wrapped View.OnClickListener and draws its
 * text in fake bold with no underline.
 */
package com.elrefen.android.client;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class ListenerClickableSpan extends ClickableSpan {

    View.OnClickListener listener;

    public ListenerClickableSpan(View.OnClickListener l) {
        super();
        this.listener = l;
    }

    public final void onClick(View v) {
        this.listener.onClick(v);
    }
    
    public final void updateDrawState(TextPaint ds) {
        // The superclass sets the link colour and underline first, so the next line must come
        // after it to turn the underline off.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setFakeBoldText(true);
   }
}
