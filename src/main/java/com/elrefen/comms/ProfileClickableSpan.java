/*
 * Clickable span that opens ProfileActivity for one user id, passed as the "uid" extra, and draws
 * the text bold without underline like the other link spans.
 */
package com.elrefen.comms;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elrefen.android.client.ProfileActivity;

final class ProfileClickableSpan extends ClickableSpan {
	/**
	 * The constructor always replaces the -1 default.
	 */
	long uid = -1;

	public ProfileClickableSpan(long uid) {
		this.uid = uid;
	}

	@Override
	public void onClick(View widget) {
		Intent i = new Intent(widget.getContext(), ProfileActivity.class);
		i.putExtra("uid", uid);
		widget.getContext().startActivity(i);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
		ds.setFakeBoldText(true);
	}
}
