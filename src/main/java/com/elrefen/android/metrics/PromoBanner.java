/*
 * Singleton wrapper around one banner view: bind attaches the click and close listeners and hides
 * the view, and show makes it visible. show does nothing until bind has been called.
 */
package com.elrefen.android.metrics;

import android.view.View;

import com.elrefen.android.client.R;

public final class PromoBanner {
	private static final	PromoBanner instance = new PromoBanner();

	/**
	 * Package-visible so the listeners can reach it; each bind replaces it.
	 */
	View view;
	private final View.OnClickListener clickListener = new PromoBannerClickListener(this);

	private PromoBanner() {}

	public static PromoBanner	getInstance() {
		return instance;
	}

	public final void bind(View backgroundView) {
		view = backgroundView;
		view.findViewById(R.id.close_button)
			.setOnClickListener(new PromoBannerCloseListener(this));
		view.setOnClickListener(clickListener);
		view.setVisibility(View.GONE);
	}

	public final void show() {
		if (view!=null)view.setVisibility(View.VISIBLE);
	}
}
