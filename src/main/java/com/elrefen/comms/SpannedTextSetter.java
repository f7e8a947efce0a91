/*
 * Runnable that ImageDownloadThread posts to the view's thread once a favicon is in place. It logs
 * the view's old text, then swaps the whole text for the decorated builder.
 */
package com.elrefen.comms;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.elrefen.android.client.util.Logger;

final class SpannedTextSetter implements Runnable {
	final ImageDownloadThread downloader;
	private final TextView view;
	private final String linkTarget;
	private final SpannableStringBuilder builder;

	SpannedTextSetter(ImageDownloadThread downloader, TextView imageView, String linkTarget,
			SpannableStringBuilder builder) {
		this.downloader = downloader;
		this.view = imageView;
		this.linkTarget = linkTarget;
		this.builder = builder;
	}

	public final void run() {
		// Setting the movement method keeps the link spans in the new text tappable.
		view.setMovementMethod(LinkMovementMethod.getInstance());
		Logger.logDebug("SpanFactory", " View " + view + " " + linkTarget + " " + view.getText());
		view.setText(builder);
	}
}
