/*
 * Clickable span for a place link. A tap opens PlaceActivity with the place id, or shows a long
 * toast when the link was built as invalid, so every place link stays tappable.
 */
package com.elrefen.comms;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.elrefen.android.client.PlaceActivity;
import com.elrefen.android.client.R;

final class PlaceClickableSpan extends ClickableSpan {
	String placeId;
	/**
	 * Set once by the factory from the chunk's "canSee" value; it decides only what a tap does,
	 * not how the text looks.
	 */
	boolean valid;

	public PlaceClickableSpan(String placeId, boolean valid) {
		this.placeId = placeId;
		this.valid = valid;
	}

	@Override
	public void onClick(View widget) {
		if (valid) {
			Intent activity = new Intent(widget.getContext(), PlaceActivity.class);
			activity.putExtra("place_id", placeId);
			widget.getContext().startActivity(activity);
		} else {
			Toast.makeText(widget.getContext(), R.string.invalid_place, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
		ds.setFakeBoldText(true);
	}

}
