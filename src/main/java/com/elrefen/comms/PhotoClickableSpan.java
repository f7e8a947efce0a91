/*
 * Clickable span that opens ViewPhotoActivity2 for one photo, passing the owner uid, the album
 * name and the photo id as intent extras.
 */
package com.elrefen.comms;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elrefen.android.client.ViewPhotoActivity2;

final class PhotoClickableSpan extends ClickableSpan {
	long uid = -1;
	String album;
	String photoId;

	public PhotoClickableSpan(String photo, long uid, String album) {
		this.uid = uid;
		this.photoId = photo;
		this.album = album;
	}

	@Override
	public void onClick(View widget) {

		Intent i = new Intent(widget.getContext(), ViewPhotoActivity2.class);
		i.putExtra("uid", uid);
		i.putExtra("album", album);
		i.putExtra("photoId", photoId);
		widget.getContext().startActivity(i);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// The superclass applies the link colour and underline; only the underline is turned off
		// here, and the text is drawn bold.
		ds.setUnderlineText(false);
		ds.setFakeBoldText(true);
	}
}
