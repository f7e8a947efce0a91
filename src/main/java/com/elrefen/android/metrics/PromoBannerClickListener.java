/*
 * When the banner is tapped, opens the messenger or its store page, using the context of the
 * banner's bound view.
 */
package com.elrefen.android.metrics;

import android.view.View;

final class PromoBannerClickListener implements View.OnClickListener {
	final PromoBanner banner;

	PromoBannerClickListener(PromoBanner toWrap) {
		this.banner = toWrap;
	}
	@Override
	public final void onClick(View v) {
		MessengerLauncher.getInstance();
        MessengerLauncher.launch(banner.view.getContext());
	}
}
