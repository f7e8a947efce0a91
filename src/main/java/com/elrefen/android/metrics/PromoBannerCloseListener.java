/*
 * Hides the bound banner view; it stays hidden until PromoBanner.show runs again.
 */
package com.elrefen.android.metrics;

import android.view.View;

final class PromoBannerCloseListener implements View.OnClickListener {
	final PromoBanner banner;
	PromoBannerCloseListener(PromoBanner toWrap) {
		this.banner = toWrap;
	}
	@Override
	public final void onClick(View v) {
		banner.view.setVisibility(View.GONE);
	}
}
