/*
 * Clickable link span that hands its URL to ClientUtils.showOpenUrlDialog when tapped, and draws
 * the text bold without underline.
 */
package com.elrefen.comms;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elrefen.android.client.util.ClientUtils;

public final class UrlClickableSpan extends ClickableSpan {
	String url = "";

	public UrlClickableSpan(final String url) {
		this.url = url.substring(0, 4).toLowerCase() + url.substring(4);
	}

	@Override
	public final void onClick(final View widget) {
		ClientUtils.showOpenUrlDialog(widget.getContext(), url);
	}

	@Override
	public final void updateDrawState(final TextPaint paint) {
		super.updateDrawState(paint);
		paint.setUnderlineText(false);
		paint.setFakeBoldText(true);
	}
}
