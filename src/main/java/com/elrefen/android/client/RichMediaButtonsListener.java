package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

import com.elrefen.android.view.QuickActionListener;

/**
 * Wires the buttons of the rich media popup: each opens a picker whose result
 * ContentEditorActivity.onActivityResult appends as a link (a friend, a photo or a place).
 */
final class RichMediaButtonsListener implements QuickActionListener, View.OnClickListener {
	final ContentEditorActivity activity;

	RichMediaButtonsListener(ContentEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onActionClick(View view, int id) {
		// Called for each popup button as it is built. This one instance then takes every click,
		// and onClick tells them apart by view id.
		view.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		// The popup is closed first, whichever button was hit, so it does not stay over the
		// picker.
		activity.richMediaMenu.dismiss();
		switch (v.getId()) {
			case R.id.bt_rm_contact:
				activity.startActivityForResult(new Intent(activity, FriendListActivity.class), 50);
				break;
			case R.id.bt_rm_photo:
				// The picker lists the photos of the logged-in user.
				activity.startActivityForResult(new Intent(activity, PhotoSelectionActivity.class)
						.putExtra("extra_user_id", ElrefenSession.getProfile().getUid()), 1231231);
				break;
			case R.id.bt_rm_page:
				activity.startActivityForResult(new Intent(activity, PlacesSearchActivity.class)
						.putExtra("extra_selection_mode", true), ContentEditorActivity.REQUEST_SELECT_PAGE);
				break;
			default:
				break;
		}
	}
}
