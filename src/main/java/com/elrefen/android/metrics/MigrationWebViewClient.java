/*
 * Web client for the interstitial: a load error dismisses the dialog, and any link whose URL
 * contains "play" or "market" opens the messenger or its store page instead of loading.
 */
package com.elrefen.android.metrics;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MigrationWebViewClient extends WebViewClient {
	final InterstitialDialog owner;
	MigrationWebViewClient(InterstitialDialog toWrap){this.owner = toWrap;}
	@Override
	public final void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		owner.dialog.dismiss();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A substring test over the whole URL, so those letters anywhere make it match; returning
		// false lets the WebView load every other URL itself.
		if (!url.contains("play") && !url.contains("market")) return false;
		MessengerLauncher.getInstance();
		MessengerLauncher.launch(view.getContext());
		return true;
	}
}
