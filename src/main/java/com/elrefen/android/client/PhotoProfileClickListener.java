/*
 * Click listener tied to one tag that opens ProfileActivity for the tagged person. The tag's id is
 * captured when the listener is built and sent as the uid extra.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

import com.elrefen.android.client.data.TagData;

final class PhotoProfileClickListener implements View.OnClickListener {
	
	final ViewPhotoActivity2 activity;
	private final TagData tagData;
	
	PhotoProfileClickListener(final ViewPhotoActivity2 _viewPhotoActivity2, final TagData _tagData) {
		this.activity = _viewPhotoActivity2;
		this.tagData = _tagData;
	}

	public void onClick(View v)
	{
		Intent intent = new Intent(activity, ProfileActivity.class);
        intent.putExtra("uid", tagData.id);
        activity.startActivity(intent);
	}

}
