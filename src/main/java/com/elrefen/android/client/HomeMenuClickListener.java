/*
 * Menu click handler that records "Menu/Home" through FlurryTracker.setUserId, then starts
 * HomeActivity from the activity's base context with a fixed intent flag.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

final class HomeMenuClickListener implements View.OnClickListener {
	final ElrefenActivity activity;

	HomeMenuClickListener(ElrefenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		FlurryTracker.setUserId("Menu/Home");
		this.activity.startActivity(
				new Intent(this.activity.getBaseContext(), HomeActivity.class).setFlags(67108864));
	}
}
